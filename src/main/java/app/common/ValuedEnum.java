/*
 * A single accessor, typed Object so each enum picks its value's type.
 */
package app.common;

/**
 * An enum constant with a stored value. AppUtils.findByValue looks a constant up by it.
 */
public interface ValuedEnum {
	Object value();
}
