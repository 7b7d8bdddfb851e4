package app.quasavel.state;

/**
 * A message to the developer: the sender's contact, the text and the device language.
 */
public class FeedbackMessage {
	public String contact;
	public String text;
	public String language;
}
