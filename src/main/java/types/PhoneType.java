/*
 * value() returns the constant's name, so MOBILE gives "MOBILE".
 */
package types;

/**
 * The kind of a contact's phone number.
 */
public enum PhoneType {
    HOME, MOBILE, WORK, FAX_HOME, FAX, PAGER, OTHER, CALLBACK, CAR, ISDN, TTY, MMS;

    /**
     * Same as name(), so renaming a constant changes the string it gives.
     */
    public String value() {
        return name();
    }
}
