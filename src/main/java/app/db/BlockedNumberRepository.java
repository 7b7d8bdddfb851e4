/*
 * Supplies the block list's query criteria and its pre-save fill of the normalized number to
 * DatabaseManager, through a lazily created instance.
 */
package app.db;

import app.data.filter.BlocklistFilter;
import app.data.store.AbstractEntity;
import app.data.store.BlockedNumber;
import app.data.store.BlockedNumberDao;
import app.quasavel.util.AppUtils;
import filters.QueryFilter;

import java.util.Collection;

/**
 * The block list (BlockedNumber rows). A filter's number matches the stored normalized number.
 */
public class BlockedNumberRepository extends DatabaseManager {
    private static BlockedNumberRepository instance;

    public BlockedNumberRepository(BlockedNumberDao dao) {
        super(dao);
    }

    public static BlockedNumberRepository getInstance() {
        if (instance == null) {
            // Created on first use from DatabaseManager.session, which must already be set, or
            // this line throws.
            instance = new BlockedNumberRepository(DatabaseManager.session.getBlockedNumberDao());
        }
        return instance;
    }

    @Override
    void buildClauses(QueryFilter filter, Collection criteria, Collection whereArgs, Collection orderBy) {
        BlocklistFilter blocklistFilter = (BlocklistFilter) filter;
        if (blocklistFilter.number != null) {
            criteria.add(BlockedNumberDao.Properties.NormalizedNumber.columnName + " = ?");
            // Formatted with the same AppUtils.formatPhoneNumber that prepareEntry uses, so the
            // filter value and the stored column are compared in the same form.
            whereArgs.add(AppUtils.formatPhoneNumber(blocklistFilter.number));
        }
    }

    @Override
    void prepareEntry(AbstractEntity entity) {
        BlockedNumber blockedNumber = (BlockedNumber) entity;
        if (blockedNumber.normalizedNumber == null) {
            // Only a missing value is filled, so a normalized number set by the caller is kept.
            blockedNumber.normalizedNumber = AppUtils.formatPhoneNumber(blockedNumber.number);
        }
    }
}
