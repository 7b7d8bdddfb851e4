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
    private static final String ACTION_DECLINE = "org.bribetra.quasavel.action.DECLINE";
    private static final String ACTION_SPEAKER = "org.bribetra.quasavel.action.SPEAKER";
    private static final String ACTION_MUTE = "org.bribetra.quasavel.action.MUTE";
    private static final String ACTION_DISMISS = "org.bribetra.quasavel.action.DISMISS";
    private static final String EXTRA_CALL_ID = "callId";
    private static final String EXTRA_STATE = "state";
    private static final String EXTRA_START_DATE = "startDate";
    private static final String EXTRA_CONNECTED_TIME = "connectedTime";
    private static final String EXTRA_ON_HOLD = "onHold";
    private static final String EXTRA_NOTIFICATION_ID = "notificationId";
    private static final String EXTRA_LOG_IDS = "logIds";
    /** CallActivity's missed-calls notification: the only one, or the summary of one per number. */
    static final int MISSED_CALLS_ID = 345767;

    @Override
    public void onReceive(Context context, final Intent intent) {
        AppHelper.init(context);
        String action = intent.getAction();
        final int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1);
        final NotificationManagerCompat notifier = NotificationManagerCompat.from(context);
        if (ACTION_DISMISS.equals(action)) {
            final List<Long> ids = new ArrayList<>();
            for (long id : intent.getLongArrayExtra(EXTRA_LOG_IDS)) {
                ids.add(id);
            }
            MessageRecordDao.getInstance().markAsRead(ids);
            refreshNotification(notifier, context);
            return;
        }
        CallHolder holder = CallActivity.activeCalls.get(intent.getIntExtra(EXTRA_CALL_ID, -1));
        CallService service = CallService.getInstance();
        if (holder == null || service == null) {
            // The call has ended: only its notification is left.
            notifier.cancel(notificationId);
            return;
        }
        CallAudioState audio = service.getCallAudioState();
        if (ACTION_DECLINE.equals(action)) {
            // The notification's own callback logs the call and removes the notification.
            holder.call.disconnect();
            return;
        } else if (ACTION_SPEAKER.equals(action)) {
            boolean speaker = audio != null && audio.getRoute() == CallAudioState.ROUTE_SPEAKER;
            service.setAudioRoute(speaker ? CallAudioState.ROUTE_WIRED_OR_EARPIECE : CallAudioState.ROUTE_SPEAKER);
        } else if (ACTION_MUTE.equals(action)) {
            service.setMuted(audio == null || !audio.isMuted());
        } else {
            return;
        }
        // The call screen restyles its buttons after the same delay, when the route or mute has changed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                CallActivity.showCallNotification(intent.getIntExtra(EXTRA_CALL_ID, -1),
                        (CallCategory) AppUtils.findByValue(CallCategory.values(), intent.getStringExtra(EXTRA_STATE)),
                        new Date(intent.getLongExtra(EXTRA_START_DATE, -1)), intent.getLongExtra(EXTRA_CONNECTED_TIME, -1),
                        intent.getBooleanExtra(EXTRA_ON_HOLD, false), notificationId);
            }
        }, 90);
    }

    /**
     * After one missed-call notification was cleared: the summary goes too when no notification of its group is
     * left.
     */
    public static void refreshNotification(NotificationManagerCompat notifier, Context context) {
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
