// Stand-in for LiteOrm (com.litesuits.orm, not served by any registry), on Android's own SQLite.
// One table per entity class (named by @Table, else the class's simple name); one column per field that is
// not static, transient or @Ignore and holds a String, number or boolean (others, such as a Drawable, are
// not stored). Booleans are stored as 1/0. Values are always bound as parameters.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {

    private static final String TAG = "LiteOrm";

    private final SQLiteDatabase db;
    private final Set<Class<?>> createdTables = new HashSet<>();
    private boolean debugged;

    private LiteOrm(Context context, String dbName) {
        db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context.getApplicationContext(), dbName);
    }

    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Class<T> type = builder.getEntity();
        String table = table(type);
        WhereBuilder where = builder.getWhereBuilder();
        String sql = "SELECT * FROM \"" + table + "\""
                + (where.getWhere() != null ? " WHERE " + where.getWhere() : "")
                + (builder.getOrderBy() != null ? " ORDER BY " + builder.getOrderBy() : "");
        log(sql);
        ArrayList<T> list = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args(where.getArgs()))) {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = columns(type);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /**
     * Inserts the entity, or replaces the row with the same primary key. An AUTO_INCREMENT key that is
     * still 0 is left to the database and the new row id is written back into the entity.
     *
     * @return the row id, or -1 on failure
     */
    public long save(Object entity) {
        Class<?> type = entity.getClass();
        String table = table(type);
        Field key = primaryKey(type);
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(type)) {
                Object value = field.get(entity);
                boolean autoKey = field.equals(key) && key.getAnnotation(PrimaryKey.class).value() == AssignType.AUTO_INCREMENT
                        && (value == null || ((Number) value).longValue() == 0);
                if (!autoKey) {
                    put(values, field.getName(), value);
                }
            }
            log("save " + table + " " + values);
            long id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (id != -1 && key != null && !values.containsKey(key.getName())) {
                key.set(entity, convert(id, key.getType()));
            }
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Saves every entity in one transaction.
     *
     * @return the number of entities saved
     */
    public <T> int save(Collection<T> collection) {
        int count = 0;
        db.beginTransaction();
        try {
            for (T entity : collection) {
                if (save(entity) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    public <T> int deleteAll(Class<T> type) {
        log("deleteAll " + table(type));
        return db.delete(table(type), "1", null);
    }

    /**
     * Deletes the rows with the entities' primary keys.
     */
    public <T> int delete(Collection<T> collection) {
        int count = 0;
        try {
            for (T entity : collection) {
                Field key = primaryKey(entity.getClass());
                count += delete(new WhereBuilder(entity.getClass()).where(key.getName() + "=?", key.get(entity)));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return count;
    }

    public int delete(WhereBuilder where) {
        String table = table(where.getEntity());
        log("delete " + table + " where " + where.getWhere());
        return db.delete(table, where.getWhere(), args(where.getArgs()));
    }

    public void close() {
        db.close();
    }

    /** Creates the entity's table on first use and returns its name. */
    private String table(Class<?> type) {
        Table annotation = type.getAnnotation(Table.class);
        // Without @Table this stub names the table by the class's simple name, while LiteOrm uses
        // the full class name with dots turned into underscores, so the two give the same entity
        // different table names.
        String table = annotation != null ? annotation.value() : type.getSimpleName();
        if (createdTables.add(type)) {
            // An existing table is left as it is, so a field added to an entity later gets no
            // column in this stub, unlike LiteOrm, which adds missing columns to an existing
            // table.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
            Field key = primaryKey(type);
            List<Field> columns = columns(type);
            for (int i = 0; i < columns.size(); i++) {
                Field field = columns.get(i);
                Class<?> c = field.getType();
                sql.append(i > 0 ? ", \"" : "\"").append(field.getName()).append("\" ")
                        .append(c == String.class ? "TEXT" : c == double.class || c == Double.class
                                || c == float.class || c == Float.class ? "REAL" : "INTEGER");
                if (field.equals(key)) {
                    sql.append(key.getAnnotation(PrimaryKey.class).value() == AssignType.AUTO_INCREMENT
                            ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            log(sql.append(")").toString());
            db.execSQL(sql.toString());
        }
        return table;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> columns = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(Ignore.class) || !stored(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }

    private static Field primaryKey(Class<?> type) {
        for (Field field : columns(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static boolean stored(Class<?> c) {
        return c == String.class || c.isPrimitive() && c != char.class && c != void.class
                || c == Integer.class || c == Long.class || c == Short.class || c == Byte.class
                || c == Boolean.class || c == Double.class || c == Float.class;
    }

    private static void put(ContentValues values, String name, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(name, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(name, ((Number) value).longValue());
        } else {
            values.put(name, (String) value);
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> c) {
        if (c == String.class) {
            return cursor.getString(index);
        }
        if (c == boolean.class || c == Boolean.class) {
            return cursor.getLong(index) != 0;
        }
        if (c == double.class || c == Double.class || c == float.class || c == Float.class) {
            return convert(cursor.getDouble(index), c);
        }
        return convert(cursor.getLong(index), c);
    }

    private static Object convert(Number n, Class<?> c) {
        if (c == int.class || c == Integer.class) return n.intValue();
        if (c == long.class || c == Long.class) return n.longValue();
        if (c == short.class || c == Short.class) return n.shortValue();
        if (c == byte.class || c == Byte.class) return n.byteValue();
        if (c == float.class || c == Float.class) return n.floatValue();
        return n.doubleValue();
    }

    /** Where arguments as SQLite binds them; a boolean becomes 1/0 like the stored column. */
    private static String[] args(Object[] args) {
        if (args == null) {
            return null;
        }
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            strings[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : arg == null ? null : arg.toString();
        }
        return strings;
    }

    private void log(String message) {
        if (debugged) {
            Log.d(TAG, message);
        }
    }
}
