package app.quasavel.log;

import app.logging.LoggerRegistry;
import app.logging.api.Logger;

/**
 * The static logger facade: one logger per name from the app's LoggerRegistry.
 */
public abstract class LoggerFactory {
	private static final LoggerRegistry registry = new LoggerRegistry();

	public static Logger getLogger(String name) {
		return registry.getLogger(name);
	}
}
