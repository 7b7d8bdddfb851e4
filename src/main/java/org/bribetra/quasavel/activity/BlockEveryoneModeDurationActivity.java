package org.bribetra.quasavel.activity;

public class BlockEveryoneModeDurationActivity extends BaseAppActivity {

	@Override
	void initViews() {
	}
}
