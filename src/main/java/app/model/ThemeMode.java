/*
 * Ties each stored theme string to an activity style. LIGHT and STANDARD share the light style, so
 * only the string tells them apart. A new database starts in LIGHT.
 */
package app.model;

import app.common.ValuedEnum;

import org.bribetra.quasavel.R;

/**
 * The light or dark look of the app. value() is what the settings row stores.
 * STANDARD is the theme the call-log screen checks for; it uses the light style.
 */
public enum ThemeMode implements ValuedEnum {
	LIGHT("light", R.style.theme_light),
	DARK("dark", R.style.theme_dark),
	STANDARD("standard", R.style.theme_light);

	private final String value;
	private final int styleRes;

	ThemeMode(String value, int styleRes) {
		this.value = value;
		this.styleRes = styleRes;
	}

	@Override
	public String value() {
		return value;
	}

	/** The activity theme (a style resource) for this mode. */
	public int getStyleRes() {
		return styleRes;
	}
}
