/*
 * Creates the history_db database with one history_search table; at version 1 there is nothing to
 * upgrade.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchHistoryDbHelper extends SQLiteOpenHelper {
	private final static String dbname = "history_db";
	private final static String tablename = "history_search";

	/**
	 * The unique constraint on value lets an insert or replace drop the older row that has the
	 * same text.
	 */
	private final static String sql = "create table "+ tablename
			+ " (_id integer  primary key autoincrement," +
					"value text unique," +
					"value_des text)";

	public SearchHistoryDbHelper(Context context) {
		super(context, dbname, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
