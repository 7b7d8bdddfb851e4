/*
 * Removes non-digits from each chunk of text being inserted.
 */
package filters;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets through digits only.
 */
public class DigitOnlyFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuilder kept = new StringBuilder();
		for (int i = start; i < end; i++) {
			if (Character.isDigit(source.charAt(i))) {
				kept.append(source.charAt(i));
			}
		}
		// null keeps the source as it is, spans included. "12a3" becomes "123", while "123"
		// returns null.
		return kept.length() == end - start ? null : kept;
	}
}
