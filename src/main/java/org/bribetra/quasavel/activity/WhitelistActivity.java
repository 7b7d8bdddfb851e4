package org.bribetra.quasavel.activity;

public class WhitelistActivity extends BaseAppActivity {

	@Override
	void initViews() {
	}
}
