/*
 * Keeps one process-wide Session whose SQLiteOpenHelper owns the database file, and gives each
 * table-specific subclass generic query, insert, update, save and delete on the TableDao it wraps.
 * Session.open hands the open SQLiteDatabase to every DAO and Session.close takes it back to null,
 * so the DAOs hold a database only between init or reopen and checkpoint. queryRecords builds raw
 * SQL from the hooks a subclass overrides. saveRecords and updateRecords wrap their loops in
 * Session.execute, so one failing row rolls back the whole batch. The subclasses' singletons read
 * their DAO from session, so init must run before any getInstance.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.data.store.AbstractEntity;
import app.data.store.BlockedNumberDao;
import app.data.store.CallLogEntryDao;
import app.data.store.BlockedCallDao;
import app.data.store.ContactDao;
import app.data.store.PromotedAppDao;
import app.data.store.SettingsRow;
import app.data.store.SettingsDao;
import app.data.store.WhitelistDao;
import app.data.store.TableDao;
import app.model.CallAction;
import app.model.ThemeMode;
import app.quasavel.state.AppContext;
import filters.QueryFilter;
import model.ColorScheme;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app's SQLite database and the base of its DAOs. init() opens the database file, creating its tables and the
 * settings row on first use; checkpoint() closes it so that the file can be copied or replaced, and reopen() opens
 * it again. Each DAO works on one table (store). Before a row is written prepareEntry runs, before a row is deleted
 * remove runs, and buildClauses turns a filter into conditions and their bound values.
 */
public abstract class DatabaseManager {
    /**
     * SQLiteOpenHelper creates the file under this name in the app's database directory on the
     * first getWritableDatabase.
     */
    static final String DATABASE_NAME = "data.db";
    /**
     * Raising this makes the helper call onUpgrade for an existing file, and onUpgrade only sets
     * needsUpgrade: no table is altered.
     */
    static final int DATABASE_VERSION = 1;

    /**
     * Created by the first init and kept across checkpoint and reopen, so the DAO objects inside
     * it, and any store singletons holding them, survive a reopen.
     */
    static Session session;
    /** Set when the file was made by an older version; AppHelper.init then rewrites the list rows. */
    public static boolean needsUpgrade;

    /**
     * The table this manager works on; its tablename, readEntity, toValues and primary-key
     * property drive every generic method here.
     */
    final TableDao store;

    public DatabaseManager(TableDao store) {
        this.store = store;
    }

    /**
     * The session is created only once, with AppContext's context; a later call reuses it and just
     * opens the helper again. Synchronized with checkpoint and reopen so that opening and closing
     * never interleave.
     */
    public static synchronized void init() {
        if (session == null) {
            session = new Session(AppContext.getContext());
        }
        session.open();
    }

    /**
     * session must already exist, so init has to have run first; afterwards every DAO has a null
     * database until reopen or init.
     */
    public static synchronized void checkpoint() {
        session.close();
    }

    /**
     * Closing first makes the helper drop its open database, so the following getWritableDatabase
     * opens whatever file is on disk now.
     */
    public static synchronized void reopen() {
        session.close();
        session.open();
    }

    /** Appends the WHERE (each condition in brackets, joined by AND), GROUP BY and ORDER BY parts; any may be empty. */
    public static void appendWhere(StringBuilder sql, Collection criteria, Collection groupBy, Collection orderBy) {
        // Example: criteria ["a = ?", "b = ?"] give " WHERE (a = ?) AND (b = ?)"; the brackets
        // keep an OR inside one condition from mixing with the AND.
        appendList(sql, " WHERE (", ") AND (", ")", criteria);
        // GROUP BY and ORDER BY parts are joined by commas without brackets.
        appendList(sql, " GROUP BY ", ", ", "", groupBy);
        appendList(sql, " ORDER BY ", ", ", "", orderBy);
    }

    /**
     * Writes nothing at all for a null or empty collection, so callers may pass null for parts
     * they lack; parts are appended through their toString, not escaped.
     */
    private static void appendList(StringBuilder sql, String start, String separator, String end, Collection parts) {
        if (parts == null || parts.isEmpty()) {
            return;
        }
        sql.append(start);
        int count = 0;
        for (Object part : parts) {
            // count++ > 0 is false only for the first part, so the separator goes between parts
            // and never before the first.
            if (count++ > 0) {
                sql.append(separator);
            }
            sql.append(part);
        }
        sql.append(end);
    }

    /**
     * Hook for subclasses: add condition strings with ? placeholders to criteria, one value per
     * placeholder to whereArgs in the same order, and ORDER BY terms to orderBy. The base adds
     * nothing, so any filter then selects every row.
     */
    void buildClauses(QueryFilter filter, Collection criteria, Collection whereArgs, Collection orderBy) {
    }

    /**
     * Hook run by insertRecord and updateRecord before the row values are built, so derived
     * columns can be filled in first; the base leaves the entity unchanged.
     */
    void prepareEntry(AbstractEntity entity) {
    }

    /**
     * Hook run by removeRecord before the delete, while the row still exists; the base does
     * nothing.
     */
    public void remove(AbstractEntity entity) {
    }

    /** Every row, or the rows the filter selects (null selects every row). */
    public Collection queryRecords(QueryFilter filter) {
        // The table name comes from the DAO, not from the filter, and is double-quoted as an SQL
        // identifier.
        StringBuilder sql = new StringBuilder("SELECT * FROM \"" + store.tablename + "\"");
        List criteria = new ArrayList();
        List whereArgs = new ArrayList();
        List orderBy = new ArrayList();
        if (filter != null) {
            buildClauses(filter, criteria, whereArgs, orderBy);
        }
        // GROUP BY is always null on this path.
        appendWhere(sql, criteria, null, orderBy);
        // rawQuery binds only strings, so every value goes through String.valueOf; a null value
        // turns into the text "null", not SQL NULL.
        String[] args = new String[whereArgs.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(whereArgs.get(i));
        }
        Collection result = new ArrayList();
        // Rows become entities one at a time through readEntity; the finally closes the cursor
        // even if readEntity throws.
        Cursor cursor = store.getDatabase().rawQuery(sql.toString(), args);
        try {
            while (cursor.moveToNext()) {
                result.add(store.readEntity(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Inserts the entity and sets its id. */
    public void insertRecord(AbstractEntity entity) {
        prepareEntry(entity);
        // insertOrThrow throws SQLException instead of returning -1, so id is set only when the
        // insert succeeded.
        entity.id = store.getDatabase().insertOrThrow(store.tablename, null, store.toValues(entity));
    }

    public void updateRecord(AbstractEntity entity) {
        prepareEntry(entity);
        // The row is matched by the primary-key column, with the id bound as text; the count of
        // updated rows is discarded.
        store.getDatabase().update(store.tablename, store.toValues(entity),
                store.getPkProperty().columnName + " = ?", new String[]{String.valueOf(entity.id)});
    }

    public void updateRecords(final Collection entities) {
        // All updates share one transaction through execute, so they commit together or not at
        // all.
        session.execute(new Runnable() {
            @Override
            public void run() {
                for (Object entity : entities) {
                    updateRecord((AbstractEntity) entity);
                }
            }
        });
    }

    /** Inserts the entities that have no id and updates the others, in one transaction. */
    public void saveRecords(final Collection entities) {
        session.execute(new Runnable() {
            @Override
            public void run() {
                for (Object entity : entities) {
                    // A null id marks a new entity; insertRecord then sets it, so saving the same
                    // entity again updates it instead of inserting a copy.
                    if (((AbstractEntity) entity).id == null) {
                        insertRecord((AbstractEntity) entity);
                    } else {
                        updateRecord((AbstractEntity) entity);
                    }
                }
            }
        });
    }

    public void removeRecord(AbstractEntity entity) {
        // remove runs before the delete so a subclass still sees the row; an id with no row
        // deletes nothing, and nothing is thrown.
        remove(entity);
        store.getDatabase().delete(store.tablename,
                store.getPkProperty().columnName + " = ?", new String[]{String.valueOf(entity.id)});
    }

    /**
     * The open database and its tables, like a greenDAO DaoSession.
     */
    public static class Session {
        final SQLiteOpenHelper helper;
        /**
         * Null until open and again after close.
         */
        SQLiteDatabase database;
        /**
         * Created with the session and never replaced, so references to them stay valid across
         * close and open.
         */
        final CallLogEntryDao callLogEntryDao = new CallLogEntryDao();
        final BlockedCallDao blockedCallDao = new BlockedCallDao();
        final ContactDao contactDao = new ContactDao();
        final BlockedNumberDao blockedNumberDao = new BlockedNumberDao();
        final WhitelistDao whitelistDao = new WhitelistDao();
        final SettingsDao settingsDao = new SettingsDao();
        final PromotedAppDao promotedAppDao = new PromotedAppDao();
        /**
         * Sets the order of table creation in onCreate and of database hand-out in open and close;
         * a DAO left out of this array gets no table and no database.
         */
        final TableDao[] tables = {callLogEntryDao, blockedCallDao, contactDao, blockedNumberDao, whitelistDao, settingsDao, promotedAppDao};

        Session(Context context) {
            helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Runs only for a file that does not exist yet: every table first, then the
                    // single settings row, so a new database starts with light theme, default
                    // colours and hang-up as the call action.
                    for (TableDao table : tables) {
                        db.execSQL(table.getCreateTableSql());
                    }
                    SettingsRow settings = new SettingsRow();
                    settings.themeMode = ThemeMode.LIGHT.value();
                    settings.colorScheme = ColorScheme.DEFAULT.value();
                    settings.callAction = CallAction.HANG_UP.value();
                    db.insertOrThrow(SettingsDao.TABLENAME, null, settingsDao.toValues(settings));
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Only raises the flag; the tables are left as they are.
                    needsUpgrade = true;
                }
            };
        }

        void open() {
            // On the first call getWritableDatabase creates or upgrades the file, running onCreate
            // or onUpgrade before it returns.
            database = helper.getWritableDatabase();
            for (TableDao table : tables) {
                table.setDatabase(database);
            }
        }

        void close() {
            // helper.close closes the database; the DAOs are then cleared so none keeps the closed
            // handle.
            helper.close();
            database = null;
            for (TableDao table : tables) {
                table.setDatabase(null);
            }
        }

        public SQLiteDatabase getDatabase() {
            return database;
        }

        /** Runs the task in one transaction. */
        public void execute(Runnable task) {
            // database must be open. If the task throws, setTransactionSuccessful is skipped and
            // endTransaction rolls back every change, while the exception still propagates to the
            // caller.
            database.beginTransaction();
            try {
                task.run();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }

        public CallLogEntryDao getCallLogEntryDao() {
            return callLogEntryDao;
        }

        public BlockedCallDao getBlockedCallDao() {
            return blockedCallDao;
        }

        public ContactDao getContactDao() {
            return contactDao;
        }

        public BlockedNumberDao getBlockedNumberDao() {
            return blockedNumberDao;
        }

        public WhitelistDao getWhitelistDao() {
            return whitelistDao;
        }

        public SettingsDao getSettingsDao() {
            return settingsDao;
        }

        public PromotedAppDao getPromotedAppDao() {
            return promotedAppDao;
        }
    }
}
