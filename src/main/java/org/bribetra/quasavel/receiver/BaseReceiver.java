/*
 * Gives every receiver that extends it one static logger, created when the class loads.
 */
package org.bribetra.quasavel.receiver;

import android.content.BroadcastReceiver;

import app.logging.api.Logger;
import app.quasavel.log.LoggerFactory;

/**
 * The app's receivers: each gets the app's logger.
 */
public abstract class BaseReceiver extends BroadcastReceiver {
	protected static Logger logger = LoggerFactory.getLogger("kite");
}
