package data;

/**
 * A request to recover the lock-screen key: the two stored key values.
 */
public class FeedbackData {
	public String keyA;
	public String keyB;
}
