/*
 * Each constant carries a fixed lowercase text from value(), which stays the same if the constant
 * is renamed.
 */
package model;

/**
 * The ad format an ad statistics record counts (AdRecord.source).
 */
public enum AdSource {
	NATIVE("native"),
	MAX_NATIVE("max_native"),
	INTERSTITIAL("interstitial"),
	NATIVE_INTERSTITIAL("native_interstitial"),
	BANNER("banner");

	private final String value;

	AdSource(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
