/*
 * Reads, counts, deletes and flags blocked-call rows of the greenDAO BlockedCallDao table using
 * hand-built raw SQL. The full column list is gathered once by reflection at class load and is
 * always selected by queryRecords. That method adds an optional grouping expression, WHERE
 * criteria from buildSelection, and grouping and ordering through DatabaseManager.appendWhere,
 * then maps each cursor row into a BlockedCall. buildClauses gives the base class the same
 * criteria, and the flag updates run through the session's execute. getInstance needs
 * DatabaseManager.session to exist, and resetInstance rebuilds the singleton from it.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.PhoneNumberUtils;

import app.quasavel.util.AppUtils;
import app.data.store.AbstractEntity;
import app.data.store.BlockedCall;
import app.data.store.BlockedCallDao;
import app.db.filter.CallFilter;
import filters.QueryFilter;

import strings.StringDecoder;
import org.greenrobot.greendao.Property;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class PhoneRecordDao extends DatabaseManager {
    /**
     * Names of every BlockedCallDao property column, filled once in the static initializer and
     * selected by every queryRecords call.
     */
    static Collection columnNames;
    private static PhoneRecordDao instance;

    // Collects the column names of every property declared by the DAO
    static {
        // A reflection failure is rethrown unchecked, which makes the class initialization itself
        // fail.
        try {
            columnNames = new ArrayList();
            for (Field field : BlockedCallDao.Properties.class.getFields()) {
                Object value = field.get(null);
                if (value instanceof Property) {
                    columnNames.add(((Property) value).columnName);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public PhoneRecordDao(BlockedCallDao dao) {
        super(dao);
    }

    /**
     * Drops the cached instance and at once creates a new one from the BlockedCallDao the session
     * returns now.
     */
    public static PhoneRecordDao resetInstance() {
        instance = null;
        return getInstance();
    }

    /**
     * Lazy and unsynchronized; the first call needs an open DatabaseManager.session.
     */
    public static PhoneRecordDao getInstance() {
        if (instance == null) {
            instance = new PhoneRecordDao(DatabaseManager.session.getBlockedCallDao());
        }
        return instance;
    }

    /**
     * Counts rows by Number with the number written into the SQL text; the result is the first
     * column of the first row.
     */
    public int countByKey(String number) {
        Cursor cursor = store.getDatabase().rawQuery(String.format(Locale.ENGLISH, StringDecoder.decode(-663407946603328142L), StringDecoder.decode(-663408092632216206L), BlockedCallDao.Properties.Number.columnName, number), null);
        cursor.moveToFirst();
        int result = cursor.getInt(0);
        cursor.close();
        return result;
    }

    /**
     * Uses the same count pattern, but binds the phone number as the only argument, and the Seen
     * column also appears in the statement.
     */
    public int countByValue(String phoneNumber) {
        Cursor cursor = store.getDatabase().rawQuery(String.format(Locale.ENGLISH, StringDecoder.decode(-663408139876856462L), StringDecoder.decode(-663408397574894222L), BlockedCallDao.Properties.Number.columnName, BlockedCallDao.Properties.Seen.columnName), new String[]{phoneNumber});
        cursor.moveToFirst();
        int result = cursor.getInt(0);
        cursor.close();
        return result;
    }

    @Override
    void buildClauses(QueryFilter filter, Collection criteria, Collection whereArgs, Collection extra) {
        buildSelection((CallFilter) filter, criteria, whereArgs, extra);
    }

    @Override
    public void remove(AbstractEntity entity) {
        removeRecord((BlockedCall) entity);
    }

    public void clearAll() {
        // Runs one fixed decoded statement with no arguments.
        store.getDatabase().execSQL(StringDecoder.decode(-663408912970969742L));
    }

    /**
     * Wraps the single call in a list so that deleteRecords builds the statement.
     */
    public void deleteRecord(BlockedCall blockedCall) {
        Collection deleteCalls = new ArrayList();
        deleteCalls.add(blockedCall);
        deleteRecords(deleteCalls);
    }

    public void removeRecord(BlockedCall blockedCall) {
    }

    /**
     * Builds one statement for all calls. Each number is wrapped in two fragments, the pieces are
     * joined by a separator and the result is formatted with the Number column, so numbers A and B
     * read open A close, sep, open B close. An empty collection still runs the statement, with an
     * empty list.
     */
    public void deleteRecords(Collection deleteCalls) {
        int count = 0;
        StringBuilder builder = new StringBuilder();
        for (BlockedCall call : (Collection<BlockedCall>) deleteCalls) {
            if (count > 0) {
                builder.append(StringDecoder.decode(-663408599438357134L));
            }
            builder.append(StringDecoder.decode(-663408586553455246L));
            builder.append(call.number);
            builder.append(StringDecoder.decode(-663408612323259022L));
            count++;
        }
        store.getDatabase().execSQL(String.format(Locale.ENGLISH, StringDecoder.decode(-663408603733324430L), StringDecoder.decode(-663408745467245198L), BlockedCallDao.Properties.Number.columnName, builder.toString()));
    }

    /**
     * Always selects every column from columnNames, then maps each row into a new BlockedCall.
     */
    public Collection queryRecords(CallFilter filter) {
        Collection records = new ArrayList();
        StringBuilder builder = new StringBuilder(StringDecoder.decode(-663409144899203726L));
        int count = 0;
        for (String column : (Collection<String>) columnNames) {
            builder.append(column);
            // The separator fragment goes only between columns and the tail fragment after every
            // column, as in MessageRecordDao.
            if (count < columnNames.size() - 1) {
                builder.append(StringDecoder.decode(-663409110539465358L));
            }
            builder.append(StringDecoder.decode(-663409101949530766L));
            count++;
        }
        // grouped adds an expression over Date to the selection, and the grouping list below
        // groups by Number.
        if (filter.grouped) {
            builder.append(StringDecoder.decode(-663409127719334542L));
            builder.append(String.format(Locale.ENGLISH, StringDecoder.decode(-663409217913647758L), BlockedCallDao.Properties.Date.columnName));
        }
        builder.append(StringDecoder.decode(-663409179258942094L));
        builder.append(StringDecoder.decode(-663409187848876686L));
        ArrayList criteria = new ArrayList();
        ArrayList whereArgs = new ArrayList();
        Collection groupingColumns = new ArrayList();
        if (filter.grouped) {
            groupingColumns.add(BlockedCallDao.Properties.Number.columnName);
        }
        ArrayList orderingColumns = new ArrayList();
        // buildSelection fills criteria and whereArgs in matching order and puts ordering terms
        // into orderingColumns.
        buildSelection(filter, criteria, whereArgs, orderingColumns);
        builder.append(StringDecoder.decode(-663409269453255310L));
        DatabaseManager.appendWhere(builder, criteria, groupingColumns, orderingColumns);
        SQLiteDatabase db = DatabaseManager.session.getDatabase();
        // Bound arguments become strings: from and to Longs are bound as their decimal millisecond
        // text, and seen as 1 or 0.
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
        while (cursor.moveToNext()) {
            BlockedCall entry = new BlockedCall();
            int index = cursor.getColumnIndex(BlockedCallDao.Properties.Id.columnName);
            // An absent column gives index -1 and leaves the default; a stored id of 0 is also
            // left unset.
            if (index != -1) {
                long id = cursor.getLong(index);
                if (id != 0) {
                    entry.id = id;
                }
            }
            int nameIndex = cursor.getColumnIndex(BlockedCallDao.Properties.Name.columnName);
            if (nameIndex != -1) {
                entry.name = cursor.getString(nameIndex);
            }
            int numberIndex = cursor.getColumnIndex(BlockedCallDao.Properties.Number.columnName);
            if (numberIndex != -1) {
                entry.number = cursor.getString(numberIndex);
            }
            int normalizedNumberIndex = cursor.getColumnIndex(BlockedCallDao.Properties.NormalizedNumber.columnName);
            if (normalizedNumberIndex != -1) {
                entry.normalizedNumber = cursor.getString(normalizedNumberIndex);
            }
            int seenIndex = cursor.getColumnIndex(BlockedCallDao.Properties.Seen.columnName);
            if (seenIndex != -1) {
                // Only the integer 1 reads as seen.
                entry.seen = cursor.getInt(seenIndex) == 1;
            }
            int accountIdIndex = cursor.getColumnIndex(BlockedCallDao.Properties.AccountId.columnName);
            if (accountIdIndex != -1) {
                entry.accountId = cursor.getString(accountIdIndex);
            }
            int dateIndex = cursor.getColumnIndex(BlockedCallDao.Properties.Date.columnName);
            if (dateIndex != -1) {
                entry.date = new Date(cursor.getLong(dateIndex));
            }
            records.add(entry);
        }
        cursor.close();
        return records;
    }

    /**
     * Turns each non-null CallFilter field into one criterion. id and number are written into the
     * text, while from, to, seen and query bind their values in criterion order.
     */
    void buildSelection(CallFilter blockFilter, Collection criteria, Collection whereArgs, Collection extra) {
        if (blockFilter.id != null) {
            criteria.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663409260863320718L), BlockedCallDao.Properties.Id.columnName, blockFilter.id));
        }
        if (blockFilter.number != null) {
            // number is normalized with formatPhoneNumber before it is compared with
            // NormalizedNumber.
            criteria.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663409372532470414L), BlockedCallDao.Properties.NormalizedNumber.columnName, AppUtils.formatPhoneNumber(blockFilter.number)));
        }
        // from and to are bound as epoch milliseconds against Date, and both may be set together.
        if (blockFilter.from != null) {
            criteria.add(BlockedCallDao.Properties.Date.columnName + StringDecoder.decode(-663409338172732046L));
            whereArgs.add(Long.valueOf(blockFilter.from.getTime()));
        }
        if (blockFilter.to != null) {
            criteria.add(BlockedCallDao.Properties.Date.columnName + StringDecoder.decode(-663409424072077966L));
            whereArgs.add(Long.valueOf(blockFilter.to.getTime()));
        }
        if (blockFilter.seen != null) {
            criteria.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663409441251947150L), BlockedCallDao.Properties.Seen.columnName));
            whereArgs.add(Integer.valueOf(blockFilter.seen.booleanValue() ? 1 : 0));
        }
        if (blockFilter.query != null) {
            // PhoneNumberUtils.stripSeparators keeps only dialable characters, so "(555) 12"
            // becomes "55512" and a name such as "Bob" becomes empty.
            String number = PhoneNumberUtils.stripSeparators(blockFilter.query);
            // If digits remain, the criterion checks Name against the raw query and
            // NormalizedNumber against the stripped digits, binding two wrapped arguments in that
            // order; otherwise only Name is checked, with one argument.
            if (!number.isEmpty()) {
                criteria.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663409385417372302L), BlockedCallDao.Properties.Name.columnName, BlockedCallDao.Properties.NormalizedNumber.columnName));
                whereArgs.add(StringDecoder.decode(-663409552921096846L) + blockFilter.query + StringDecoder.decode(-663409578690900622L));
                whereArgs.add(StringDecoder.decode(-663409570100966030L) + number + StringDecoder.decode(-663409527151293070L));
            } else {
                criteria.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663409518561358478L), BlockedCallDao.Properties.Name.columnName));
                whereArgs.add(StringDecoder.decode(-663408547898749582L) + blockFilter.query + StringDecoder.decode(-663408539308814990L));
            }
        }
        // Ordering by Date goes into extra, which queryRecords passes to appendWhere as its
        // ordering list.
        if (blockFilter.orderByTime) {
            extra.add(String.format(Locale.ENGLISH, StringDecoder.decode(-663408496359142030L), BlockedCallDao.Properties.Date.columnName));
        }
    }

    /**
     * Runs on the session's executor and executes one statement on the Seen column with the
     * constant 1 as its only bound argument.
     */
    public void resetFlags() {
        DatabaseManager.session.execute(new Runnable() {
                    @Override
                    public void run() {
                        String sql = String.format(Locale.ENGLISH, StringDecoder.decode(-663163945216275086L), StringDecoder.decode(-663164035410588302L), BlockedCallDao.Properties.Seen.columnName);
                        DatabaseManager.session.getDatabase().execSQL(sql, new Object[]{1});
                    }
                });
    }

    /**
     * Joins the calls' ids with a separator fragment, so ids [3, 9] give 3, sep, 9. The ids are
     * written into the statement with the Seen and Id columns, and the constant 1 is bound. calls
     * is read when the task runs.
     */
    public void updateFlags(final Collection calls) {
        DatabaseManager.session.execute(new Runnable() {
                    @Override
                    public void run() {
                        int count = 0;
                        StringBuilder sb = new StringBuilder();
                        for (BlockedCall call : (Collection<BlockedCall>) calls) {
                            if (count > 0) {
                                sb.append(StringDecoder.decode(-663165800642146958L));
                            }
                            sb.append(call.id);
                            count++;
                        }
                        String sql = String.format(Locale.ENGLISH, StringDecoder.decode(-663165826411950734L), StringDecoder.decode(-663165912311296654L), BlockedCallDao.Properties.Seen.columnName, BlockedCallDao.Properties.Id.columnName, sb);
                        DatabaseManager.session.getDatabase().execSQL(sql, new Object[]{1});
                    }
                });
    }
}
