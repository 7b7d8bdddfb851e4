package app.quasavel.util;

import android.content.Context;

/**
 * Start-up step that AppHelper.init runs once the state is loaded. Nothing in the code says what else it
 * starts, so it starts nothing.
 */
abstract class AppInitializer {

	static void start(Context context) {
	}
}
