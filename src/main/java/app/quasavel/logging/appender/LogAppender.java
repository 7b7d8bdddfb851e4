/*
 * Forwards each logging level to the matching android.util.Log call under one fixed tag, so all
 * app messages can be filtered by that tag in logcat.
 */
package app.quasavel.logging.appender;

import android.util.Log;

import app.logging.api.Logger;

/**
 * Writes log messages to the Android log. LogConfigurator installs it when the configuration names it.
 */
public class LogAppender implements Logger {
	private static final String TAG = "quasavel";

	@Override
	public void error(String message, Throwable throwable) {
		Log.e(TAG, message, throwable);
	}

	@Override
	public void warn(String message, Throwable throwable) {
		Log.w(TAG, message, throwable);
	}

	@Override
	public void info(String message) {
		Log.i(TAG, message);
	}
}
