/*
 * Gives the promoted-app table the generic record methods of DatabaseManager and adds no hooks;
 * the lazy singleton takes its DAO from the session, so DatabaseManager.init must run first.
 */
package app.db;

import app.data.store.PromotedAppDao;

/**
 * The promoted apps (PromotedApp rows).
 */
public class PromotedAppStore extends DatabaseManager {
    private static PromotedAppStore instance;

    public PromotedAppStore(PromotedAppDao dao) {
        super(dao);
    }

    public static PromotedAppStore getInstance() {
        if (instance == null) {
            instance = new PromotedAppStore(DatabaseManager.session.getPromotedAppDao());
        }
        return instance;
    }
}
