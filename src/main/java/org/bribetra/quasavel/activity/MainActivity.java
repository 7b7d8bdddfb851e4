package org.bribetra.quasavel.activity;

import android.app.Activity;

public class MainActivity extends Activity {
}
