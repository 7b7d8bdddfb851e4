/*
 * Adds allow-list rules to the generic record methods. Queries by number compare against the
 * normalized column, and writes fill that column from the title when it is missing. Both sides go
 * through AppUtils.formatPhoneNumber, so a lookup finds only numbers stored in the same format.
 */
package app.db;

import app.data.filter.WhitelistFilter;
import app.data.store.AbstractEntity;
import app.data.store.WhitelistEntry;
import app.data.store.WhitelistDao;
import app.quasavel.util.AppUtils;
import filters.QueryFilter;

import java.util.Collection;

/**
 * The allow list (WhitelistEntry rows). A filter's number matches the stored normalized number.
 */
public class WhitelistStore extends DatabaseManager {
    private static WhitelistStore instance;

    public WhitelistStore(WhitelistDao dao) {
        super(dao);
    }

    public static WhitelistStore getInstance() {
        if (instance == null) {
            instance = new WhitelistStore(DatabaseManager.session.getWhitelistDao());
        }
        return instance;
    }

    @Override
    void buildClauses(QueryFilter filter, Collection criteria, Collection whereArgs, Collection orderBy) {
        // The cast means only a WhitelistFilter may be passed; another filter type throws
        // ClassCastException.
        WhitelistFilter whitelistFilter = (WhitelistFilter) filter;
        if (whitelistFilter.number != null) {
            criteria.add(WhitelistDao.Properties.NormalizedNumber.columnName + " = ?");
            // Normalized the same way as prepareEntry, so both sides of the = are in the same
            // form.
            whereArgs.add(AppUtils.formatPhoneNumber(whitelistFilter.number));
        }
    }

    @Override
    void prepareEntry(AbstractEntity entity) {
        WhitelistEntry entry = (WhitelistEntry) entity;
        // A value that is already set is kept, so a later change to the title does not normalize
        // it again.
        if (entry.normalizedNumber == null) {
            entry.normalizedNumber = AppUtils.formatPhoneNumber(entry.title);
        }
    }
}
