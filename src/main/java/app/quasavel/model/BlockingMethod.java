/*
 * Each method carries a fixed lower-case string from value(); the enum itself blocks nothing.
 */
package app.quasavel.model;

/**
 * How calls are blocked: by the call-screening service or by the phone-state receiver.
 */
public enum BlockingMethod {
	SCREENING("screening"),
	STANDARD("standard");

	private final String value;

	BlockingMethod(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
