/*
 * Static, non-final copies of R.id values taken when the class loads, so code can use these four
 * ids through this class.
 */
package e4;

import org.bribetra.quasavel.R;

/**
 * Resource ids under the names the code uses, each taken from the generated R.
 */
public abstract class IdRes {
    public static int confirmButton = R.id.confirmButton;
    public static int cancelButton = R.id.cancelButton;
    public static int recyclerView = R.id.recyclerView;
    public static int container = R.id.container;
}
