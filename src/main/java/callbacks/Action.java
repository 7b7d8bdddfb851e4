/*
 * A single-method interface, so a lambda that may throw FileNotFoundException can be passed.
 */
package callbacks;

import java.io.FileNotFoundException;

/**
 * A piece of work that may throw; AppUtils.runSafely runs it and reports the failure.
 */
public interface Action {
	void run() throws FileNotFoundException;
}
