package org.bribetra.quasavel.activity;

public class BlockedCallDatesActivity extends BaseAppActivity {

	@Override
	void initViews() {
	}
}
