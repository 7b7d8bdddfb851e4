/*
 * A static, non-final copy of one R.layout value taken when the class loads.
 */
package e4;

import org.bribetra.quasavel.R;

/**
 * Resource ids under the names the code uses, each taken from the generated R.
 */
public abstract class LayoutRes {
    public static int activityAnswerCallMethod = R.layout.activityAnswerCallMethod;
}
