package app.db;

import app.data.store.ReminderDao;

/**
 * The settings row (one Reminder, made with the database).
 */
public class EmptyStore extends DatabaseManager {
    private static EmptyStore instance;

    public EmptyStore(ReminderDao dao) {
        super(dao);
    }

    public static EmptyStore getInstance() {
        if (instance == null) {
            instance = new EmptyStore(DatabaseManager.session.getReminderDao());
        }
        return instance;
    }
}
