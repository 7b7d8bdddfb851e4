/*
 * Declares a service with no work of its own whose onBind returns null, so binding to it gives no
 * interface.
 */
package org.bribetra.quasavel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HelperService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
