/*
 * Four string ids for adding numbers to the block and allow lists and for asking whether to save a
 * selection.
 */
package res;

import org.bribetra.quasavel.R;

/**
 * Resource ids under the names the code uses, each taken from the generated R.
 */
public abstract class Strings {
    public static int numbers_added = R.string.numbers_added;
    public static int add_to_blacklist_title = R.string.add_to_blacklist_title;
    public static int add_to_whitelist_title = R.string.add_to_whitelist_title;
    public static int save_selection_question = R.string.save_selection_question;
}
