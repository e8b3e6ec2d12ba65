/*
 * Opens the app database file and, on first use, creates both the user table and the notification
 * table. Any change of version drops both tables and rebuilds them, which discards stored sessions
 * and notifications.
 */
package ar.com.dorravan.doc24commons.persistent;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "doc24.db1";
	private static final int DATABASE_VERSION = 6;

	private SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(SessionSQLiteHelper.DATABASE_CREATE);
		database.execSQL("create table notification(_id integer primary key autoincrement, type text not null, message text not null, datetime integer not null, state integer not null, id_consultation integer not null);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + SessionSQLiteHelper.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS notification");
		onCreate(db);
	}

	/**
	 * Single shared helper; only the context passed on the first call is kept, and later contexts
	 * are ignored.
	 */
	private static SQLiteHelper _instance;
	public static SQLiteHelper instance(Context context)
	{
		if (_instance==null) {
			_instance = new SQLiteHelper(context);
		}
		return _instance;		
	}

}
