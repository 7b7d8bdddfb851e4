/*
 * The dark and light ids come in matching pairs, darkButtonText with lightButtonText and
 * darkCloseText with lightCloseText, and this class chooses neither.
 */
package resources;

import org.bribetra.quasavel.R;

/**
 * Colour resource ids under the names the code uses, each taken from the generated R.
 */
public abstract class ColorIds {
    public static int darkButtonText = R.color.darkButtonText;
    public static int lightButtonText = R.color.lightButtonText;
    public static int darkCloseText = R.color.darkCloseText;
    public static int lightCloseText = R.color.lightCloseText;
}
