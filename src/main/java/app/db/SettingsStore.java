/*
 * Gives the settings table the generic record methods without changes; the lazy singleton takes
 * its DAO from the session, so init must run before the first getInstance.
 */
package app.db;

import app.data.store.SettingsDao;

/**
 * The settings row (made with the database).
 */
public class SettingsStore extends DatabaseManager {
    private static SettingsStore instance;

    public SettingsStore(SettingsDao dao) {
        super(dao);
    }

    public static SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore(DatabaseManager.session.getSettingsDao());
        }
        return instance;
    }
}
