/*
 * Pairs each call kind with a stored string and an icon drawable, both fixed per constant, so a
 * new kind needs both a value and an icon.
 */
package app.model;

import app.common.ValuedEnum;

import org.bribetra.quasavel.R;

/**
 * The kind of a stored call. value() is what a call-log row stores as its type.
 */
public enum CallCategory implements ValuedEnum {
	INCOMING("incoming", R.drawable.ic_call_incoming),
	OUTGOING("outgoing", R.drawable.ic_call_outgoing),
	MISSED("missed", R.drawable.ic_call_missed),
	REJECTED("rejected", R.drawable.ic_call_rejected),
	BLOCKED("blocked", R.drawable.ic_call_blocked),
	VOICEMAIL("voicemail", R.drawable.ic_call_voicemail);

	private final String value;
	/**
	 * A drawable resource id; the caller resolves it.
	 */
	private final int iconResId;

	CallCategory(String value, int iconResId) {
		this.value = value;
		this.iconResId = iconResId;
	}

	@Override
	public String value() {
		return value;
	}

	/** The drawable shown beside a call of this kind. */
	public int iconResId() {
		return iconResId;
	}
}
