// Stand-in for LitePal (org.litepal, not served here): a small ORM over android.database.sqlite with only
// the members the app calls. Each entity is a table named after its class; its columns are the entity's
// fields of plain types that are not @Column(ignore = true); a field named "id" is the primary key.
// Values always go to SQLite as parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;
import org.litepal.crud.async.FindMultiExecutor;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Operator {

    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> created = new HashSet<>();

    public static synchronized void initialize(Context ctx) {
        if (context != ctx.getApplicationContext() && database != null) {
            database.close();
            database = null;
        }
        context = ctx.getApplicationContext();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            // Always opens litepal.db with no version; LitePal takes the database name, version
            // and mapped classes from litepal.xml and upgrades tables when the version grows.
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            created.clear();
        }
        return database;
    }

    /** The columns of an entity: its non-static, non-ignored fields of a plain type, up to LitePalSupport. */
    public static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || (column != null && column.ignore())
                        || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        return t == String.class ? "TEXT" : null;
    }

    public static String table(Class<?> cls) {
        String name = cls.getSimpleName().toLowerCase();
        SQLiteDatabase db = getDatabase();
        synchronized (created) {
            // A table is created on the first use of its class and never altered, so a field added
            // later gets no column in an existing database; LitePal adds it on a version upgrade.
            if (created.add(cls)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                        .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field f : columns(cls)) {
                    if (!f.getName().equalsIgnoreCase("id")) {
                        sql.append(", ").append(f.getName().toLowerCase()).append(' ').append(sqlType(f.getType()));
                    }
                }
                db.execSQL(sql.append(')').toString());
            }
        }
        return name;
    }

    public static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(entity.getClass())) {
                if (f.getName().equalsIgnoreCase("id")) {
                    continue;
                }
                Object v = f.get(entity);
                String key = f.getName().toLowerCase();
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof Boolean) {
                    values.put(key, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(key, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(key, ((Number) v).longValue());
                } else {
                    values.put(key, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    static <T> T read(Class<T> cls, Cursor cursor) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<T> ctor = cls.getDeclaredConstructor();
        ctor.setAccessible(true);
        T entity = ctor.newInstance();
        for (Field f : columns(cls)) {
            int i = cursor.getColumnIndex(f.getName().toLowerCase());
            if (i < 0 || cursor.isNull(i)) {
                continue;
            }
            Class<?> t = f.getType();
            if (t == String.class) f.set(entity, cursor.getString(i));
            else if (t == int.class || t == Integer.class) f.set(entity, cursor.getInt(i));
            else if (t == long.class || t == Long.class) f.set(entity, cursor.getLong(i));
            else if (t == short.class || t == Short.class) f.set(entity, cursor.getShort(i));
            else if (t == boolean.class || t == Boolean.class) f.set(entity, cursor.getInt(i) != 0);
            else if (t == float.class || t == Float.class) f.set(entity, cursor.getFloat(i));
            else f.set(entity, cursor.getDouble(i));
        }
        if (entity instanceof LitePalSupport) {
            ((LitePalSupport) entity).assignId(cursor.getLong(cursor.getColumnIndex("id")));
        }
        return entity;
    }

    public static <T> List<T> find(Class<T> cls, String orderBy, String limit) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = getDatabase().query(table(cls), null, null, null, null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                list.add(read(cls, cursor));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    public static <T> List<T> findAll(Class<T> cls) {
        return find(cls, null, null);
    }

    public static <T> FindMultiExecutor<T> findAllAsync(Class<T> cls) {
        // The query has already run on the calling thread here; LitePal runs it on a background
        // thread.
        return new FindMultiExecutor<>(findAll(cls));
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    /** Deletes the rows that match the conditions: a where clause, then its arguments (none: every row). */
    public static int deleteAll(Class<?> cls, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? java.util.Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return getDatabase().delete(table(cls), where, args);
    }

    public static UpdateOrDeleteExecutor deleteAllAsync(Class<?> cls, String... conditions) {
        return new UpdateOrDeleteExecutor(deleteAll(cls, conditions));
    }

    public static int delete(Class<?> cls, long id) {
        return getDatabase().delete(table(cls), "id = ?", new String[]{String.valueOf(id)});
    }

    public static int update(Class<?> cls, ContentValues values, long id) {
        return getDatabase().update(table(cls), values, "id = ?", new String[]{String.valueOf(id)});
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> entities) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (T entity : entities) {
                if (!entity.save()) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public static <T extends LitePalSupport> SaveExecutor saveAllAsync(Collection<T> entities) {
        return new SaveExecutor(saveAll(entities));
    }
}
