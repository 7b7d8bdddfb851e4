/*
 * Posts two notifications, sends CallReceiver a decline broadcast carrying the id of one of them,
 * and checks that only that one is cancelled while the other stays.
 */
package org.bribetra.quasavel.receiver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import host.AppProcess;
import strings.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {

  /** The decline button's broadcast, as CallActivity builds it, after the call has ended. */
  @Test
  public void declineWithNoCallInProgressCancelsTheNotificationItCarries() {
    Application app = AppProcess.start();
    NotificationManager notifier = app.getSystemService(NotificationManager.class);
    // Both notifications are built on the "calls" channel, so the channel is created first.
    notifier.createNotificationChannel(new NotificationChannel("calls", "calls", NotificationManager.IMPORTANCE_LOW));
    notifier.notify(4321, new Notification.Builder(app, "calls").setSmallIcon(android.R.drawable.sym_def_app_icon).build());
    // 4322 is a control: it must survive, which shows the receiver cancels only the carried id
    // rather than clearing everything.
    notifier.notify(4322, new Notification.Builder(app, "calls").setSmallIcon(android.R.drawable.sym_def_app_icon).build());

    Intent decline = new Intent(app, CallReceiver.class);
    decline.setAction(StringDecoder.decode(-14052660282973L));
    // The value 7 goes under the first extra key and 4321, the first notification's id, under the
    // second; both keys come from StringDecoder.
    decline.putExtra(StringDecoder.decode(-14074135119453L), 7);
    decline.putExtra(StringDecoder.decode(-14087020021341L), 4321);
    app.sendBroadcast(decline);
    // The broadcast is delivered through the main looper, so the looper must be idled before the
    // receiver has run.
    shadowOf(Looper.getMainLooper()).idle();

    assertNull(shadowOf(notifier).getNotification(4321));
    assertNotNull(shadowOf(notifier).getNotification(4322));
  }
}
