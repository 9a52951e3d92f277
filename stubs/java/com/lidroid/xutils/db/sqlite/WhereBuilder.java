/** Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers. */
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.converter.ColumnConverterFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE clause of "column op ?" terms. Values go through the registered column converters, so
 * they compare as stored; a null value with "=" or "!=" becomes IS NULL or IS NOT NULL.
 */
public class WhereBuilder {
	private final StringBuilder sql = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().append(null, columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		return append("AND", columnName, op, value);
	}

	private WhereBuilder append(String conjunction, String columnName, String op, Object value) {
		if (conjunction != null) {
			sql.append(' ').append(conjunction).append(' ');
		}
		sql.append('"').append(columnName).append('"');
		Object columnValue = ColumnConverterFactory.toColumnValue(value);
		if (columnValue == null) {
			String trimmed = op.trim();
			if (trimmed.equals("=")) {
				sql.append(" IS NULL");
			} else if (trimmed.equals("!=") || trimmed.equals("<>")) {
				sql.append(" IS NOT NULL");
			} else {
				sql.append(' ').append(op).append(" NULL");
			}
		} else {
			sql.append(' ').append(op).append(" ?");
			args.add(String.valueOf(columnValue));
		}
		return this;
	}

	public String toSql() {
		return sql.toString();
	}

	public List<String> getArgs() {
		return args;
	}
}
