/*
 * onCreate works out which blocked call was asked for and whether a notification opened the
 * screen. Each of the three openers writes under its own pair of decoded keys. A first query finds
 * that call, and a second finds every call from its number ordered by time, which fills the list.
 * Opened from a notification, those calls are passed to updateFlags and the notification whose id
 * came with the intent is cancelled. All reads run inside AppUtils.runSafely, so a failure is
 * reported instead of crashing the screen.
 */
package org.bribetra.quasavel.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calllog.ui.BlockedCallDatesAdapter;
import app.data.store.BlockedCall;
import app.db.PhoneRecordDao;
import app.db.filter.CallFilter;
import app.quasavel.util.AppUtils;
import strings.StringDecoder;

import org.bribetra.quasavel.R;

import java.util.Collection;

/**
 * The dates of the blocked calls from one number, in time order. It is opened with the id of one blocked call
 * from the blocked-calls list, from the blocked-call notification or from one number's notification in a group;
 * each writes the id and the "from a notification" flag under its own key. Opened from a notification, the
 * number's calls count as seen and that number's notification (its id comes with the intent) is taken away.
 */
public class BlockedCallDatesActivity extends BaseAppActivity {
	/** The keys of the blocked-calls list (BlockedCallDatesAdapter2), the single notification and a number's notification. */
	private static final long[] CALL_ID_KEYS = {-663260500376056462L, -663217297300025998L, -663217421854077582L};
	/**
	 * These flag keys line up by index with CALL_ID_KEYS, one pair per opener.
	 */
	private static final long[] FROM_NOTIFICATION_KEYS = {-663260474606252686L, -663217237170483854L, -663217404674208398L};
	private static final long NOTIFICATION_ID_KEY = -663217430444012174L;
	RecyclerView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setupActivity(savedInstanceState, R.layout.activity_blocked_call_dates, R.string.blocked_calls, null);
		if (isFinishing()) {
			return;
		}
		final Intent intent = getIntent();
		final CallFilter filter = new CallFilter();
		boolean fromNotification = false;
		// If several id keys are present, the last one in the array wins. The flags are ORed, so
		// any true flag counts.
		for (int i = 0; i < CALL_ID_KEYS.length; i++) {
			if (intent.hasExtra(StringDecoder.decode(CALL_ID_KEYS[i]))) {
				// The -1 default is never used, since hasExtra was checked first.
				filter.id = intent.getLongExtra(StringDecoder.decode(CALL_ID_KEYS[i]), -1);
			}
			fromNotification |= intent.getBooleanExtra(StringDecoder.decode(FROM_NOTIFICATION_KEYS[i]), false);
		}
		// A final copy, since the lambda below cannot capture the changing variable.
		final boolean seen = fromNotification;
		AppUtils.runSafely(() -> {
			// If the call is no longer stored, next throws NoSuchElementException and runSafely
			// reports it, leaving the list empty.
			BlockedCall call = (BlockedCall) PhoneRecordDao.getInstance().queryRecords(filter).iterator().next();
			CallFilter numberFilter = new CallFilter();
			numberFilter.number = call.number;
			numberFilter.orderByTime = true;
			Collection calls = PhoneRecordDao.getInstance().queryRecords(numberFilter);
			list.setAdapter(new BlockedCallDatesAdapter(calls, this));
			if (seen) {
				// All of the number's calls are passed, not only the one named in the intent.
				PhoneRecordDao.getInstance().updateFlags(calls);
			}
			if (intent.hasExtra(StringDecoder.decode(NOTIFICATION_ID_KEY))) {
				// The 0 default is never used, since hasExtra was checked first.
				NotificationManagerCompat.from(this).cancel(intent.getIntExtra(StringDecoder.decode(NOTIFICATION_ID_KEY), 0));
			}
		});
	}

	@Override
	void initViews() {
		list = findViewById(R.id.dates_list);
		// The layout manager is set in initViews, so it is in place before onCreate sets the
		// adapter.
		list.setLayoutManager(new LinearLayoutManager(this));
	}
}
