/*
 * Joins the strings of a collection with a fixed separator between neighbours; an empty collection
 * gives an empty string.
 */
package phonedata;

import java.util.Collection;

import strings.StringDecoder;

public abstract class StringUtils {

	public static String join(Collection list) {
		StringBuilder sb = new StringBuilder();
		int index = 0;
		for (String s : (Collection<String>) list) {
			if (index > 0) {
				sb.append(StringDecoder.decode(-663213663757693582L));
			}
			sb.append(s);
			index++;
		}
		return sb.toString();
	}
}
