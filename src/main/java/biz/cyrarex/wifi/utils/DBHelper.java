package biz.cyrarex.wifi.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the local user table.
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * 创建用户表。
	 */
	private static final String SQL_CREATE_USER = "create table user("
			+ "_id Integer primary key autoincrement," + "account String," + "pwd String,"
			+ "chineseName String," + "email String," + "mobile String," + "lastDate String,"
			+ "sex String," + "birthday String," + "nationality String," + "province String,"
			+ "cities String," + "registTime String," + "status real," + "type String,"
			+ "skin String," + "modifyTime String," + "modifyId String," + "rid String,"
			+ "imageUrl String," + "score String" + ")";

	/**
	 * This runs only when the database file does not exist yet. Existing databases keep their old
	 * user table, because onUpgrade does nothing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_USER);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	protected DBHelper() {
		super((Context) null, (String) null, 1, new SQLiteDatabase.OpenParams.Builder().build());
	}
}
