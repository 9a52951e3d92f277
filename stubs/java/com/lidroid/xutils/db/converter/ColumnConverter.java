/** Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers. */
package com.lidroid.xutils.db.converter;

import android.database.Cursor;

import com.lidroid.xutils.db.sqlite.ColumnDbType;

/** Stores a field type that DbUtils does not know, registered with ColumnConverterFactory. */
public interface ColumnConverter<T> {
	T getFieldValue(Cursor cursor, int index);

	T getFieldValue(String fieldStringValue);

	Object fieldValue2ColumnValue(T fieldValue);

	ColumnDbType getColumnDbType();
}
