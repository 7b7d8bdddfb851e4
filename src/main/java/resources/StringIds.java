/*
 * Four string ids, three of them pin messages for an empty, hinted or wrong entry, read once when
 * the class loads.
 */
package resources;

import org.bribetra.quasavel.R;

/**
 * Resource ids under the names the code uses, each taken from the generated R.
 */
public abstract class StringIds {
    public static int pinEmpty = R.string.pinEmpty;
    public static int pinHint = R.string.pinHint;
    public static int pinWrong = R.string.pinWrong;
	public static int choiceTitle = R.string.choiceTitle;
}
