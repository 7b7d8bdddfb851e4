package app.db;

import app.data.store.PromotedAppDao;

/**
 * The promoted apps (Photo rows).
 */
public class SettingsStore extends DatabaseManager {
    private static SettingsStore instance;

    public SettingsStore(PromotedAppDao dao) {
        super(dao);
    }

    public static SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore(DatabaseManager.session.getPromotedAppDao());
        }
        return instance;
    }
}
