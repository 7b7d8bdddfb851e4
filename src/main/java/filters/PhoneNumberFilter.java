/*
 * Keeps each inserted character that can appear in a phone number and drops the rest.
 */
package filters;

import android.text.InputFilter;
import android.text.Spanned;
import android.telephony.PhoneNumberUtils;

/**
 * Lets through only the characters a phone number can hold: digits, +, *, #, and the separators.
 */
public class PhoneNumberFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuilder kept = new StringBuilder();
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			// isReallyDialable admits digits, +, * and #. Space, hyphen and brackets are added
			// here.
			if (PhoneNumberUtils.isReallyDialable(c) || c == ' ' || c == '-' || c == '(' || c == ')') {
				kept.append(c);
			}
		}
		// null keeps the source unchanged. "(555) 12x" becomes "(555) 12", while "(555) 12"
		// returns null.
		return kept.length() == end - start ? null : kept;
	}
}
