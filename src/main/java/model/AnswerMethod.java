/*
 * value() returns a fixed lowercase code per constant, apart from the constant's Java name.
 */
package model;

/**
 * How an incoming call is answered on the call screen: a swipe control, or separate answer and decline buttons.
 */
public enum AnswerMethod {
	SWIPE("swipe"),
	BUTTONS("buttons");

	private final String value;

	AnswerMethod(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
