/*
 * Declares the ALLOWED_NUMBER columns for TableDao; the field names differ from the column names.
 */
package app.data.store;

import org.greenrobot.greendao.Property;

/**
 * The allow-list table (WhitelistEntry rows).
 */
public class WhitelistDao extends TableDao {
    public static final String TABLENAME = "ALLOWED_NUMBER";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Field key maps to column NAME and title to NUMBER, so code that writes raw SQL must use
         * the column names.
         */
        public static final Property Key = new Property(1, String.class, "key", false, "NAME");
        public static final Property Title = new Property(2, String.class, "title", false, "NUMBER");
        public static final Property NormalizedNumber = new Property(3, String.class, "normalizedNumber", false, "NORMALIZED_NUMBER");
    }

    public WhitelistDao() {
        super(TABLENAME, WhitelistEntry.class, Properties.class);
    }
}
