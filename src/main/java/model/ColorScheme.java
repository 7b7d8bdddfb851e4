/*
 * value() lowers the constant's name using the English locale, so DARK_BAR gives "dark_bar"
 * whatever the device locale, and a0 gives "a0". Renaming a constant changes what it stores. Each
 * colour is fully opaque.
 */
package model;

import app.common.ValuedEnum;

/**
 * The accent colour the user picks. value() is what the settings row stores; getColor() is an ARGB colour.
 */
public enum ColorScheme implements ValuedEnum {
	DEFAULT(0xFF1E88E5),
	U(0xFFFFFFFF),
	V(0xFFEEEEEE),
	W(0xFFE0E0E0),
	X(0xFFFFEB3B),
	Y(0xFFCDDC39),
	Z(0xFF212121),
	a0(0xFF000000),
	DARK(0xFF121212),
	DARK_BAR(0xFF1E1E1E),
	LIGHT(0xFFFAFAFA),
	LIGHT_BAR(0xFFF0F0F0),
	BLACK(0xFF000000),
	DARK_GRAY(0xFF424242),
	WHITE(0xFFFFFFFF),
	LIGHT_GRAY(0xFFBDBDBD);

	private final int color;

	ColorScheme(int color) {
		this.color = color;
	}

	@Override
	public String value() {
		return name().toLowerCase(java.util.Locale.ENGLISH);
	}

	public int getColor() {
		return color;
	}
}
