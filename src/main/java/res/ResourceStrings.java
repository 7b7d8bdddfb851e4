package res;

import org.bribetra.quasavel.R;

/**
 * Resource ids under the names the code uses, each taken from the generated R.
 */
public abstract class ResourceStrings {
    public static int action_failed = R.string.action_failed;
}
