/*
 * A single-method interface, so a lambda can take the ad; T is its type.
 */
package core.callback;

/**
 * Receives a loaded ad.
 */
public interface AdCallback<T> {
	void onResult(T result);
}
