/*
 * Hands out named loggers that forward to one shared appender. getLogger wires the current
 * appender into each logger it returns, and setAppender rewires every logger made so far. Loggers
 * fetched before or after configuration therefore all reach the same appender.
 */
package app.quasavel.log;

import app.logging.DelegatingLogger;
import app.logging.LoggerRegistry;
import app.logging.api.Logger;

/**
 * The static logger facade: one logger per name from the app's LoggerRegistry. Messages are dropped until
 * LogConfigurator sets an appender.
 */
public abstract class LoggerFactory {
	private static final LoggerRegistry registry = new LoggerRegistry();
	/**
	 * volatile, so getLogger on any thread sees an appender that setAppender stored on another.
	 */
	private static volatile Logger appender;

	public static Logger getLogger(String name) {
		// The cast requires the registry to hand out DelegatingLogger instances.
		DelegatingLogger logger = (DelegatingLogger) registry.getLogger(name);
		if (appender != null) {
			logger.setDelegate(appender);
		}
		return logger;
	}

	public static void setAppender(Logger logger) {
		appender = logger;
		for (Object each : registry.getAllLoggers()) {
			((DelegatingLogger) each).setDelegate(logger);
		}
	}
}
