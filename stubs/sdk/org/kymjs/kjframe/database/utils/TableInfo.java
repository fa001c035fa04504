// Replacement for the KJFrame library, written from the app's calls: how KJDB maps a bean class
// to a table (its name, key and columns), read by reflection once per class and cached.
package org.kymjs.kjframe.database.utils;

import org.kymjs.kjframe.database.annotate.Id;
import org.kymjs.kjframe.database.annotate.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableInfo {
    private static final Map<Class<?>, TableInfo> tableInfoMap = new HashMap<Class<?>, TableInfo>();

    /** The table name: @Table(name), else the class name with '_' for '.' and '$'. */
    public final String tableName;
    /** The key field: @Id, else a field named id or _id; null when the bean has none. */
    public final Field key;
    /** Every stored field, the key included; the column is named as the field. */
    public final List<Field> columns = new ArrayList<Field>();

    private TableInfo(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        tableName = table != null ? table.name() : clazz.getName().replace('.', '_').replace('$', '_');
        Field idField = null;
        Field namedId = null;
        for (Class<?> cls = clazz; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || columnType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                columns.add(field);
                if (idField == null && field.getAnnotation(Id.class) != null) {
                    idField = field;
                }
                if (namedId == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                    namedId = field;
                }
            }
        }
        key = idField != null ? idField : namedId;
    }

    public static synchronized TableInfo get(Class<?> clazz) {
        TableInfo info = tableInfoMap.get(clazz);
        if (info == null) {
            info = new TableInfo(clazz);
            tableInfoMap.put(clazz, info);
        }
        return info;
    }

    /** Forgets the cached table info of every class. */
    public static synchronized void ClearnMap() {
        tableInfoMap.clear();
    }

    /** The SQLite type of a field type, or null for a type that is not stored (lists, beans). */
    public static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class
                || type == Byte.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class
                || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    /** True when the key is a number that the database assigns if the bean leaves it at 0. */
    public boolean isAutoKey() {
        Class<?> type = key == null ? null : key.getType();
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }
}
