/*
 * Gives option screens one set-up call, a back button and finishing, all through BaseAppActivity's
 * helpers.
 */
package org.bribetra.quasavel.activity;

import android.os.Bundle;

import model.OptionItem;

/**
 * An inner screen of option rows (the current version of MyPreferenceActivity's screen set-up).
 */
public abstract class BaseOptionsActivity extends BaseAppActivity {

	/**
	 * Runs the base screen set-up with the layout, which binds the views through initViews; the rows are the
	 * layout's views of the items.
	 */
	protected void setupOptions(Bundle savedInstanceState, int layoutResId, OptionItem[] items) {
		// setupActivity gets null for both the title and the last argument.
		setupActivity(savedInstanceState, layoutResId, null, null);
	}

	protected void setupViews() {
		setupBackButton();
	}

	protected void finishActivity() {
		finish();
	}
}
