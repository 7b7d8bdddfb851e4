/*
 * Reads and updates call-log rows of the greenDAO CallLogEntryDao table using hand-built raw SQL.
 * queryMessages builds the column list and optional grouping expressions, takes WHERE criteria
 * from appendCriteria, and adds grouping and ordering through DatabaseManager.appendWhere. It runs
 * the query with bound arguments, maps each cursor row into a CallLogEntry and, when a contact
 * filter is given, attaches contacts that ContactStore finds by normalized number. The base class
 * reaches appendCriteria through buildClauses, and fillNormalized sets the normalized number
 * before the base prepareEntry runs. Every method depends on DatabaseManager.session existing
 * before getInstance is first called.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.quasavel.util.AppUtils;
import app.data.store.CallEntry;
import app.data.store.CallLogEntry;
import app.data.store.CallLogEntryDao;
import app.data.store.AbstractEntity;
import app.data.store.ContactDao;
import query.ContactStoreQuery;
import query.CallLogFilter;
import filters.QueryFilter;

import strings.StringDecoder;
import org.greenrobot.greendao.Property;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class MessageRecordDao extends DatabaseManager {
    /**
     * Lazily created singleton; getInstance is not synchronized and nothing in this class clears
     * it.
     */
    static MessageRecordDao instance;
    /**
     * Cache of every CallLogEntryDao column name. It is built by reflection the first time
     * queryMessages runs without explicit columns and is then reused as the default column list
     * for every later call.
     */
    static Collection knownColumns;
    /**
     * Fragment decoded once at class load. It serves both as a selected expression and as an
     * ordering term when groupBySortOrder is set.
     */
    static String sortOrder;
    Pattern pattern;

    /**
     * The first call builds the instance from the session's CallLogEntryDao, so the session must
     * already be open; later calls return the same object.
     */
    public static MessageRecordDao getInstance() {
        if (instance == null) {
            instance = new MessageRecordDao(DatabaseManager.session.getCallLogEntryDao());
        }
        return instance;
    }

    static {
        sortOrder = StringDecoder.decode(-663171620322833038L);
    }

    {
        this.pattern = Pattern.compile(StringDecoder.decode(-663170409142055566L));
    }

    public MessageRecordDao(CallLogEntryDao callLogDao) {
        super(callLogDao);
    }

    @Override
    void buildClauses(QueryFilter query, Collection criteria, Collection whereArgs, Collection extraClauses) {
        appendCriteria((CallLogFilter) query, criteria, whereArgs, extraClauses);
    }

    @Override
    void prepareEntry(AbstractEntity entity) {
        fillNormalized((CallLogEntry) entity);
    }

    @Override
    public void remove(AbstractEntity entity) {
        deleteEntry((CallLogEntry) entity);
    }

    /**
     * Runs one raw SELECT and returns a new list of CallLogEntry. When selection.columns is null,
     * the filter's columns field is replaced with the shared cached list, so later changes to it
     * affect that cache.
     */
    public Collection queryMessages(CallLogFilter selection) {
        if (selection.columns == null) {
            if (knownColumns == null) {
                // Collects the column names of every property declared by the DAO
                try {
                    knownColumns = new ArrayList();
                    // Only public static fields whose value is a greenDAO Property add a column;
                    // any reflection error is rethrown as an unchecked RuntimeException.
                    for (Field field : CallLogEntryDao.Properties.class.getFields()) {
                        Object value = field.get(null);
                        if (value instanceof Property) {
                            knownColumns.add(((Property) value).columnName);
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            selection.columns = knownColumns;
        }
        // The contact matching below reads normalizedNumber from each row, so that column must be
        // selected whenever a contact filter is present.
        if (selection.contactFilter != null && !selection.columns.contains(CallLogEntryDao.Properties.NormalizedNumber.columnName)) {
            selection.columns.add(CallLogEntryDao.Properties.NormalizedNumber.columnName);
        }
        StringBuilder builder = new StringBuilder(StringDecoder.decode(-663170430616892046L));
        int count = 0;
        // The first decoded fragment goes only between columns and the second follows every
        // column; columns [a, b] give a, sep, tail, b, tail.
        for (String str : (Collection<String>) selection.columns) {
            builder.append(str);
            if (count < selection.columns.size() - 1) {
                builder.append(StringDecoder.decode(-663170396257153678L));
            }
            builder.append(StringDecoder.decode(-663170387667219086L));
            count++;
        }
        // Each grouping flag appends one extra expression built from the Date column or sortOrder.
        // Its leading fragment is added only when real columns come before it.
        if (selection.groupByNumberAndTimestamp) {
            if (!selection.columns.isEmpty()) {
                builder.append(StringDecoder.decode(-663169382644871822L));
            }
            builder.append(String.format(Locale.ENGLISH, StringDecoder.decode(-663169404119708302L), CallLogEntryDao.Properties.Date.columnName));
        }
        if (selection.groupByNumber) {
            if (!selection.columns.isEmpty()) {
                builder.append(StringDecoder.decode(-663169365465002638L));
            }
            builder.append(String.format(Locale.ENGLISH, StringDecoder.decode(-663169455659315854L), CallLogEntryDao.Properties.Date.columnName));
        }
        if (selection.groupBySortOrder) {
            if (!selection.columns.isEmpty()) {
                builder.append(StringDecoder.decode(-663169417004610190L));
            }
            builder.append(String.format(Locale.ENGLISH, StringDecoder.decode(-663169438479446670L), sortOrder));
        }
        builder.append(StringDecoder.decode(-663169485724086926L));
        builder.append(StringDecoder.decode(-663169494314021518L));
        // Each criterion that binds a value adds its argument in the same step, so the order of
        // arguments follows the order of criteria.
        ArrayList criteria = new ArrayList();
        ArrayList whereArgs = new ArrayList();
        Collection groupingColumns = new ArrayList();
        // Grouping columns for appendWhere: number and day for the first flag, number alone for
        // the other two. With several flags set, number is added once per flag.
        if (selection.groupByNumberAndTimestamp) {
            groupingColumns.add(CallLogEntryDao.Properties.Number.columnName);
            groupingColumns.add(CallLogEntryDao.Properties.Day.columnName);
        }
        if (selection.groupByNumber) {
            groupingColumns.add(CallLogEntryDao.Properties.Number.columnName);
        }
        if (selection.groupBySortOrder) {
            groupingColumns.add(CallLogEntryDao.Properties.Number.columnName);
        }
        ArrayList orderingColumns = new ArrayList();
        // orderingColumns receives the ordering terms that appendCriteria puts into its
        // extra-clauses list.
        appendCriteria(selection, criteria, whereArgs, orderingColumns);
        builder.append(StringDecoder.decode(-663169558738530958L));
        DatabaseManager.appendWhere(builder, criteria, groupingColumns, orderingColumns);
        SQLiteDatabase db = DatabaseManager.session.getDatabase();
        // rawQuery takes string arguments. A null stays null and anything else uses toString, so a
        // read filter of true, added as Integer 1, is bound as "1".
        Collection convertedArgs = new ArrayList();
        int length = whereArgs.size();
        int i = 0;
        while (i < length) {
            Object rawValue = whereArgs.get(i);
            i++;
            if (rawValue == null) {
                convertedArgs.add(null);
            } else {
                convertedArgs.add(rawValue.toString());
            }
        }
        Cursor cursor = db.rawQuery(builder.toString(),
                (String[]) convertedArgs.toArray(new String[convertedArgs.size()]));
        ArrayList result = new ArrayList();
        // A field is copied only if its column was selected. getColumnIndex returns -1 for an
        // absent column, and the field then keeps its default.
        while (cursor.moveToNext()) {
            CallLogEntry entry = new CallLogEntry();
            int index = cursor.getColumnIndex(CallLogEntryDao.Properties.Id.columnName);
            if (index != -1) {
                long id = cursor.getLong(index);
                // A stored id of 0 is treated as absent and leaves entry.id unset.
                if (id != 0) {
                    entry.id = id;
                }
            }
            int systemIdIndex = cursor.getColumnIndex(CallLogEntryDao.Properties.SystemId.columnName);
            if (systemIdIndex != -1) {
                long systemId = cursor.getLong(systemIdIndex);
                if (systemId != 0) {
                    entry.systemId = systemId;
                }
            }
            int numberIndex = cursor.getColumnIndex(CallLogEntryDao.Properties.Number.columnName);
            if (numberIndex != -1) {
                entry.number = cursor.getString(numberIndex);
            }
            int normalizedNumberIndex = cursor.getColumnIndex(CallLogEntryDao.Properties.NormalizedNumber.columnName);
            if (normalizedNumberIndex != -1) {
                entry.normalizedNumber = cursor.getString(normalizedNumberIndex);
            }
            int typeIndex = cursor.getColumnIndex(CallLogEntryDao.Properties.Type.columnName);
            if (typeIndex != -1) {
                entry.type = cursor.getString(typeIndex);
            }
            int durationIndex = cursor.getColumnIndex(CallLogEntryDao.Properties.Duration.columnName);
            if (durationIndex != -1) {
                int duration = cursor.getInt(durationIndex);
                // A duration of 0 is likewise not copied.
                if (duration != 0) {
                    entry.duration = duration;
                }
            }
            int dayIndex = cursor.getColumnIndex(CallLogEntryDao.Properties.Day.columnName);
            if (dayIndex != -1) {
                // Day, date and updateTime are stored as epoch milliseconds and wrapped in Date. A
                // NULL column reads as 0 and becomes the epoch.
                entry.day = new Date(cursor.getLong(dayIndex));
            }
            int dateIndex = cursor.getColumnIndex(CallLogEntryDao.Properties.Date.columnName);
            if (dateIndex != -1) {
                entry.date = new Date(cursor.getLong(dateIndex));
            }
            int accountIdIndex = cursor.getColumnIndex(CallLogEntryDao.Properties.AccountId.columnName);
            if (accountIdIndex != -1) {
                entry.accountId = cursor.getString(accountIdIndex);
            }
            int readIndex = cursor.getColumnIndex(CallLogEntryDao.Properties.Read.columnName);
            if (readIndex != -1) {
                // Read is stored as an integer; only the value 1 counts as true.
                entry.read = cursor.getInt(readIndex) == 1;
            }
            int updateTimeIndex = cursor.getColumnIndex(CallLogEntryDao.Properties.UpdateTime.columnName);
            if (updateTimeIndex != -1) {
                entry.updateTime = new Date(cursor.getLong(updateTimeIndex));
            }
            // Freshly loaded entries always start unselected.
            entry.selected = false;
            result.add(entry);
        }
        if (selection.contactFilter != null) {
            // The distinct normalized numbers of the result narrow the contact lookup; rows with
            // numbers A, A and B give the filter {A, B}.
            Set numbers = new HashSet();
            int resultSize = result.size();
            int position = 0;
            while (position < resultSize) {
                Object item = result.get(position);
                position++;
                numbers.add(((CallLogEntry) item).normalizedNumber);
            }
            selection.contactFilter.numbers = numbers;
            Collection<CallEntry> contacts = ContactStore.getInstance().queryRecords(selection.contactFilter);
            // Every contact is compared with every entry, so the cost grows with contacts times
            // entries. When several contacts share a number, the last one returned is kept.
            for (CallEntry contact : contacts) {
                int entryCount = result.size();
                int entryPosition = 0;
                while (entryPosition < entryCount) {
                    Object item = result.get(entryPosition);
                    entryPosition++;
                    CallLogEntry entry = (CallLogEntry) item;
                    if (contact.normalizedNumber.equals(entry.normalizedNumber)) {
                        entry.contact = contact;
                    }
                }
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Turns each non-null filter field into one criterion string, which
     * DatabaseManager.appendWhere combines later. Only number, type, alternateCategory and read
     * add bound arguments; the other fields put their values directly into the SQL text.
     */
    void appendCriteria(CallLogFilter selection, Collection criteria, Collection whereArgs, Collection extraClauses) {
        if (selection.time != null) {
            // time is compared with the Date column as epoch milliseconds written into the text; a
            // Date of 1000 ms writes 1000.
            criteria.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663169550148596366L), CallLogEntryDao.Properties.Date.columnName, Long.valueOf(selection.time.getTime())));
        }
        if (selection.id != null) {
            criteria.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663169657522778766L), CallLogEntryDao.Properties.Id.columnName, selection.id));
        }
        // All ids go into one criterion: an opening fragment, then column, fragment and id for
        // each id with a separator between, then a closing fragment. ids [4, 7] give open, Id-part
        // 4, sep, Id-part 7, close. An empty collection adds nothing.
        if (selection.ids != null && !selection.ids.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(-663169666112713358L));
            int count = 0;
            for (Long id : (Collection<Long>) selection.ids) {
                if (count > 0) {
                    builder.append(StringDecoder.decode(-663169623163040398L));
                }
                builder.append(CallLogEntryDao.Properties.Id.columnName + StringDecoder.decode(-663169636047942286L));
                builder.append(id);
                count++;
            }
            builder.append(StringDecoder.decode(-663169730537222798L));
            criteria.add(builder.toString());
        }
        // number is normalized with formatPhoneNumber so it matches the stored normalizedNumber,
        // which fillNormalized fills with the same function.
        if (selection.number != null) {
            criteria.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663169721947288206L), CallLogEntryDao.Properties.NormalizedNumber.columnName));
            whereArgs.add(AppUtils.formatPhoneNumber(selection.number));
        }
        if (selection.timestamp != null) {
            criteria.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663169734832190094L), CallLogEntryDao.Properties.Day.columnName, Long.valueOf(selection.timestamp.getTime())));
        }
        // For free-text queries, separators are stripped for a number match, and ContactStore is
        // asked for contacts matching the text, returning only id and normalized number.
        if (selection.query != null && !selection.query.trim().isEmpty()) {
            String strippedNumber = AppUtils.stripPhoneSeparators(selection.query);
            ContactStoreQuery contactFilter = new ContactStoreQuery();
            contactFilter.query = selection.query;
            contactFilter.columns = new ArrayList();
            contactFilter.columns.add(ContactDao.Properties.Id.columnName);
            contactFilter.columns.add(ContactDao.Properties.NormalizedNumber.columnName);
            Collection contacts = ContactStore.getInstance().queryRecords(contactFilter);
            if (!contacts.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                int count = 0;
                // Each contact's normalized number is wrapped in two fragments and joined with a
                // separator into one list.
                for (CallEntry contact : (Collection<CallEntry>) contacts) {
                    if (count > 0) {
                        builder.append(StringDecoder.decode(-663169709062386318L));
                    }
                    builder.append(StringDecoder.decode(-663169799256699534L));
                    builder.append(contact.normalizedNumber);
                    builder.append(StringDecoder.decode(-663169790666764942L));
                    count++;
                }
                // If digits remain after stripping, the criterion combines the stripped number and
                // the contact list on NormalizedNumber. A purely textual query uses only the
                // contact list.
                if (!strippedNumber.isEmpty()) {
                    criteria.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663169816436568718L), CallLogEntryDao.Properties.NormalizedNumber.columnName, strippedNumber, CallLogEntryDao.Properties.NormalizedNumber.columnName, builder));
                } else {
                    criteria.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663168841478992526L), CallLogEntryDao.Properties.NormalizedNumber.columnName, builder));
                }
            } else {
                // Without matching contacts, the criterion uses the stripped number alone, and an
                // empty stripped result is replaced by a fixed decoded value.
                if (strippedNumber.isEmpty()) {
                    strippedNumber = StringDecoder.decode(-663168923083371150L);
                }
                criteria.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663169047637422734L), CallLogEntryDao.Properties.NormalizedNumber.columnName, strippedNumber));
            }
        }
        // numberQuery skips the contact lookup and matches only on the stripped number, written
        // into the text.
        if (selection.numberQuery != null && !selection.numberQuery.trim().isEmpty()) {
            criteria.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663169069112259214L), CallLogEntryDao.Properties.NormalizedNumber.columnName, AppUtils.stripPhoneSeparators(selection.numberQuery)));
        }
        if (selection.type != null) {
            criteria.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663169159306572430L), CallLogEntryDao.Properties.Type.columnName));
            whereArgs.add(selection.type);
        }
        // alternateCategory is compared with the same Type column as type, so setting both adds
        // two criteria on that column.
        if (selection.alternateCategory != null) {
            criteria.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663169240910951054L), CallLogEntryDao.Properties.Type.columnName));
            whereArgs.add(selection.alternateCategory);
        }
        if (selection.read != null) {
            criteria.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663169215141147278L), CallLogEntryDao.Properties.Read.columnName));
            // read is bound as 1 or 0, the same encoding queryMessages reads back.
            whereArgs.add(Integer.valueOf(selection.read.booleanValue() ? 1 : 0));
        }
        // Ordering terms go to extraClauses rather than criteria, and queryMessages passes them to
        // appendWhere as its ordering list.
        if (selection.orderByTime) {
            extraClauses.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663169228026049166L), CallLogEntryDao.Properties.Date.columnName));
        }
        if (selection.groupBySortOrder) {
            extraClauses.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663169331105264270L), sortOrder));
        }
    }

    /**
     * Keeps an existing normalized number; otherwise it is derived from number with
     * formatPhoneNumber, the function the number filter also uses, before the base preparation
     * runs.
     */
    void fillNormalized(CallLogEntry entry) {
        if (entry.normalizedNumber == null) {
            entry.normalizedNumber = AppUtils.formatPhoneNumber(entry.number);
        }
        super.prepareEntry(entry);
    }

    /**
     * Counts rows by lastEntry's number and day, both written into the SQL text, so lastEntry.day
     * must be non-null. The count is read from the first column of the first result row.
     */
    public int countSince(CallLogEntry lastEntry) {
        Cursor cursor = store.getDatabase().rawQuery(String.format(Locale.ENGLISH, StringDecoder.decode(-663168540831281806L), StringDecoder.decode(-663168746989712014L), CallLogEntryDao.Properties.Number.columnName, lastEntry.number, CallLogEntryDao.Properties.Day.columnName, lastEntry.day.getTime()), null);
        cursor.moveToFirst();
        int result = cursor.getInt(0);
        cursor.close();
        return result;
    }

    /** Marks the entries with these ids as read. */
    public void markAsRead(final Collection ids) {
        // Runs on the session's executor and issues one update per id, setting Read to 1 and
        // binding the id as a string. ids is read when the task runs, not when it is scheduled.
        DatabaseManager.session.execute(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                values.put(CallLogEntryDao.Properties.Read.columnName, 1);
                for (Object id : ids) {
                    store.getDatabase().update(CallLogEntryDao.TABLENAME, values, CallLogEntryDao.Properties.Id.columnName + " = ?",
                            new String[]{String.valueOf(id)});
                }
            }
        });
    }

    public void deleteEntry(CallLogEntry entry) {
        AppUtils.clearEmptyStrings(entry);
    }
}
