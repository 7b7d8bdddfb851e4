/*
 * Declares the BLOCKED_CALL columns; TableDao sorts them by ordinal and maps each to the
 * BlockedCall field named by the Property.
 */
package app.data.store;

import org.greenrobot.greendao.Property;

/**
 * The blocked-call table (BlockedCall rows).
 */
public class BlockedCallDao extends TableDao {
    public static final String TABLENAME = "BLOCKED_CALL";

    public static class Properties {
        /**
         * The _id column is created as INTEGER PRIMARY KEY AUTOINCREMENT and left out of the
         * values toValues writes.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Number = new Property(2, String.class, "number", false, "NUMBER");
        public static final Property NormalizedNumber = new Property(3, String.class, "normalizedNumber", false, "NORMALIZED_NUMBER");
        /**
         * TableDao writes seen as 1 or 0, and date as epoch milliseconds, both in INTEGER columns.
         */
        public static final Property Seen = new Property(4, boolean.class, "seen", false, "SEEN");
        public static final Property AccountId = new Property(5, String.class, "accountId", false, "ACCOUNT_ID");
        public static final Property Date = new Property(6, java.util.Date.class, "date", false, "DATE");
    }

    public BlockedCallDao() {
        super(TABLENAME, BlockedCall.class, Properties.class);
    }
}
