/*
 * Handles the call notifications' broadcasts by action. One action marks the message records whose
 * ids arrive in a long-array extra as read, then tidies the missed-call summary. Three other
 * actions each pick a key table, for decline, speaker or mute. For those, the call is looked up by
 * id in CallActivity.activeCalls and the audio goes through CallService's instance; if either is
 * missing, only the notification is cancelled. Speaker and mute change the audio, then 90 ms later
 * on the main thread they post the notification again from the intent's own extras.
 */
package org.bribetra.quasavel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.telecom.CallAudioState;

import androidx.core.app.NotificationManagerCompat;

import app.CallHolder;
import app.db.MessageRecordDao;
import app.model.CallCategory;
import app.quasavel.util.AppHelper;
import app.quasavel.util.AppUtils;
import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bribetra.quasavel.activity.CallActivity;
import org.bribetra.quasavel.service.CallService;

/**
 * The buttons of the ongoing-call notification (decline, speaker, mute) and the dismissal of a missed-call
 * notification. Speaker and mute post the notification again, in place, once the audio state has followed.
 */
public class CallReceiver extends BroadcastReceiver {
    /** The extras of each action, under the ids CallActivity writes them: call id, state, start date, connected time, ignore next state, notification id. */
    private static final long[] DECLINE_EXTRAS = {-14074135119453L, 0, 0, 0, 0, -14087020021341L};
    /**
     * The tables are compared by identity (keys == SPEAKER_EXTRAS), so keys must be one of these
     * arrays itself. Decline returns before the delayed post, so only indexes 0 and 5 of
     * DECLINE_EXTRAS are read.
     */
    private static final long[] SPEAKER_EXTRAS = {-14147149563485L, -14160034465373L, -14177214334557L, -14190099236445L, -14202984138333L, -14224458974813L};
    private static final long[] MUTE_EXTRAS = {-14464977143389L, -14477862045277L, -14495041914461L, -14507926816349L, -14520811718237L, -14542286554717L};
    /** CallActivity's missed-calls notification: the only one, or the summary of one per number. */
    public static final int MISSED_CALLS_ID = 345767;

    @Override
    public void onReceive(Context context, final Intent intent) {
        AppHelper.init(context);
        String action = intent.getAction();
        final NotificationManagerCompat notifier = NotificationManagerCompat.from(context);
        if (StringDecoder.decode(-13691883030109L).equals(action)) {
            final List<Long> ids = new ArrayList<>();
            for (long id : intent.getLongArrayExtra(StringDecoder.decode(-13721947801181L))) {
                ids.add(id);
            }
            // After the records are marked read, the summary is cancelled when no other
            // notification of its group is left.
            MessageRecordDao.getInstance().markAsRead(ids);
            refreshNotification(notifier, context);
            return;
        }
        final long[] keys;
        if (StringDecoder.decode(-14052660282973L).equals(action)) {
            keys = DECLINE_EXTRAS;
        } else if (StringDecoder.decode(-14112789825117L).equals(action)) {
            keys = SPEAKER_EXTRAS;
        } else if (StringDecoder.decode(-14439207339613L).equals(action)) {
            keys = MUTE_EXTRAS;
        } else {
            return;
        }
        // Both ids default to -1 when the extra is missing.
        final int callId = intent.getIntExtra(StringDecoder.decode(keys[0]), -1);
        final int notificationId = intent.getIntExtra(StringDecoder.decode(keys[5]), -1);
        CallHolder holder = CallActivity.activeCalls.get(callId);
        CallService service = CallService.getInstance();
        // If the call has ended, or the service instance is gone, either one is enough to cancel.
        if (holder == null || service == null) {
            // The call has ended: only its notification is left.
            notifier.cancel(notificationId);
            return;
        }
        // Read before the change, so the toggle starts from the current state. A null state counts
        // as not on speaker and not muted, so the first press turns speaker or mute on.
        CallAudioState audio = service.getCallAudioState();
        if (keys == DECLINE_EXTRAS) {
            // The notification's own callback logs the call and removes the notification.
            holder.call.disconnect();
            return;
        } else if (keys == SPEAKER_EXTRAS) {
            boolean speaker = audio != null && audio.getRoute() == CallAudioState.ROUTE_SPEAKER;
            // From any route other than speaker, Bluetooth included, the press goes to speaker;
            // from speaker it goes to wired or earpiece.
            service.setAudioRoute(speaker ? CallAudioState.ROUTE_WIRED_OR_EARPIECE : CallAudioState.ROUTE_SPEAKER);
        } else {
            // Muted becomes unmuted, and unmuted or unknown becomes muted.
            service.setMuted(audio == null || !audio.isMuted());
        }
        // The call screen restyles its buttons after the same delay, when the route or mute has changed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Every value comes from the intent rather than the live call, so the new
                // notification keeps the original category, start date and connected time. Missing
                // values fall back to -1 or false.
                CallActivity.showCallNotification(callId,
                        AppUtils.findByValue(CallCategory.values(), intent.getStringExtra(StringDecoder.decode(keys[1]))),
                        new Date(intent.getLongExtra(StringDecoder.decode(keys[2]), -1)), intent.getLongExtra(StringDecoder.decode(keys[3]), -1),
                        intent.getBooleanExtra(StringDecoder.decode(keys[4]), false), notificationId);
            }
        }, 90);
    }

    /**
     * After one missed-call notification was cleared: the summary goes too when no notification of its group is
     * left.
     */
    public static void refreshNotification(NotificationManagerCompat notifier, Context context) {
        // The first loop takes the group of the notification with MISSED_CALLS_ID. With a summary
        // and one number's notification shown, the second loop returns and the summary stays. With
        // the summary alone, or with no summary so group stays null, cancel runs.
        String group = null;
        List<StatusBarNotification> shown = notifier.getActiveNotifications();
        for (StatusBarNotification notification : shown) {
            if (notification.getId() == MISSED_CALLS_ID) {
                group = notification.getNotification().getGroup();
            }
        }
        for (StatusBarNotification notification : shown) {
            if (group != null && notification.getId() != MISSED_CALLS_ID
                    && group.equals(notification.getNotification().getGroup())) {
                return;
            }
        }
        notifier.cancel(MISSED_CALLS_ID);
    }
}
