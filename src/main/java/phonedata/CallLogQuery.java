/*
 * Reads rows from the system call log provider into SystemCallLogEntry objects, shaped by a
 * CallLogFilter. queryCallLog builds the projection, sort order and selection text from the
 * filter's fields and runs one content query. It then resolves each row's SIM value to a phone
 * account id where the platform version and permissions allow. Filters with more than 900 ids are
 * split and run through the same method recursively, one batch at a time.
 */
package phonedata;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import app.quasavel.state.AppContext;
import filter.CallLogFilter;
import app.quasavel.phonedata.model.SystemCallLogEntry;
import strings.StringDecoder;
import app.quasavel.util.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class CallLogQuery {

	public static Collection queryCallLog(CallLogFilter query) {
		// large id lists are queried in batches of 900
		if (query.ids != null && query.ids.size() > 900) {
			Collection result = new ArrayList();
			Iterator iterator = AppUtils.partitionList(query.ids, 900).iterator();
			while (iterator.hasNext()) {
				// Each batch replaces query.ids before the recursive call, so the inner call sees
				// at most 900 ids; 2,000 ids run as 900, 900 and 200, with results appended in
				// that order.
				query.ids = (List) iterator.next();
				result.addAll(queryCallLog(query));
			}
			return result;
		}
		Context context = AppContext.getContext();
		String[] columnNames = new String[]
				{
						StringDecoder.decode(-663213775426843278L),
						StringDecoder.decode(-663213792606712462L),
						StringDecoder.decode(-663213762541941390L),
						StringDecoder.decode(-663213844146320014L),
						StringDecoder.decode(-663213857031221902L),
						StringDecoder.decode(-663213801196647054L),
						StringDecoder.decode(-663212834829005454L),
				};
		// With idsOnly a single column is requested and the loop below fills only entry.id;
		// otherwise all seven columns are read.
		String[] projection = query.idsOnly ? (new String[]{StringDecoder.decode(-663212903548482190L)}) : columnNames;
		// Without sorted the sort order is null, so rows come in the provider's default order.
		String sortOrder = query.sorted ? String.format(StringDecoder.decode(-663212852008874638L), StringDecoder.decode(-663212955088089742L)) : null;
		StringBuilder selection = new StringBuilder();
		if (query.since != null) {
			if (selection.length() > 0) {
				selection.append(StringDecoder.decode(-663212967972991630L));
			}
			selection.append(String.format(Locale.ENGLISH, StringDecoder.decode(-663212907843449486L), StringDecoder.decode(-663213015217631886L), query.since.getTime()));
		}
		if (query.ids != null && !query.ids.isEmpty()) {
			if (selection.length() > 0) {
				selection.append(StringDecoder.decode(-663213028102533774L));
			}
			selection.append(StringDecoder.decode(-663213002332729998L));
			StringBuilder inValues = new StringBuilder();
			int index = 0;
			// Ids are written straight into the selection text as decimal numbers joined by a
			// separator, so no selection arguments are passed to the query.
			for (Long id : (List<Long>) query.ids) {
				if (index > 0) {
					inValues.append(StringDecoder.decode(-663212993742795406L));
				}
				inValues.append(id);
				index++;
			}
			selection.append(String.format(Locale.ENGLISH, StringDecoder.decode(-663213083937108622L), StringDecoder.decode(-663213071052206734L), inValues.toString()));
			selection.append(StringDecoder.decode(-663213156951552654L));
		}
		Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, selection.toString(), null, sortOrder);
		ArrayList entries = new ArrayList();
		if (cursor == null) {
			return entries;
		}
		// The list stays empty below API 22 or without the permission, so in that case no SIM
		// value can be mapped to an account.
		List<SubscriptionInfo> subscriptions = new ArrayList();
		if (Build.VERSION.SDK_INT >= 22) {
			if (androidx.core.content.ContextCompat.checkSelfPermission(context, StringDecoder.decode(-663213148361618062L)) == 0) {
				SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(StringDecoder.decode(-663213302980440718L));
				subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
			}
		}
		while (cursor.moveToNext()) {
			SystemCallLogEntry entry = new SystemCallLogEntry();
			entry.id = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(-663212345202733710L)));
			if (query.idsOnly) {
				entries.add(entry);
				continue;
			}
			entry.number = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(-663212293663126158L)));
			entry.normalizedNumber = AppUtils.formatPhoneNumber(entry.number);
			entry.name = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(-663212401037308558L)));
			entry.date = new Date(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(-663212413922210446L))));
			entry.type = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(-663212358087635598L)));
			entry.duration = Long.valueOf(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(-663212474051752590L)))).intValue();
			String simIndexStr = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(-663212435397046926L)));
			// The SIM value is mapped only when it is non-null, shorter than seven characters,
			// passes AppUtils.matchesFormat, a subscription list exists and API 23 or later grants
			// the second permission; in every other case the raw string, possibly null, becomes
			// accountId.
			if (simIndexStr != null && simIndexStr.length() < 7 && AppUtils.matchesFormat(simIndexStr) && subscriptions != null
					&& Build.VERSION.SDK_INT >= 23
					&& androidx.core.content.ContextCompat.checkSelfPermission(AppContext.getContext(), StringDecoder.decode(-663212504116523662L)) == 0) {
				// a numeric subscription id is mapped to the phone account of its SIM slot
				int subId = Integer.parseInt(simIndexStr);
				TelecomManager telecomManager = (TelecomManager) context.getSystemService(StringDecoder.decode(-663212658735346318L));
				List accounts = telecomManager.getCallCapablePhoneAccounts();
				for (SubscriptionInfo info : subscriptions) {
					if (info.getSubscriptionId() == subId) {
						int index = info.getSimSlotIndex();
						// A slot index beyond the call-capable account list leaves accountId null;
						// for example subscription 3 in slot 1 takes the second account's id.
						if (index < accounts.size()) {
							PhoneAccountHandle handle = (PhoneAccountHandle) accounts.get(index);
							entry.accountId = handle.getId();
						}
						break;
					}
				}
			} else {
				entry.accountId = simIndexStr;
			}
			// Rows without a non-blank number are dropped; idsOnly rows skip this check through
			// the continue above.
			if (entry.number != null && !entry.number.trim().isEmpty()) {
				entries.add(entry);
			}
		}
		// Duplicates are found by exact string comparison against every kept entry, so the first
		// row for each number wins and the original order is kept; with sorted set, first means
		// first in sort order.
		if (query.distinct) {
			ArrayList distinctEntries = new ArrayList();
			for (Object item : entries) {
				SystemCallLogEntry candidate = (SystemCallLogEntry) item;
				boolean isDuplicate = false;
				for (Object keptItem : distinctEntries) {
					SystemCallLogEntry kept = (SystemCallLogEntry) keptItem;
					if (candidate.number.equals(kept.number)) {
						isDuplicate = true;
						break;
					}
				}
				if (!isDuplicate) {
					distinctEntries.add(candidate);
				}
			}
			entries = distinctEntries;
		}
		cursor.close();
		return entries;
	}
}
