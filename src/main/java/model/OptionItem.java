/*
 * Each constant holds an id from the generated R, so getViewId follows the layout's current ids.
 */
package model;

import org.bribetra.quasavel.R;

/**
 * A row of the options screen, found by its view id.
 */
public enum OptionItem {
	FIRST(R.id.option_first),
	SECOND(R.id.option_second),
	THIRD(R.id.option_third);

	private final int viewId;

	OptionItem(int viewId) {
		this.viewId = viewId;
	}

	public int getViewId() {
		return viewId;
	}
}
