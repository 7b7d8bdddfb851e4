/*
 * Two list kinds, each tagged with a fixed lower-case string that value() returns.
 */
package app.model;

import app.common.ValuedEnum;

/**
 * The number list a screen edits: the block list or the allow list.
 */
public enum ListKind implements ValuedEnum {
	BLOCKED("blocked"),
	WHITELIST("whitelist");

	private final String value;

	ListKind(String value) {
		this.value = value;
	}

	@Override
	public String value() {
		return value;
	}
}
