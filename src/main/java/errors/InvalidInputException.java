/*
 * Carries a string resource id and format arguments in place of message text. super is never given
 * a message, so getMessage returns null.
 */
package errors;

/**
 * Input the user must correct. AppUtils.runSafely shows the message resource, formatted with the arguments.
 */
public class InvalidInputException extends RuntimeException {
	private final int messageResId;
	private final String[] args;

	public InvalidInputException(int messageResId) {
		// Passes an empty array, so getArgs is never null after this constructor.
		this(messageResId, new String[0]);
	}

	public InvalidInputException(int messageResId, String... args) {
		this.messageResId = messageResId;
		this.args = args;
	}

	public int getMessageResId() {
		return messageResId;
	}

	public String[] getArgs() {
		return args;
	}
}
