/*
 * Declares the SETTINGS columns; TableDao maps each to the SettingsRow field named by the
 * Property.
 */
package app.data.store;

import org.greenrobot.greendao.Property;

/**
 * The settings table (one SettingsRow).
 */
public class SettingsDao extends TableDao {
    public static final String TABLENAME = "SETTINGS";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The five String columns are TEXT and hold enum values as strings.
         */
        public static final Property ThemeMode = new Property(1, String.class, "themeMode", false, "THEME_MODE");
        public static final Property ColorScheme = new Property(2, String.class, "colorScheme", false, "COLOR_SCHEME");
        public static final Property BlockingMethod = new Property(3, String.class, "blockingMethod", false, "BLOCKING_METHOD");
        public static final Property CallAction = new Property(4, String.class, "callAction", false, "CALL_ACTION");
        public static final Property AnswerMethod = new Property(5, String.class, "answerMethod", false, "ANSWER_METHOD");
        public static final Property ScreeningDisabled = new Property(6, boolean.class, "screeningDisabled", false, "SCREENING_DISABLED");
        /**
         * The six boolean columns are written as 1 or 0 in INTEGER columns.
         */
        public static final Property Enabled = new Property(7, boolean.class, "enabled", false, "ENABLED");
        public static final Property BlockHidden = new Property(8, boolean.class, "blockHidden", false, "BLOCK_HIDDEN");
        public static final Property NotifyEnabled = new Property(9, boolean.class, "notifyEnabled", false, "NOTIFY_ENABLED");
        /**
         * A NULL in any of these boolean columns is skipped on read, so the field keeps its
         * initializer: true for enabled and notifyEnabled, false for the rest.
         */
        public static final Property WhitelistOnly = new Property(10, boolean.class, "whitelistOnly", false, "WHITELIST_ONLY");
    }

    public SettingsDao() {
        super(TABLENAME, SettingsRow.class, Properties.class);
    }
}
