/*
 * Mapped by SettingsDao; the initializers give a new row its defaults.
 */
package app.data.store;

/**
 * The settings row. The String fields hold the value() of ThemeMode, ColorScheme, BlockingMethod, CallAction and
 * AnswerMethod.
 */
public class SettingsRow extends AbstractEntity {
    public String themeMode;
    public String colorScheme;
    public String blockingMethod;
    public String callAction;
    public String answerMethod;
    public boolean screeningDisabled;
    /**
     * Also the value kept when a read row has NULL here, since readEntity skips nulls for
     * primitive fields.
     */
    public boolean enabled = true;
    public boolean blockHidden;
    public boolean notifyEnabled = true;
    public boolean whitelistOnly;
}
