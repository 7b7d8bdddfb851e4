/*
 * Ways of handling a blocked call, each with the string the settings row stores; DatabaseManager
 * seeds a new database with HANG_UP.
 */
package app.model;

import app.common.ValuedEnum;

/**
 * What the phone-state receiver does with a call it blocks.
 */
public enum CallAction implements ValuedEnum {
	HANG_UP("hang_up"),
	ANSWER_THEN_HANG_UP("answer_then_hang_up"),
	MUTE_WITHOUT_HANGING_UP("mute_without_hanging_up");

	private final String value;

	CallAction(String value) {
		this.value = value;
	}

	@Override
	public String value() {
		return value;
	}
}
