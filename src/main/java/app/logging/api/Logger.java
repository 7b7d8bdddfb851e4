/*
 * Minimal logging contract: errors and warnings carry a throwable, info carries only text.
 */
package app.logging.api;

public interface Logger {

	void error(String message, Throwable throwable);

	void warn(String message, Throwable throwable);

	void info(String message);
}
