/** Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers. */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.db.table.TableInfo;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores entity objects in the SQLite database "xUtils.db" (one instance per database file).
 * Tables are made from the entity classes on the first save. Queries on a table that does not
 * exist yet give null (find) or 0 (count); update and delete then do nothing. SQL errors are
 * thrown as DbException.
 */
public class DbUtils {
	private static final String DB_NAME = "xUtils.db";
	private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();

	private final Context context;
	private SQLiteDatabase database;

	private DbUtils(Context context) {
		this.context = context;
	}

	public static synchronized DbUtils create(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String path = app.getDatabasePath(DB_NAME).getPath();
		DbUtils db = instances.get(path);
		if (db == null) {
			db = new DbUtils(app);
			instances.put(path, db);
		}
		return db;
	}

	private synchronized SQLiteDatabase db() {
		if (database == null || !database.isOpen()) {
			database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		}
		return database;
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = findAll(selector.limit(1));
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public <T> T findFirst(Class<T> entityType) throws DbException {
		return findFirst(Selector.from(entityType));
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		TableInfo table = new TableInfo(selector.getEntityType());
		if (!tableIsExist(table)) {
			return null;
		}
		Cursor cursor = query(selector.toSql("*"), selector.getArgs());
		try {
			List<T> list = new ArrayList<T>();
			while (cursor.moveToNext()) {
				list.add((T) table.newEntity(cursor));
			}
			return list;
		} finally {
			cursor.close();
		}
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	public DbModel findDbModelFirst(DbModelSelector selector) throws DbException {
		List<DbModel> list = findDbModelAll(selector);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public List<DbModel> findDbModelAll(DbModelSelector selector) throws DbException {
		if (!tableIsExist(new TableInfo(selector.getSelector().getEntityType()))) {
			return null;
		}
		Cursor cursor = query(selector.toSql(), selector.getSelector().getArgs());
		try {
			List<DbModel> list = new ArrayList<DbModel>();
			while (cursor.moveToNext()) {
				DbModel model = new DbModel();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					model.add(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(model);
			}
			return list;
		} finally {
			cursor.close();
		}
	}

	public long count(Selector selector) throws DbException {
		if (!tableIsExist(new TableInfo(selector.getEntityType()))) {
			return 0;
		}
		Cursor cursor = query(selector.toSql("COUNT(*)"), selector.getArgs());
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public long count(Class<?> entityType) throws DbException {
		return count(Selector.from(entityType));
	}

	public boolean tableIsExist(Class<?> entityType) throws DbException {
		return tableIsExist(new TableInfo(entityType));
	}

	private boolean tableIsExist(TableInfo table) {
		Cursor cursor = query("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { table.name });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	public void save(Object entity) throws DbException {
		insert(entity, false);
	}

	/** Inserts the entity and sets its auto-increment id to the new row's id. */
	public boolean saveBindingId(Object entity) throws DbException {
		TableInfo table = new TableInfo(entity.getClass());
		long rowId = insert(entity, false);
		if (rowId == -1) {
			return false;
		}
		if (table.autoIncrement) {
			table.setId(entity, rowId);
		}
		return true;
	}

	public void saveAll(List<?> entities) throws DbException {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				save(entity);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Replaces the row with the entity's id; an entity whose auto-increment id is unset is inserted and gets its id. */
	public void saveOrUpdate(Object entity) throws DbException {
		TableInfo table = new TableInfo(entity.getClass());
		if (table.autoIncrement && table.getId(entity) == null) {
			saveBindingId(entity);
		} else {
			insert(entity, true);
		}
	}

	public void saveOrUpdateAll(List<?> entities) throws DbException {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				saveOrUpdate(entity);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Writes the named columns (all when none are named) of the row with the entity's id. */
	public void update(Object entity, String... updateColumnNames) throws DbException {
		TableInfo table = new TableInfo(entity.getClass());
		update(table, entity, "\"" + table.idColumn + "\" = ?", Arrays.asList(ColumnConverterFactory.toColumnValue(table.getId(entity))), updateColumnNames);
	}

	/** Writes the named columns (all when none are named) of every row that matches. */
	public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
		TableInfo table = new TableInfo(entity.getClass());
		update(table, entity, whereBuilder.toSql(), new ArrayList<Object>(whereBuilder.getArgs()), updateColumnNames);
	}

	private void update(TableInfo table, Object entity, String where, List<Object> whereArgs, String[] updateColumnNames) {
		if (!tableIsExist(table)) {
			return;
		}
		List<String> names = Arrays.asList(updateColumnNames);
		StringBuilder sql = new StringBuilder("UPDATE \"").append(table.name).append("\" SET ");
		List<Object> args = new ArrayList<Object>();
		for (Map.Entry<String, Field> column : table.columns.entrySet()) {
			if (names.isEmpty() || names.contains(column.getKey())) {
				sql.append(args.isEmpty() ? "\"" : ", \"").append(column.getKey()).append("\" = ?");
				args.add(ColumnConverterFactory.toColumnValue(table.get(column.getValue(), entity)));
			}
		}
		if (args.isEmpty()) {
			return;
		}
		sql.append(" WHERE ").append(where);
		args.addAll(whereArgs);
		execute(sql.toString(), args, false);
	}

	public void delete(Object entity) throws DbException {
		TableInfo table = new TableInfo(entity.getClass());
		deleteById(entity.getClass(), table.getId(entity));
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		TableInfo table = new TableInfo(entityType);
		if (tableIsExist(table)) {
			execute("DELETE FROM \"" + table.name + "\" WHERE " + whereBuilder.toSql(), new ArrayList<Object>(whereBuilder.getArgs()), false);
		}
	}

	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		TableInfo table = new TableInfo(entityType);
		if (tableIsExist(table)) {
			execute("DELETE FROM \"" + table.name + "\" WHERE \"" + table.idColumn + "\" = ?",
					Arrays.asList(ColumnConverterFactory.toColumnValue(idValue)), false);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		TableInfo table = new TableInfo(entityType);
		if (tableIsExist(table)) {
			execute("DELETE FROM \"" + table.name + "\"", new ArrayList<Object>(), false);
		}
	}

	public void dropTable(Class<?> entityType) throws DbException {
		execute("DROP TABLE IF EXISTS \"" + new TableInfo(entityType).name + "\"", new ArrayList<Object>(), false);
	}

	/** INSERT (or REPLACE), leaving out an unset auto-increment id; returns the row id. */
	private long insert(Object entity, boolean replace) {
		TableInfo table = new TableInfo(entity.getClass());
		createTableIfNotExist(table);
		List<String> columns = new ArrayList<String>();
		List<String> marks = new ArrayList<String>();
		List<Object> args = new ArrayList<Object>();
		Object id = table.id == null ? null : table.getId(entity);
		if (id != null || table.id != null && !table.autoIncrement) {
			columns.add("\"" + table.idColumn + "\"");
			marks.add("?");
			args.add(ColumnConverterFactory.toColumnValue(id));
		}
		for (Map.Entry<String, Field> column : table.columns.entrySet()) {
			columns.add("\"" + column.getKey() + "\"");
			marks.add("?");
			args.add(ColumnConverterFactory.toColumnValue(table.get(column.getValue(), entity)));
		}
		return execute((replace ? "REPLACE INTO \"" : "INSERT INTO \"") + table.name + "\" (" + TextUtils.join(", ", columns)
				+ ") VALUES (" + TextUtils.join(", ", marks) + ")", args, true);
	}

	private void createTableIfNotExist(TableInfo table) {
		List<String> definitions = new ArrayList<String>();
		if (table.id != null) {
			definitions.add("\"" + table.idColumn + "\" "
					+ (table.autoIncrement ? "INTEGER PRIMARY KEY AUTOINCREMENT" : ColumnConverterFactory.getDbType(table.id.getType()) + " PRIMARY KEY"));
		}
		for (Map.Entry<String, Field> column : table.columns.entrySet()) {
			definitions.add("\"" + column.getKey() + "\" " + ColumnConverterFactory.getDbType(column.getValue().getType()));
		}
		execute("CREATE TABLE IF NOT EXISTS \"" + table.name + "\" (" + TextUtils.join(", ", definitions) + ")", new ArrayList<Object>(), false);
	}

	private Cursor query(String sql, String[] args) {
		try {
			return db().rawQuery(sql, args);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private long execute(String sql, List<Object> args, boolean insert) {
		try {
			SQLiteStatement statement = db().compileStatement(sql);
			try {
				for (int i = 0; i < args.size(); i++) {
					Object arg = args.get(i);
					if (arg == null) {
						statement.bindNull(i + 1);
					} else if (arg instanceof Double || arg instanceof Float) {
						statement.bindDouble(i + 1, ((Number) arg).doubleValue());
					} else if (arg instanceof Number) {
						statement.bindLong(i + 1, ((Number) arg).longValue());
					} else {
						statement.bindString(i + 1, arg.toString());
					}
				}
				if (insert) {
					return statement.executeInsert();
				}
				statement.execute();
				return 0;
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}
}
