/*
 * value() returns a fixed text code that stays the same if the constant is renamed.
 */
package model;

/**
 * Where the premium screen was opened from; sent to it as an extra.
 */
public enum PremiumEntryPoint {
	MAIN_MENU("main_menu");

	private final String value;

	PremiumEntryPoint(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
