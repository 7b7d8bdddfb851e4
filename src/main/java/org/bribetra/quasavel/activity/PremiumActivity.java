package org.bribetra.quasavel.activity;

public class PremiumActivity extends BaseAppActivity {

	@Override
	void initViews() {
	}
}
