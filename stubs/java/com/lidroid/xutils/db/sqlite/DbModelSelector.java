/** Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers. */
package com.lidroid.xutils.db.sqlite;

import android.text.TextUtils;

/** A Selector reading chosen columns or expressions (by alias), optionally grouped. */
public class DbModelSelector {
	private final Selector selector;
	private final String columns;
	private final String groupBy;
	private String orderBy;

	DbModelSelector(Selector selector, String[] columnExpressions, String groupBy) {
		this.selector = selector;
		this.groupBy = groupBy;
		if (columnExpressions != null && columnExpressions.length > 0) {
			columns = TextUtils.join(", ", columnExpressions);
		} else {
			// groupBy alone reads the grouped column
			columns = groupBy != null ? groupBy : "*";
		}
	}

	public Selector getSelector() {
		return selector;
	}

	public DbModelSelector orderBy(String columnName, boolean desc) {
		orderBy = Selector.joinOrderBy(orderBy, columnName, desc);
		return this;
	}

	public String toSql() {
		return selector.toSql(columns, groupBy, orderBy);
	}
}
