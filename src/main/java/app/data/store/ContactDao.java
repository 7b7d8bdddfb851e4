/*
 * Declares the nine CONTACT columns in ordinal order; TableDao maps each to the CallEntry field
 * named by the Property.
 */
package app.data.store;

import org.greenrobot.greendao.Property;

/**
 * The contact-store table (CallEntry rows).
 */
public class ContactDao extends TableDao {
    public static final String TABLENAME = "CONTACT";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Number = new Property(2, String.class, "number", false, "NUMBER");
        public static final Property NormalizedNumber = new Property(3, String.class, "normalizedNumber", false, "NORMALIZED_NUMBER");
        /**
         * The only BLOB column here: written as byte[] and read back with getBlob.
         */
        public static final Property Photo = new Property(4, byte[].class, "photo", false, "PHOTO");
        public static final Property Label = new Property(5, String.class, "label", false, "LABEL");
        public static final Property Type = new Property(6, String.class, "type", false, "TYPE");
        /**
         * A boxed Integer, so a NULL column reads back as null rather than being skipped.
         */
        public static final Property Version = new Property(7, Integer.class, "version", false, "VERSION");
        /**
         * A primitive boolean: a NULL column is skipped by readEntity and blocked stays false.
         */
        public static final Property Blocked = new Property(8, boolean.class, "blocked", false, "BLOCKED");
    }

    public ContactDao() {
        super(TABLENAME, CallEntry.class, Properties.class);
    }
}
