/*
 * Stand-in for LitePal 1.x's DataSupport (the LitePal ORM is served by no registry here): a small ORM over
 * android.database.sqlite, own code written from the app's callers (the database entities, DataAsyncService,
 * the school/profession/course/area lists).
 * - Table = the entity's simple class name; column = field name (SQLite matches both case-insensitively).
 *   Mapped: the non-static, non-transient fields of the class and its superclasses of type primitive or boxed
 *   number/boolean/char, String, Date (millis) and byte[]; booleans are stored as 1/0. Other fields (lists) are skipped.
 * - The catalogue mirrors the server's rows by the server's id, so saveFast() keeps a non-zero id as the row id,
 *   update(id) writes every field but id to row id, and delete() removes the row with the object's id.
 * - No public getters or setters here, so fastjson neither writes nor fills this class's state.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DataSupport {

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.conditions = conditions;
        return query;
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return new ClusterQuery().find(modelClass);
        }
        StringBuilder in = new StringBuilder("id in (");
        String[] args = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ",?");
            args[i + 1] = String.valueOf(ids[i]);
        }
        args[0] = in.append(')').toString();
        return where(args).find(modelClass);
    }

    public static int deleteAll(String tableName, String... conditions) {
        return Connector.get().delete(tableName, selection(conditions), selectionArgs(conditions));
    }

    public boolean saveFast() {
        ContentValues values = values(this, true);
        Field idField = field(getClass(), "id");
        Object id = idField == null ? null : get(this, idField);
        boolean newId = idField != null && (id == null || ((Number) id).longValue() == 0);
        if (newId) {
            values.remove(idField.getName());
        }
        long rowId = Connector.get().insert(getClass().getSimpleName(), null, values);
        if (rowId != -1 && newId) {
            set(this, idField, rowId);
        }
        return rowId != -1;
    }

    public int update(long id) {
        return Connector.get().update(getClass().getSimpleName(), values(this, false), "id = ?",
                new String[]{String.valueOf(id)});
    }

    public int delete() {
        Field idField = field(getClass(), "id");
        if (idField == null) {
            return 0;
        }
        return Connector.get().delete(getClass().getSimpleName(), "id = ?",
                new String[]{String.valueOf(get(this, idField))});
    }

    static String selection(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] selectionArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** The mapped fields of a class, down to (not including) DataSupport. */
    static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> type, String column) {
        for (Field f : fields(type)) {
            if (f.getName().equalsIgnoreCase(column)) {
                return f;
            }
        }
        return null;
    }

    /** The column type for a field type, or null when the type is not mapped. */
    static String sqlType(Class<?> t) {
        if (t == boolean.class || t == Boolean.class || t == int.class || t == Integer.class || t == long.class
                || t == Long.class || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == Date.class) {
            return "integer";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "real";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "text";
        }
        return t == byte[].class ? "blob" : null;
    }

    static String createTableSql(Class<?> type) {
        StringBuilder sql = new StringBuilder("create table if not exists ").append(type.getSimpleName()).append(" (");
        boolean first = true;
        for (Field f : fields(type)) {
            sql.append(first ? "" : ", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
            if (f.getName().equals("id")) {
                sql.append(" primary key autoincrement");
            }
            first = false;
        }
        return sql.append(')').toString();
    }

    private static ContentValues values(Object object, boolean withId) {
        ContentValues values = new ContentValues();
        for (Field f : fields(object.getClass())) {
            if (!withId && f.getName().equals("id")) {
                continue;
            }
            Object v = get(object, f);
            String name = f.getName();
            if (v == null) {
                values.putNull(name);
            } else if (v instanceof Boolean) {
                values.put(name, (Boolean) v ? 1 : 0);
            } else if (v instanceof Float || v instanceof Double) {
                values.put(name, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                values.put(name, ((Number) v).longValue());
            } else if (v instanceof Date) {
                values.put(name, ((Date) v).getTime());
            } else if (v instanceof byte[]) {
                values.put(name, (byte[]) v);
            } else {
                values.put(name, v.toString());
            }
        }
        return values;
    }

    /** Fills the fields of a new object from the current row; NULL columns keep the field's default. */
    static <T> T read(Class<T> type, Cursor cursor) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T object = constructor.newInstance();
        for (Field f : fields(type)) {
            int i = -1;
            for (int c = 0; c < cursor.getColumnCount(); c++) {
                if (cursor.getColumnName(c).equalsIgnoreCase(f.getName())) {
                    i = c;
                }
            }
            if (i < 0 || cursor.isNull(i)) {
                continue;
            }
            Class<?> t = f.getType();
            Object v;
            if (t == boolean.class || t == Boolean.class) {
                v = cursor.getInt(i) != 0;
            } else if (t == int.class || t == Integer.class) {
                v = cursor.getInt(i);
            } else if (t == long.class || t == Long.class) {
                v = cursor.getLong(i);
            } else if (t == short.class || t == Short.class) {
                v = cursor.getShort(i);
            } else if (t == byte.class || t == Byte.class) {
                v = (byte) cursor.getInt(i);
            } else if (t == float.class || t == Float.class) {
                v = cursor.getFloat(i);
            } else if (t == double.class || t == Double.class) {
                v = cursor.getDouble(i);
            } else if (t == Date.class) {
                v = new Date(cursor.getLong(i));
            } else if (t == byte[].class) {
                v = cursor.getBlob(i);
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(i);
                v = s.isEmpty() ? null : s.charAt(0);
            } else {
                v = cursor.getString(i);
            }
            if (v != null) {
                f.set(object, v);
            }
        }
        return object;
    }

    private static Object get(Object object, Field f) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object object, Field f, long value) {
        try {
            if (f.getType() == int.class || f.getType() == Integer.class) {
                f.set(object, (int) value);
            } else {
                f.set(object, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
