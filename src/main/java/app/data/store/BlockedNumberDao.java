/*
 * Declares the four BLOCKED_NUMBER columns in ordinal order for TableDao.
 */
package app.data.store;

import org.greenrobot.greendao.Property;

/**
 * The block-list table (BlockedNumber rows).
 */
public class BlockedNumberDao extends TableDao {
    public static final String TABLENAME = "BLOCKED_NUMBER";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Number = new Property(2, String.class, "number", false, "NUMBER");
        public static final Property NormalizedNumber = new Property(3, String.class, "normalizedNumber", false, "NORMALIZED_NUMBER");
    }

    public BlockedNumberDao() {
        // getCreateTableSql gives CREATE TABLE IF NOT EXISTS "BLOCKED_NUMBER" ("_id" INTEGER
        // PRIMARY KEY AUTOINCREMENT, "NAME" TEXT, "NUMBER" TEXT, "NORMALIZED_NUMBER" TEXT).
        super(TABLENAME, BlockedNumber.class, Properties.class);
    }
}
