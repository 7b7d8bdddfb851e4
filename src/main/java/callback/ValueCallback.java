/*
 * A single-method interface, so a lambda can serve as the popup's listener.
 */
package callback;

/**
 * Receives the value the user picked in a popup.
 */
public interface ValueCallback<T> {
	void onValue(T value);
}
