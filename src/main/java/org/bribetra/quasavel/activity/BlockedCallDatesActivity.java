package org.bribetra.quasavel.activity;

import android.app.Activity;

public class BlockedCallDatesActivity extends Activity {
}
