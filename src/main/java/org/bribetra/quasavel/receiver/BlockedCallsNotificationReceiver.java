/*
 * Handles a dismissed blocked-call notification. With no number extra, it resets the flags of all
 * blocked calls. With a number, it queries that number's unseen calls and updates their flags.
 */
package org.bribetra.quasavel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.db.PhoneRecordDao;
import app.db.filter.CallFilter;
import app.quasavel.util.AppHelper;
import strings.StringDecoder;

/**
 * The delete intents of the blocked-call notifications (AppHelper.showBlockedCallNotification): dismissing the
 * summary marks every blocked call seen; dismissing one number's notification, whose intent carries the number
 * under the key AppHelper writes it with, marks that number's unseen calls seen. Seen calls are left out of the
 * next notification.
 */
public class BlockedCallsNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Initialised first, since a receiver can be the first thing to run in the app's process.
		AppHelper.init(context);
		String number = intent.getStringExtra(StringDecoder.decode(-663217507753423502L));
		if (number == null) {
			PhoneRecordDao.getInstance().resetFlags();
			return;
		}
		CallFilter filter = new CallFilter();
		filter.number = number;
		// The filter limits the update to this number's calls that are not yet seen.
		filter.seen = Boolean.FALSE;
		PhoneRecordDao.getInstance().updateFlags(PhoneRecordDao.getInstance().queryRecords(filter));
	}
}
