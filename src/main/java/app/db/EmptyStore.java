package app.db;

import app.data.store.SettingsDao;

/**
 * The settings row (one Reminder, made with the database).
 */
public class EmptyStore extends DatabaseManager {
    private static EmptyStore instance;

    public EmptyStore(SettingsDao dao) {
        super(dao);
    }

    public static EmptyStore getInstance() {
        if (instance == null) {
            instance = new EmptyStore(DatabaseManager.session.getSettingsDao());
        }
        return instance;
    }
}
