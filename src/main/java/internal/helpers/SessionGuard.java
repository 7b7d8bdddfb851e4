/*
 * Both methods are empty, so calling them in any order has no effect.
 */
package internal.helpers;

/**
 * Brackets the work of a receiver's onReceive. Nothing in the code says what a session holds, so it holds
 * nothing.
 */
public abstract class SessionGuard {

	public static void begin() {
	}

	public static void end() {
	}
}
