/*
 * Contract that maps a logger name to a Logger.
 */
package app.logging.api;

public interface LoggerFactory {

	Logger getLogger(String name);
}
