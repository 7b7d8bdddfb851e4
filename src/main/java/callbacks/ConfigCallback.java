/*
 * A single-method interface, so a lambda can take the value; T is its type.
 */
package callbacks;

/**
 * Receives one value when it is ready: a dialog's entry, or the house ad loaded from the remote config.
 */
public interface ConfigCallback<T> {
	void accept(T value);
}
