/*
 * Turns a DAO's static Property list into table SQL and into reflective conversions between entity
 * objects and SQLite rows. The constructor collects the Property constants once and sorts them by
 * ordinal; getCreateTableSql, toValues and readEntity all walk that one sorted array, so column
 * order in the CREATE statement follows the ordinals. Fields are reached by name through
 * reflection, so every Property.name must match a public field of the entity class.
 */
package app.data.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.Property;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The base of the generated table DAOs: one table, its entity class and its columns, which are the Property
 * constants of the DAO's properties class. A column maps to the entity field named by Property.name; the primary
 * key is the entity's id. The database is set by DatabaseManager when it opens.
 */
public abstract class TableDao {
    public final String tablename;
    public final Property[] properties;
    final Class entityClass;
    /**
     * Null until setDatabase is called; nothing in this class reads it other than getDatabase.
     */
    SQLiteDatabase db;

    protected TableDao(String tablename, Class entityClass, Class propertiesClass) {
        this.tablename = tablename;
        this.entityClass = entityClass;
        List<Property> list = new ArrayList<Property>();
        try {
            // getFields returns public fields, inherited ones included, in no set order; fields
            // that hold no Property are skipped.
            for (Field field : propertiesClass.getFields()) {
                if (field.get(null) instanceof Property) {
                    list.add((Property) field.get(null));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // Sorting by ordinal fixes the order that reflection does not promise; subtraction is safe
        // for ordinals this small.
        Collections.sort(list, new Comparator<Property>() {
            @Override
            public int compare(Property a, Property b) {
                return a.ordinal - b.ordinal;
            }
        });
        this.properties = list.toArray(new Property[list.size()]);
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public void setDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public Property getPkProperty() {
        for (Property property : properties) {
            if (property.primaryKey) {
                return property;
            }
        }
        // Null when no Property is flagged as primary key; every DAO here flags the _id column.
        return null;
    }

    public String getCreateTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + tablename + "\" (");
        for (int i = 0; i < properties.length; i++) {
            Property property = properties[i];
            // Only String and byte[] get their own types; Long, long, int, Integer, boolean and
            // Date all become INTEGER, matching how toValues writes them.
            String type = property.type == String.class ? "TEXT" : property.type == byte[].class ? "BLOB" : "INTEGER";
            sql.append(i > 0 ? ", " : "").append('"').append(property.columnName).append("\" ").append(type);
            if (property.primaryKey) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
        }
        return sql.append(')').toString();
    }

    /** The entity's non-key fields as column values; nulls are kept so that an update clears them. */
    public ContentValues toValues(AbstractEntity entity) {
        ContentValues values = new ContentValues();
        try {
            for (Property property : properties) {
                // The key is left out, so an insert lets SQLite assign _id and an update never
                // rewrites it.
                if (property.primaryKey) {
                    continue;
                }
                // Field.get boxes primitives, so a boolean field arrives here as Boolean and an
                // int as Integer.
                Object value = entityClass.getField(property.name).get(entity);
                if (value == null) {
                    values.putNull(property.columnName);
                } else if (value instanceof String) {
                    values.put(property.columnName, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(property.columnName, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(property.columnName, ((Date) value).getTime());
                } else if (value instanceof byte[]) {
                    values.put(property.columnName, (byte[]) value);
                } else {
                    // Any other value is taken as a Number: an Integer duration of 90000 is stored
                    // as the long 90000.
                    values.put(property.columnName, ((Number) value).longValue());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** A new entity from the cursor's current row; columns the cursor lacks leave their fields unset. */
    public AbstractEntity readEntity(Cursor cursor) {
        try {
            // newInstance needs a public no-argument constructor on the entity class.
            AbstractEntity entity = (AbstractEntity) entityClass.newInstance();
            for (Property property : properties) {
                int index = cursor.getColumnIndex(property.columnName);
                Class type = property.type;
                // Field.set with null on a primitive field throws, so a NULL in a boolean, int or
                // long column is skipped and the field keeps its initial value.
                if (index == -1 || (cursor.isNull(index) && type.isPrimitive())) {
                    continue;
                }
                Object value = null;
                if (cursor.isNull(index)) {
                    value = null;
                } else if (type == String.class) {
                    value = cursor.getString(index);
                } else if (type == byte[].class) {
                    value = cursor.getBlob(index);
                } else if (type == Date.class) {
                    value = new Date(cursor.getLong(index));
                } else if (type == Boolean.class || type == boolean.class) {
                    // Reverses toValues: any non-zero integer reads back as true.
                    value = cursor.getInt(index) != 0;
                } else if (type == Integer.class || type == int.class) {
                    value = cursor.getInt(index);
                } else {
                    // What is left, Long and long, is read as a 64-bit value.
                    value = cursor.getLong(index);
                }
                entityClass.getField(property.name).set(entity, value);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
