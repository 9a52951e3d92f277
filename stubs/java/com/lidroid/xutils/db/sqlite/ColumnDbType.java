/** Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers. */
package com.lidroid.xutils.db.sqlite;

/** SQLite column types; the name is used in CREATE TABLE. */
public enum ColumnDbType {
	INTEGER, REAL, TEXT, BLOB
}
