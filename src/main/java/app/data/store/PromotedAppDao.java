/*
 * Declares the six PROMO_APP columns for TableDao in ordinal order.
 */
package app.data.store;

import org.greenrobot.greendao.Property;

/**
 * The promoted-apps table (PromotedApp rows).
 */
public class PromotedAppDao extends TableDao {
    public static final String TABLENAME = "PROMO_APP";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Property name is the entity field and columnName the table column; they differ here,
         * key to PACKAGE_NAME, path to TITLE, data to ICON and source to LINK.
         */
        public static final Property Key = new Property(1, String.class, "key", false, "PACKAGE_NAME");
        public static final Property Path = new Property(2, String.class, "path", false, "TITLE");
        public static final Property Caption = new Property(3, String.class, "caption", false, "CAPTION");
        public static final Property Data = new Property(4, byte[].class, "data", false, "ICON");
        public static final Property Source = new Property(5, String.class, "source", false, "LINK");
    }

    public PromotedAppDao() {
        super(TABLENAME, PromotedApp.class, Properties.class);
    }
}
