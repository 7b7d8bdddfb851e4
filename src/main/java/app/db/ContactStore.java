/*
 * Queries and prepares contact rows for DatabaseManager. queryRecords splits oversized number or
 * id lists into batches and calls itself for each, buildClauses turns a ContactStoreQuery into SQL
 * criteria with arguments in matching order, and prepareEntry fills a missing normalized number
 * from number.
 */
package app.db;

import app.data.store.AbstractEntity;
import app.data.store.CallEntry;
import app.data.store.ContactDao;
import app.quasavel.util.AppUtils;
import filters.QueryFilter;
import query.ContactStoreQuery;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The contact store (CallEntry rows), a copy of the phone's contacts kept by AppHelper.syncBlockedContacts.
 */
public class ContactStore extends DatabaseManager {
    private static ContactStore instance;

    public ContactStore(ContactDao dao) {
        super(dao);
    }

    public static ContactStore getInstance() {
        if (instance == null) {
            // Created on first use from DatabaseManager.session, which must already be set.
            instance = new ContactStore(DatabaseManager.session.getContactDao());
        }
        return instance;
    }

    /** Lists of more than 900 numbers or ids are queried in batches of 900. */
    @Override
    public Collection queryRecords(QueryFilter filter) {
        ContactStoreQuery query = (ContactStoreQuery) filter;
        // With 2,000 numbers the filter is run once per batch; each call made inside sees at most
        // 900 and falls through, keeping each IN list below SQLite's long-standing limit of 999
        // bound arguments.
        if (query != null && query.numbers != null && query.numbers.size() > 900) {
            Collection numbers = query.numbers;
            Collection result = new ArrayList();
            for (Object batch : AppUtils.partitionList(new ArrayList(numbers), 900)) {
                // The caller's filter is changed for each batch and given back its full list after
                // the loop.
                query.numbers = (Collection) batch;
                result.addAll(queryRecords(query));
            }
            query.numbers = numbers;
            return result;
        }
        // Numbers are checked first; when both lists are large, each number batch reaches this
        // branch and is split again by ids.
        if (query != null && query.ids != null && query.ids.size() > 900) {
            Collection ids = query.ids;
            Collection result = new ArrayList();
            for (Object batch : AppUtils.partitionList(new ArrayList(ids), 900)) {
                query.ids = (Collection) batch;
                result.addAll(queryRecords(query));
            }
            query.ids = ids;
            return result;
        }
        return super.queryRecords(filter);
    }

    @Override
    void buildClauses(QueryFilter filter, Collection criteria, Collection whereArgs, Collection orderBy) {
        ContactStoreQuery query = (ContactStoreQuery) filter;
        String normalizedNumber = ContactDao.Properties.NormalizedNumber.columnName;
        if (query.number != null) {
            criteria.add(normalizedNumber + " = ?");
            // Formatted the same way prepareEntry fills the column, so equal numbers compare
            // equal.
            whereArgs.add(AppUtils.formatPhoneNumber(query.number));
        }
        if (query.numbers != null) {
            criteria.add(normalizedNumber + " IN (" + placeholders(query.numbers.size()) + ")");
            // These values are bound as given, not formatted, so they must already be normalized
            // to match.
            whereArgs.addAll(query.numbers);
        }
        if (query.ids != null) {
            criteria.add(ContactDao.Properties.Id.columnName + " IN (" + placeholders(query.ids.size()) + ")");
            whereArgs.addAll(query.ids);
        }
        // query wins over searchText; null or blank text adds no criterion.
        String text = query.query != null ? query.query : query.searchText;
        if (text != null && !text.trim().isEmpty()) {
            String digits = AppUtils.stripPhoneSeparators(text);
            if (digits.isEmpty()) {
                // Text with nothing left after stripping separators searches names only, with the
                // single argument added below.
                criteria.add(ContactDao.Properties.Name.columnName + " LIKE ?");
            } else {
                criteria.add(ContactDao.Properties.Name.columnName + " LIKE ? OR " + normalizedNumber + " LIKE ?");
                // Added before text is replaced, because the name placeholder comes first and
                // arguments bind in order; the number placeholder then gets the stripped digits.
                whereArgs.add("%" + text + "%");
                text = digits;
            }
            whereArgs.add("%" + text + "%");
        }
    }

    private static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // placeholders(3) gives "?, ?, ?".
            builder.append(i > 0 ? ", ?" : "?");
        }
        return builder.toString();
    }

    @Override
    void prepareEntry(AbstractEntity entity) {
        CallEntry callEntry = (CallEntry) entity;
        // A normalized number already set is kept.
        if (callEntry.normalizedNumber == null) {
            callEntry.normalizedNumber = AppUtils.formatPhoneNumber(callEntry.number);
        }
    }
}
