/*
 * Declares the twelve CALL_LOG_ENTRY columns in ordinal order; TableDao builds the table, the
 * written values and the read-back entities from this list alone.
 */
package app.data.store;

import org.greenrobot.greendao.Property;

/**
 * The call-log table (CallLogEntry rows).
 */
public class CallLogEntryDao extends TableDao {
    public static final String TABLENAME = "CALL_LOG_ENTRY";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Read back with getLong, as a primitive long.
         */
        public static final Property SystemId = new Property(1, long.class, "systemId", false, "SYSTEM_ID");
        public static final Property Number = new Property(2, String.class, "number", false, "NUMBER");
        public static final Property NormalizedNumber = new Property(3, String.class, "normalizedNumber", false, "NORMALIZED_NUMBER");
        /**
         * Kept as TEXT, since only String and byte[] get types other than INTEGER.
         */
        public static final Property Type = new Property(4, String.class, "type", false, "TYPE");
        /**
         * An int field: written as a long, read back with getInt.
         */
        public static final Property Duration = new Property(5, int.class, "duration", false, "DURATION");
        /**
         * Date, day and updateTime are stored as epoch milliseconds in INTEGER columns and rebuilt
         * with new Date.
         */
        public static final Property Date = new Property(6, java.util.Date.class, "date", false, "DATE");
        public static final Property Day = new Property(7, java.util.Date.class, "day", false, "DAY");
        public static final Property AccountId = new Property(8, String.class, "accountId", false, "ACCOUNT_ID");
        /**
         * read and imported are written as 1 or 0; any non-zero value reads back as true.
         */
        public static final Property Read = new Property(9, boolean.class, "read", false, "READ");
        public static final Property Imported = new Property(10, boolean.class, "imported", false, "IMPORTED");
        public static final Property UpdateTime = new Property(11, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
    }

    public CallLogEntryDao() {
        super(TABLENAME, CallLogEntry.class, Properties.class);
    }
}
