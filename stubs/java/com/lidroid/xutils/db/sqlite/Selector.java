/** Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers. */
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableInfo;

import java.util.List;

/** A query over one entity table: where, order by and limit. */
public class Selector {
	private final Class<?> entityType;
	private WhereBuilder whereBuilder;
	private String orderBy;
	private int limit;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public Selector where(WhereBuilder whereBuilder) {
		this.whereBuilder = whereBuilder;
		return this;
	}

	public Selector where(String columnName, String op, Object value) {
		return where(WhereBuilder.b(columnName, op, value));
	}

	public Selector and(String columnName, String op, Object value) {
		if (whereBuilder == null) {
			return where(columnName, op, value);
		}
		whereBuilder.and(columnName, op, value);
		return this;
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderBy = joinOrderBy(orderBy, columnName, desc);
		return this;
	}

	static String joinOrderBy(String orderBy, String columnName, boolean desc) {
		String term = columnName + (desc ? " DESC" : "");
		return orderBy == null ? term : orderBy + ", " + term;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public DbModelSelector select(String... columnExpressions) {
		return new DbModelSelector(this, columnExpressions, null);
	}

	public DbModelSelector groupBy(String columnName) {
		return new DbModelSelector(this, null, columnName);
	}

	public String toSql(String columns) {
		return toSql(columns, null, orderBy);
	}

	String toSql(String columns, String groupBy, String orderBy) {
		StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM \"")
				.append(new TableInfo(entityType).name).append('"');
		if (whereBuilder != null) {
			sql.append(" WHERE ").append(whereBuilder.toSql());
		}
		if (groupBy != null) {
			sql.append(" GROUP BY ").append(groupBy);
		}
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		} else if (this.orderBy != null) {
			sql.append(" ORDER BY ").append(this.orderBy);
		}
		if (limit > 0) {
			sql.append(" LIMIT ").append(limit);
		}
		return sql.toString();
	}

	public String[] getArgs() {
		if (whereBuilder == null) {
			return null;
		}
		List<String> args = whereBuilder.getArgs();
		return args.toArray(new String[args.size()]);
	}
}
