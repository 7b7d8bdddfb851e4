/*
 * A static entry point with an empty body, so calling it has no effect.
 */
package app.quasavel.startup;

/**
 * Start-up step that AppHelper.init runs after logging is configured. Nothing in the code says what it does,
 * so it runs nothing.
 */
public abstract class StartupTasks {

	public static void run() {
	}
}
