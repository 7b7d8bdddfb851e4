/*
 * The lone semicolon ends an empty constant list; value() would give each constant its own name.
 */
package app.quasavel.model;

import app.common.ValuedEnum;

/**
 * The kind of licence stored in the secure preferences. No kind is known to this build, so a stored value
 * matches none and no licence is set.
 */
public enum LicenseType implements ValuedEnum {
	;

	@Override
	public String value() {
		return name();
	}
}
