/** Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers. */
package com.lidroid.xutils.db.sqlite;

/** The SQLite column type of a ColumnConverter (the one the app's converter uses); the name is used in CREATE TABLE. */
public enum ColumnDbType {
	INTEGER
}
