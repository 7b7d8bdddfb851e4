/*
 * One layout id, kept apart from LayoutRes though it is the same kind of value.
 */
package res;

import org.bribetra.quasavel.R;

/**
 * Resource ids under the names the code uses, each taken from the generated R.
 */
public abstract class Layouts {
    public static int activity_call_log = R.layout.activity_call_log;
}
