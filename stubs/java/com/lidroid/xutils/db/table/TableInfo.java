/** Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers. */
package com.lidroid.xutils.db.table;

import android.database.Cursor;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The table of an entity class: its name (@Table or the class name with '.' turned into '_'), the
 * id (the @Id field, else a field named id or _id; int and long ids are auto-increment) and the
 * other columns, taken from the fields of the class and its superclasses except static, @Transient
 * and unstorable ones. When two fields claim one column, a @Column field wins over a plain one.
 */
public final class TableInfo {
	public final Class<?> type;
	public final String name;
	public final Field id;
	public final String idColumn;
	public final boolean autoIncrement;
	/** Column name to field, without the id. */
	public final Map<String, Field> columns = new LinkedHashMap<String, Field>();

	public TableInfo(Class<?> type) {
		this.type = type;
		Table table = type.getAnnotation(Table.class);
		name = table != null && table.name().length() > 0 ? table.name() : type.getName().replace('.', '_');
		Field idField = null;
		Field namedId = null;
		Field namedUnderscoreId = null;
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Transient.class)
						|| ColumnConverterFactory.getDbType(field.getType()) == null) {
					continue;
				}
				field.setAccessible(true);
				if (field.isAnnotationPresent(Id.class)) {
					if (idField == null) {
						idField = field;
					}
					continue;
				}
				String column = columnName(field);
				Field old = columns.get(column);
				if (old == null || field.isAnnotationPresent(Column.class) && !old.isAnnotationPresent(Column.class)) {
					columns.put(column, field);
				}
				if (field.getName().equals("id") && namedId == null) {
					namedId = field;
				} else if (field.getName().equals("_id") && namedUnderscoreId == null) {
					namedUnderscoreId = field;
				}
			}
		}
		if (idField == null) {
			idField = namedId != null ? namedId : namedUnderscoreId;
			if (idField != null) {
				columns.remove(columnName(idField));
			}
		}
		id = idField;
		idColumn = idField == null ? null : columnName(idField);
		Class<?> idType = idField == null ? null : idField.getType();
		autoIncrement = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
	}

	private static String columnName(Field field) {
		Column column = field.getAnnotation(Column.class);
		return column != null && column.column().length() > 0 ? column.column() : field.getName();
	}

	public Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/** The id, or null while an auto-increment id is still unset (below 1). */
	public Object getId(Object entity) {
		Object value = get(id, entity);
		if (autoIncrement && value != null && ((Number) value).longValue() < 1) {
			return null;
		}
		return value;
	}

	public void setId(Object entity, long rowId) {
		try {
			if (id.getType() == int.class || id.getType() == Integer.class) {
				id.set(entity, (int) rowId);
			} else {
				id.set(entity, rowId);
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/** A new entity filled from the current row; columns without a field are left out. */
	public Object newEntity(Cursor cursor) {
		try {
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			Object entity = constructor.newInstance();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				String column = cursor.getColumnName(i);
				Field field = column.equals(idColumn) ? id : columns.get(column);
				if (field == null) {
					continue;
				}
				Object value = ColumnConverterFactory.getFieldValue(field.getType(), cursor, i);
				if (value != null || !field.getType().isPrimitive()) {
					field.set(entity, value);
				}
			}
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}
}
