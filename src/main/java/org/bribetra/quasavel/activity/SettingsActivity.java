package org.bribetra.quasavel.activity;

public class SettingsActivity extends BaseAppActivity {

	@Override
	void initViews() {
	}
}
