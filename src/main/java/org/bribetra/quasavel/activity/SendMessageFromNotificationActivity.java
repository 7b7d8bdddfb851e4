/*
 * A screen with no layout: it resolves the record named by the intent's id extra, opens an
 * activity for that record's number with separators stripped, and dismisses the notification whose
 * id came in the same intent. Both extras fall back to -1 when absent.
 */
package org.bribetra.quasavel.activity;

import app.data.store.CallLogEntry;

import query.CallLogFilter;

import app.db.MessageRecordDao;

import strings.StringDecoder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;

import androidx.core.app.NotificationManagerCompat;

import java.util.Iterator;

public class SendMessageFromNotificationActivity extends BaseActivity {
    // region ActivityBase ...

    @Override
    void initViews() {
    }

    // endregion

    // region AppCompatActivity ...

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationManagerCompat nm = NotificationManagerCompat.from(this);

        long entryId = getIntent().getLongExtra(StringDecoder.decode(-5484200527453L), -1);
        int notificationId = getIntent().getIntExtra(StringDecoder.decode(-5505675363933L), -1);

        CallLogFilter query = new CallLogFilter();
        query.id = entryId;
        Iterator it = MessageRecordDao.getInstance().queryMessages(query).iterator();
        // At least one record must match the id, since next throws NoSuchElementException on an
        // empty result.
        CallLogEntry e = (CallLogEntry) it.next();

        Intent smsIntent = new Intent(StringDecoder.decode(-5531445167709L));
        // FLAG_ACTIVITY_NEW_TASK starts the target in its own task, apart from this short-lived
        // activity.
        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        smsIntent.setData(Uri.parse(StringDecoder.decode(-5647409284701L) +
                PhoneNumberUtils.stripSeparators(e.number)));
        startActivity(smsIntent);

        nm.cancel(notificationId);
        finish();
    }

    // endregion
}
