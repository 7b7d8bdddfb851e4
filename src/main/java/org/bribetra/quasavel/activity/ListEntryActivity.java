package org.bribetra.quasavel.activity;

public class ListEntryActivity extends BaseAppActivity {

	@Override
	void initViews() {
	}
}
