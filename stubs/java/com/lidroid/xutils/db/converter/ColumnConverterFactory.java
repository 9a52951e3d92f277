/** Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers. */
package com.lidroid.xutils.db.converter;

import android.database.Cursor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Field type to column: String, int, long, boolean (1/0), double, float and their wrappers are
 * built in; other types need a registered ColumnConverter, else their fields are not stored.
 */
public class ColumnConverterFactory {
	private static final Map<Class<?>, ColumnConverter<?>> converters = new ConcurrentHashMap<Class<?>, ColumnConverter<?>>();

	private ColumnConverterFactory() {
	}

	@SuppressWarnings("rawtypes")
	public static void registerColumnConverter(Class columnType, ColumnConverter columnConverter) {
		converters.put(columnType, columnConverter);
	}

	/** The SQL type of a field type, or null when it cannot be stored. */
	public static String getDbType(Class<?> type) {
		ColumnConverter<?> converter = converters.get(type);
		if (converter != null) {
			return converter.getColumnDbType().name();
		}
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return null;
	}

	/** A field value (or a value compared with a column) as it is stored. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object toColumnValue(Object value) {
		if (value == null) {
			return null;
		}
		Class<?> type = value instanceof Enum ? ((Enum) value).getDeclaringClass() : value.getClass();
		ColumnConverter converter = converters.get(type);
		if (converter != null) {
			return converter.fieldValue2ColumnValue(value);
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1 : 0;
		}
		return value;
	}

	/** Reads a column into a value of the field type; null for SQL NULL. */
	public static Object getFieldValue(Class<?> type, Cursor cursor, int index) {
		if (cursor.isNull(index)) {
			return null;
		}
		ColumnConverter<?> converter = converters.get(type);
		if (converter != null) {
			return converter.getFieldValue(cursor, index);
		}
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		}
		if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		}
		if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) == 1;
		}
		if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		}
		if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getString(index);
	}
}
