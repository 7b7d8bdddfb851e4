/*
 * init asks LoggerFactory for the named logger and drops the result, so its only effect is
 * whatever that lookup does.
 */
package boot.core;

import app.quasavel.log.LoggerFactory;

/**
 * Start-up for a process that a receiver wakes: the named logger exists before the receiver's first line runs.
 */
public abstract class Bootstrap {

	public static void init(String loggerName) {
		LoggerFactory.getLogger(loggerName);
	}
}
