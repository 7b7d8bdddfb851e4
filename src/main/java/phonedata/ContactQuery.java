/*
 * Queries the contacts provider's phone rows into CallRecord objects and changes a contact's
 * send-to-voicemail flag. queryContacts turns a ContactFilter into conditions joined by
 * StringUtils.join and reads one record per phone row. It then fills photos and a version value
 * with follow-up queries keyed by contact id. lookupContact resolves a number to a contact id
 * through the phone lookup URI and hands that id back to queryContacts. Provider failures of one
 * specific exception class are treated as no result, and all others propagate.
 */
package phonedata;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.quasavel.state.AppContext;
import filter.ContactFilter;
import app.logging.api.Logger;
import app.quasavel.log.LoggerFactory;
import app.quasavel.phonedata.model.CallRecord;
import strings.StringDecoder;
import types.PhoneType;
import app.quasavel.util.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class ContactQuery {

	private static Logger LOG = LoggerFactory.getLogger(StringDecoder.decode(-663209441804841614L));

	/**
	 * Formatted once at class load and placed before the number text in every phone-number
	 * condition built below.
	 */
	private static String numberPrefix = String.format(Locale.ENGLISH, StringDecoder.decode(-663209454689743502L),
			StringDecoder.decode(-663208582811382414L));

	public static Collection queryContacts(ContactFilter query) {
		// large id lists are queried in batches of 900
		if (query.ids != null && query.ids.size() > 900) {
			Collection ids = new ArrayList();
			Iterator iterator = AppUtils.partitionList(query.ids, 900).iterator();
			while (iterator.hasNext()) {
				// Each batch replaces query.ids before recursing, so the inner call takes the
				// normal path with at most 900 ids and the outer call only concatenates results.
				query.ids = (List) iterator.next();
				ids.addAll(queryContacts(query));
			}
			return ids;
		}
		ArrayList result = new ArrayList<CallRecord>();
		ContentResolver contentResolver = AppContext.getContext().getContentResolver();
		String[] projection;
		// There are three projections: two columns when only ids are wanted, six for full records,
		// and seven when photos are requested.
		if (query.idsOnly) {
			projection = new String[]{StringDecoder.decode(-663216532795847310L), StringDecoder.decode(-663216481256239758L)};
		} else if (!query.withPhotos) {
			projection = new String[]{StringDecoder.decode(-663215660917486222L), StringDecoder.decode(-663215678097355406L), StringDecoder.decode(-663215733931930254L), StringDecoder.decode(-663215742521864846L), StringDecoder.decode(-663215824126243470L), StringDecoder.decode(-663215927205458574L)};
		} else {
			projection = new String[]{StringDecoder.decode(-663216592925389454L), StringDecoder.decode(-663216610105258638L), StringDecoder.decode(-663215566428205710L), StringDecoder.decode(-663215575018140302L), StringDecoder.decode(-663215622262780558L), StringDecoder.decode(-663215617967813262L), StringDecoder.decode(-663215721047028366L)};
		}
		// Nothing is added to conArgs here, so the provider receives a zero-length argument array
		// and every value is written into the selection text itself.
		ArrayList conditions = new ArrayList();
		ArrayList conArgs = new ArrayList();
		if (query.contactId != null) {
			conditions.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663215867075916430L), StringDecoder.decode(-663215978745066126L), query.contactId));
		}
		// Each id is appended as text between fixed opening and closing strings and joined by a
		// separator, forming a single condition.
		if (query.ids != null && !query.ids.isEmpty()) {
			StringBuilder inValues = new StringBuilder();
			inValues.append(StringDecoder.decode(-663215931500425870L));
			int index = 0;
			while (index < query.ids.size()) {
				if (index > 0) {
					inValues.append(StringDecoder.decode(-663216064644412046L));
				}
				inValues.append(query.ids.get(index));
				index++;
			}
			inValues.append(StringDecoder.decode(-663216051759510158L));
			conditions.add(inValues.toString());
		}
		// Group ids are built the same way, except that a further fixed string comes before each
		// value.
		if (query.groupIds != null && !query.groupIds.isEmpty()) {
			StringBuilder groupIdValues = new StringBuilder();
			groupIdValues.append(StringDecoder.decode(-663216008809837198L));
			int index = 0;
			while (index < query.groupIds.size()) {
				if (index > 0) {
					groupIdValues.append(StringDecoder.decode(-663216000219902606L));
				}
				groupIdValues.append(StringDecoder.decode(-663215016672391822L));
				groupIdValues.append(query.groupIds.get(index));
				index++;
			}
			groupIdValues.append(StringDecoder.decode(-663214999492522638L));
			conditions.add(groupIdValues.toString());
		}
		if (query.nameFilter != null) {
			conditions.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663214990902588046L), StringDecoder.decode(-663215063917032078L), query.nameFilter));
		}
		if (query.phoneNumber != null) {
			String format = StringDecoder.decode(-663215141226443406L);
			// A regular-expression replacement cleans the number before it is combined with
			// numberPrefix in the condition.
			String namePart = query.phoneNumber.replaceAll(StringDecoder.decode(-663215214240887438L), StringDecoder.decode(-663215201355985550L));
			conditions.add(String.format(Locale.ENGLISH, format, numberPrefix, namePart));
		}
		// A blank numberFilter adds nothing; otherwise the filter as typed and its replaced form
		// both go into one condition.
		if (query.numberFilter != null && !query.numberFilter.trim().isEmpty()) {
			String raw = query.numberFilter.replaceAll(StringDecoder.decode(-663215197061018254L), StringDecoder.decode(-663215252895593102L));
			String format = StringDecoder.decode(-663215248600625806L);
			conditions.add(String.format(Locale.ENGLISH, format, StringDecoder.decode(-663215493413761678L), query.numberFilter, numberPrefix, raw));
		}
		if (query.phoneNumbers != null && !query.phoneNumbers.isEmpty()) {
			StringBuilder phoneValues = new StringBuilder();
			phoneValues.append(StringDecoder.decode(-663215471938925198L));
			int index = 0;
			while (index < query.phoneNumbers.size()) {
				if (index > 0) {
					phoneValues.append(StringDecoder.decode(-663214466916577934L));
				}
				// Every number in the list gets numberPrefix and a fixed string before its cleaned
				// text, and all of them form one condition.
				phoneValues.append(numberPrefix + StringDecoder.decode(-663214479801479822L));
				String namePart = (String) query.phoneNumbers.get(index);
				phoneValues.append(namePart.replaceAll(StringDecoder.decode(-663214471211545230L), StringDecoder.decode(-663214527046120078L)));
				index++;
			}
			phoneValues.append(StringDecoder.decode(-663214522751152782L));
			conditions.add(phoneValues.toString());
		}
		String selection = StringUtils.join(conditions);
		// Without sortByName the order is null and rows arrive in the provider's default order.
		String sortOrder = query.sortByName ? String.format(StringDecoder.decode(-663214548520956558L), StringDecoder.decode(-663214518456185486L)) : null;
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, (String[]) conArgs.toArray(new String[conArgs.size()]), sortOrder);
		} catch (RuntimeException e) {
			// Only an exception of one exact class name is swallowed; it leaves cursor null, so
			// the method returns an empty list.
			if (!e.getClass().getName().equals(StringDecoder.decode(-663214565700825742L))) {
				throw e;
			}
		}
		if (cursor == null) {
			return result;
		}
		HashSet contactIds = new HashSet();
		HashMap contactsWithPhoto = new HashMap();
		while (cursor.moveToNext()) {
			CallRecord callRecord = new CallRecord();
			callRecord.id = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(-663214767564288654L)));
			callRecord.number = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(-663214784744157838L)));
			callRecord.normalizedNumber = AppUtils.formatPhoneNumber(callRecord.number);
			// Rows whose formatted number is null or blank are skipped entirely, in idsOnly mode
			// as well.
			if (callRecord.normalizedNumber == null || callRecord.normalizedNumber.trim().isEmpty()) continue;
			// In idsOnly mode a record carries only id, number and normalizedNumber, and contactId
			// is not assigned.
			if (!query.idsOnly) {
				callRecord.contactId = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(-663214896413307534L)));
				contactIds.add(callRecord.contactId);
				callRecord.label = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(-663214849168667278L)));
				if (query.withPhotos) {
					// The map's key is another column from the row and its value is the record's
					// contact id; when a key repeats, the last contact id read is kept.
					contactsWithPhoto.put(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(-663214930773045902L))), callRecord.contactId);
				}
				callRecord.starred = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(-663209531999154830L))) > 0;
				callRecord.type = ContactQuery.mapPhoneType(cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(-663209497639416462L))));
				callRecord.fromContacts = true;
			}
			result.add(callRecord);
		}
		// One photo query runs per distinct map key, and the same blob is assigned to every record
		// whose contactId equals that key's mapped contact id, so all phone rows of one contact
		// share a photo.
		for (Object contactIdObj : contactsWithPhoto.keySet()) {
			Long contactId = (Long) contactIdObj;
			byte[] photoBlob = ContactQuery.queryContactPhoto(contactId);
			for (Object item : result) {
				CallRecord entry = (CallRecord) item;
				if (!entry.contactId.equals(contactsWithPhoto.get(contactId))) continue;
				entry.photo = photoBlob;
			}
		}
		if (!contactIds.isEmpty()) {
			// Contact ids were gathered in a set, so each appears once, and they are split into
			// batches of 900 for the raw-contacts query.
			for (List batch : (List<List>) AppUtils.partitionList(new ArrayList(contactIds), 900)) {
				StringBuilder contactInValues = new StringBuilder();
				contactInValues.append(StringDecoder.decode(-663209574948827790L));
				int index = 0;
				while (index < batch.size()) {
					if (index > 0) {
						contactInValues.append(StringDecoder.decode(-663209600718631566L));
					}
					contactInValues.append(StringDecoder.decode(-663209544884056718L));
					contactInValues.append(batch.get(index));
					index++;
				}
				contactInValues.append(StringDecoder.decode(-663209665143141006L));
				String[] rawProjection = new String[]{StringDecoder.decode(-663209622193468046L), StringDecoder.decode(-663209712387781262L)};
				Cursor rawCursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, rawProjection, contactInValues.toString(), null, null);
				// A null cursor skips only that batch.
				if (rawCursor == null) continue;
				while (rawCursor.moveToNext()) {
					// For each raw-contact row, version is set on every record whose contactId
					// equals the row's id column; if several rows match one contact, the last one
					// read wins.
					long id = rawCursor.getLong(rawCursor.getColumnIndex(StringDecoder.decode(-663209678028042894L)));
					int rawFlag = rawCursor.getInt(rawCursor.getColumnIndex(StringDecoder.decode(-663209802582094478L)));
					for (Object entryObj : result) {
						CallRecord entry = (CallRecord) entryObj;
						if (!entry.contactId.equals(id)) continue;
						entry.version = rawFlag;
					}
				}
				rawCursor.close();
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * Returns null for a blank number, for no match or for the swallowed exception type; otherwise
	 * it returns the first record queryContacts gives for that contact, which is one of its phone
	 * rows.
	 */
	public static CallRecord lookupContact(String phoneNumber, boolean withPhotos) {
		if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
			return null;
		}
		ContentResolver contentResolver = AppContext.getContext().getContentResolver();
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		String[] projection = new String[]{StringDecoder.decode(-663212761814561422L)};
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(uri, projection, null, null, null);
			if (cursor == null) {
				return null;
			}
			// only the first matching contact is looked at
			if (!cursor.moveToNext()) {
				return null;
			}
			// The id from the first lookup row becomes contactId in a fresh filter, so the
			// follow-up query covers every phone row of that contact.
			long id = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(-663212710274953870L)));
			ContactFilter filter = new ContactFilter();
			filter.contactId = id;
			filter.withPhotos = withPhotos;
			Collection contacts = ContactQuery.queryContacts(filter);
			if (contacts.isEmpty()) {
				return null;
			}
			return (CallRecord) contacts.iterator().next();
		} catch (RuntimeException e) {
			if (!e.getClass().getName().equals(StringDecoder.decode(-663212727454823054L))) {
				throw e;
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Sets or clears send-to-voicemail on the phone contact that has the number. Returns false when no contact has
	 * it.
	 */
	public static boolean setBlocked(String phoneNumber, boolean blocked) {
		ContentResolver contentResolver = AppContext.getContext().getContentResolver();
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		Cursor cursor = contentResolver.query(uri, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
		if (cursor == null) {
			return false;
		}
		// Only the first lookup row is used; an empty cursor gives null and the method returns
		// false.
		Long contactId = cursor.moveToFirst() ? cursor.getLong(0) : null;
		cursor.close();
		if (contactId == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.SEND_TO_VOICEMAIL, blocked ? 1 : 0);
		// The update matches the contact by _ID as a bound argument and reports true when at least
		// one row changed.
		return contentResolver.update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.Contacts._ID + " = ?",
				new String[]{String.valueOf(contactId)}) > 0;
	}

	/**
	 * Returns the blob from the first data-table row matching the id, or null when no row matches,
	 * the cursor is null or the swallowed exception occurs.
	 */
	private static byte[] queryContactPhoto(Long contactIntId) {
		ContentResolver contentResolver = AppContext.getContext().getContentResolver();
		String selection = String.format(Locale.ENGLISH, StringDecoder.decode(-663209768222356110L), StringDecoder.decode(-663209879891505806L), contactIntId);
		String[] projection = new String[]{StringDecoder.decode(-663209828351898254L)};
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, projection, selection, null, null);
		} catch (RuntimeException e) {
			if (!e.getClass().getName().equals(StringDecoder.decode(-663209832646865550L))) {
				throw e;
			}
		}
		if (cursor == null) {
			return null;
		}
		byte[] photo = null;
		if (cursor.moveToFirst()) {
			photo = cursor.getBlob(cursor.getColumnIndex(StringDecoder.decode(-663209038077915790L)));
		}
		cursor.close();
		return photo;
	}

	/**
	 * Maps a provider type code to PhoneType, with several codes collapsing onto one value: 2 and
	 * 12 both give MOBILE, 3, 10 and 17 give WORK, and any code outside 1 to 20 gives OTHER.
	 */
	private static PhoneType mapPhoneType(int typeIdx) {
		if (typeIdx == 1) {
			return PhoneType.HOME;
		} else if (typeIdx == 2) {
			return PhoneType.MOBILE;
		} else if (typeIdx == 3) {
			return PhoneType.WORK;
		} else if (typeIdx == 5) {
			return PhoneType.FAX_HOME;
		} else if (typeIdx == 4) {
			return PhoneType.FAX;
		} else if (typeIdx == 6) {
			return PhoneType.PAGER;
		} else if (typeIdx == 7) {
			return PhoneType.OTHER;
		} else if (typeIdx == 8) {
			return PhoneType.CALLBACK;
		} else if (typeIdx == 9) {
			return PhoneType.CAR;
		} else if (typeIdx == 10) {
			return PhoneType.WORK;
		} else if (typeIdx == 11) {
			return PhoneType.ISDN;
		} else if (typeIdx == 12) {
			return PhoneType.MOBILE;
		} else if (typeIdx == 13) {
			return PhoneType.FAX;
		} else if (typeIdx == 14) {
			return PhoneType.OTHER;
		} else if (typeIdx == 15) {
			return PhoneType.OTHER;
		} else if (typeIdx == 16) {
			return PhoneType.TTY;
		} else if (typeIdx == 17) {
			return PhoneType.WORK;
		} else if (typeIdx == 18) {
			return PhoneType.PAGER;
		} else if (typeIdx == 19) {
			return PhoneType.OTHER;
		} else if (typeIdx == 20) {
			return PhoneType.MMS;
		} else {
			return PhoneType.OTHER;
		}
	}
}
