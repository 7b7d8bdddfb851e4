/*
 * Five plain constants with no fields or methods; DEFAULT comes first, so its ordinal is 0.
 */
package types;

/**
 * How a number-entry dialog treats the number field. WITH_SUFFIX, WITH_PREFIX and WITH_PREFIX_AND_SUFFIX turn the
 * typed digits into a pattern; NO_NUMBER disables the field.
 */
public enum FilterMode {
	DEFAULT,
	WITH_SUFFIX,
	WITH_PREFIX,
	WITH_PREFIX_AND_SUFFIX,
	NO_NUMBER
}
