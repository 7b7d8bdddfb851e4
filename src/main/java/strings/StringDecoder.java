/*
 * decode puts "#" in front of the id's decimal form, so 42 gives "#42" and -7 gives "#-7".
 */
package strings;

/**
 * The app's hidden strings. decode gives back an opaque token made from the number, the same token
 * for the same number; it decodes nothing, so a caller that needs the real text fails there.
 */
public abstract class StringDecoder {

	public static String decode(long id) {
		return "#" + id;
	}
}
