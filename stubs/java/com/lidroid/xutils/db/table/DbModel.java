/** Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers. */
package com.lidroid.xutils.db.table;

import java.util.HashMap;
import java.util.Map;

/** One result row of a DbModelSelector query, by column name or alias. */
public class DbModel {
	private final Map<String, String> values = new HashMap<String, String>();

	public void add(String columnName, String value) {
		values.put(columnName, value);
	}

	public String getString(String columnName) {
		return values.get(columnName);
	}

	/** 0 for NULL, e.g. sum() over no rows. */
	public long getLong(String columnName) {
		String value = values.get(columnName);
		return value == null ? 0 : Long.parseLong(value);
	}
}
