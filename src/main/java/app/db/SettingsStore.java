package app.db;

import app.data.store.PhotoDao;

/**
 * The promoted apps (Photo rows).
 */
public class SettingsStore extends DatabaseManager {
    private static SettingsStore instance;

    public SettingsStore(PhotoDao dao) {
        super(dao);
    }

    public static SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore(DatabaseManager.session.getPhotoDao());
        }
        return instance;
    }
}
