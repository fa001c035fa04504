// Replacement for the KJFrame library, written from the app's calls: a small SQLite store of
// beans. Each bean class has its own table (see TableInfo), made when first used; the where and
// order-by strings are the caller's own SQL.
package org.kymjs.kjframe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import org.kymjs.kjframe.database.utils.TableInfo;
import org.kymjs.kjframe.ui.KJActivityStack;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KJDB {
    private static final String TAG = "KJDB";

    private final SQLiteDatabase db;
    private final boolean debug;
    /** Tables made (or found) in this database so far. */
    private final Set<String> checkedTables = new HashSet<String>();

    /** Called when a database file of an older (or newer) version is opened. */
    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private KJDB(Context cxt, String name, boolean isDebug, int version,
            final DbUpdateListener listener) {
        debug = isDebug;
        db = new SQLiteOpenHelper(cxt.getApplicationContext(), name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.onUpgrade(database, oldVersion, newVersion);
                }
            }

            @Override
            public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                // The app opens a user's file at version 1 (IMManager) and 5 (SingletonDB):
                // going back keeps the tables as they are.
            }
        }.getWritableDatabase();
    }

    /** "KJLibrary.db" in the app's database folder, opened through the top screen. */
    public static KJDB create() {
        return create(KJActivityStack.create().topActivity(), "KJLibrary.db");
    }

    public static KJDB create(Context cxt, String dbName) {
        return create(cxt, null, dbName, false, 1, null);
    }

    /** The database dbName in the folder dbDir. */
    public static KJDB create(Context cxt, String dbDir, String dbName, boolean isDebug) {
        return create(cxt, dbDir, dbName, isDebug, 1, null);
    }

    /** Opens the file at version; listener is told when the file had another version. */
    public static KJDB create(Context cxt, String dbDir, String dbName, boolean isDebug,
            int version, DbUpdateListener listener) {
        String name = dbName;
        if (dbDir != null) {
            File dir = new File(dbDir);
            dir.mkdirs();
            name = new File(dir, dbName).getAbsolutePath();
        }
        return new KJDB(cxt, name, isDebug, version, listener);
    }

    /**
     * Inserts entity as a new row. An int key left at 0 is numbered by the database, and the
     * number is written back into the bean.
     */
    public void save(Object entity) {
        TableInfo table = checkTable(entity.getClass());
        boolean unsetAutoKey = isUnsetAutoKey(table, entity);
        ContentValues values = values(table, entity, !unsetAutoKey);
        debugSql("INSERT INTO " + table.tableName + " " + values);
        long rowId = db.insert(table.tableName, null, values);
        if (rowId != -1 && unsetAutoKey) {
            try {
                if (table.key.getType() == int.class || table.key.getType() == Integer.class) {
                    table.key.set(entity, (int) rowId);
                } else {
                    table.key.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void save(List<?> entities) {
        for (Object entity : entities) {
            save(entity);
        }
    }

    /** Writes every column of entity but its key into the rows that strWhere selects. */
    public void update(Object entity, String strWhere) {
        TableInfo table = checkTable(entity.getClass());
        ContentValues values = values(table, entity, false);
        debugSql("UPDATE " + table.tableName + " SET " + values + " WHERE " + strWhere);
        db.update(table.tableName, values, emptyToNull(strWhere), null);
    }

    /** Writes every column of entity but its key into the row that has entity's key. */
    public void update(Object entity) {
        TableInfo table = checkTable(entity.getClass());
        try {
            db.update(table.tableName, values(table, entity, false),
                    '"' + table.key.getName() + "\"=?", new String[]{String.valueOf(table.key.get(entity))});
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Deletes the rows that strWhere selects; an empty strWhere deletes every row. */
    public void deleteByWhere(Class<?> clazz, String strWhere) {
        TableInfo table = checkTable(clazz);
        debugSql("DELETE FROM " + table.tableName + " WHERE " + strWhere);
        db.delete(table.tableName, emptyToNull(strWhere), null);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return findAllByWhere(clazz, null, orderBy);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return findAllByWhere(clazz, strWhere, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        TableInfo table = checkTable(clazz);
        String sql = "SELECT * FROM " + table.tableName;
        if (!TextUtils.isEmpty(strWhere)) {
            sql += " WHERE " + strWhere;
        }
        if (!TextUtils.isEmpty(orderBy)) {
            sql += " ORDER BY " + orderBy;
        }
        debugSql(sql);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                list.add(read(table, clazz, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Makes the table of clazz when this database doesn't have it yet. */
    private TableInfo checkTable(Class<?> clazz) {
        TableInfo table = TableInfo.get(clazz);
        if (!checkedTables.contains(table.tableName)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(table.tableName).append(" (");
            for (int i = 0; i < table.columns.size(); i++) {
                Field field = table.columns.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append('"').append(field.getName()).append("\" ")
                        .append(TableInfo.columnType(field.getType()));
                if (field == table.key) {
                    sql.append(table.isAutoKey() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            sql.append(')');
            debugSql(sql.toString());
            db.execSQL(sql.toString());
            checkedTables.add(table.tableName);
        }
        return table;
    }

    private boolean isUnsetAutoKey(TableInfo table, Object entity) {
        if (!table.isAutoKey()) {
            return false;
        }
        try {
            Object value = table.key.get(entity);
            return value == null || ((Number) value).longValue() == 0;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static ContentValues values(TableInfo table, Object entity, boolean withKey) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : table.columns) {
                if (field == table.key && !withKey) {
                    continue;
                }
                Object value = field.get(entity);
                String column = field.getName();
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof String) {
                    values.put(column, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column, ((Number) value).doubleValue());
                } else {
                    values.put(column, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static <T> T read(TableInfo table, Class<T> clazz, Cursor cursor) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Field field : table.columns) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (type == byte.class || type == Byte.class) {
                    field.set(entity, (byte) cursor.getInt(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                }
            }
            return entity;
        } catch (Exception e) {
            throw new RuntimeException("can't read " + clazz.getName() + " from the database", e);
        }
    }

    private static String emptyToNull(String strWhere) {
        return TextUtils.isEmpty(strWhere) ? null : strWhere;
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }
}
