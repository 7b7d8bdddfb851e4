/*
 * One raw resource id, fixed as a static int when the class loads.
 */
package res;

import org.bribetra.quasavel.R;

/**
 * Resource ids under the names the code uses, each taken from the generated R.
 */
public abstract class RawRes {
    public static int missedcall = R.raw.missedcall;
}
