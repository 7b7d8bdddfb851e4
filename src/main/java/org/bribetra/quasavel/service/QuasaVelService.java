/*
 * On each start from API 26, creates a minimum-importance channel and calls startForeground with
 * an ongoing notification; below API 26 it only returns. START_STICKY asks the system to create
 * the service again after its process is killed.
 */
package org.bribetra.quasavel.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.resources.AppResources;

/**
 * Keeps the app's process, and with it the phone-state receiver, running while calls are blocked without the
 * call-screening role. AppHelper.startQuasaVelService starts it in the foreground on API 26 to 30, so it shows its
 * ongoing notification at once.
 */
public class QuasaVelService extends Service {
	private static final int NOTIFICATION_ID = 7007001;
	private static final String CHANNEL_ID = "blocking_service";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Notification channels exist only from API 26, so below it the service runs without a
		// notification.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager notificationManager = getSystemService(NotificationManager.class);
			// This runs on every start; with the same id, the system keeps the existing channel
			// and at most updates its name.
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(AppResources.LayoutIds.j), NotificationManager.IMPORTANCE_MIN));
			// Called inside onStartCommand, since a service started in the foreground must call
			// startForeground shortly after it starts.
			startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
					.setSmallIcon(AppResources.ColorIds.p)
					.setContentTitle(getString(AppResources.LayoutIds.j))
					.setOngoing(true)
					.build());
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
