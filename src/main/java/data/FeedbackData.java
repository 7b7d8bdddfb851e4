/*
 * Adds two public, unchecked string fields to what FeedbackMessage already carries.
 */
package data;

import app.quasavel.state.FeedbackMessage;

/**
 * A request to recover the lock-screen key: a message to the developer with the two stored key values.
 */
public class FeedbackData extends FeedbackMessage {
	public String keyA;
	public String keyB;
}
