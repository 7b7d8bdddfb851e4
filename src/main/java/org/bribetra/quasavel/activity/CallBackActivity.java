/*
 * Handles a callback request for a call-log entry: it loads the entry by id, marks every entry
 * with the same number and type as read, then places a call to that number on the entry's account.
 * The same finishing runnable cancels the notification, refreshes the remaining notifications and
 * closes the activity. If placing the call throws SecurityException, it shows an error toast and
 * finishes after a delay instead.
 */
package org.bribetra.quasavel.activity;

import app.data.store.CallLogEntry;

import query.CallLogFilter;

import app.quasavel.util.AppUtils;
import app.quasavel.util.AppHelper;

import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import e4.ResourceStrings;

import strings.StringDecoder;

import app.db.MessageRecordDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bribetra.quasavel.receiver.CallReceiver;

public class CallBackActivity extends BaseActivity {

    /**
     * No layout is inflated, so there are no views to bind.
     */
    @Override
    void initViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final NotificationManagerCompat notifier = NotificationManagerCompat.from(this);

        // A missing extra yields -1 for both the entry id and the notification id.
        long entryId = getIntent().getLongExtra(StringDecoder.decode(-7429820712541L), -1l);
        final int notificationId = getIntent().getIntExtra(StringDecoder.decode(-7451295549021L), -1);

        CallLogFilter filter = new CallLogFilter();
        filter.id = entryId;
        // Precondition: the id query must return at least one entry, as next() throws otherwise.
        final CallLogEntry entry = (CallLogEntry) MessageRecordDao.getInstance().queryMessages(filter).iterator().next();
        // collect all entries with the same number and type
        filter = new CallLogFilter();
        filter.number = entry.number;
        filter.type = entry.type;
        Collection filteredItems = MessageRecordDao.getInstance().queryMessages(filter);
        List entryIds = new ArrayList();
        for(Object item : filteredItems) {
            entryIds.add(((CallLogEntry)item).id);
        }
        // Marking happens before the call is attempted, so entries stay read even when the call
        // fails.
        MessageRecordDao.getInstance().markAsRead(entryIds);
        final Runnable onFinish = new Runnable() {
            @Override
            public void run() {
                notifier.cancel(notificationId);
                CallReceiver.refreshNotification(notifier, CallBackActivity.this);
                CallBackActivity.this.finish();
            }
        };
        try {
            // onFinish is passed for both callback slots, so either outcome cancels, refreshes and
            // finishes identically.
            AppHelper.placeCall(entry.number, entry.accountId, onFinish, onFinish, this);
        }
        catch (SecurityException e) {
            AppUtils.showErrorToast(ResourceStrings.callPermissionRequired);
            // Posting on the decor view runs the finish on the UI thread 1800 ms later instead of
            // immediately.
            getWindow().getDecorView().getRootView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CallBackActivity.this.finish();
                }
            }, 1800l);
        }
    }
}
