/*
 * Keeps two SQLite tables in the database file ar.info: ar_info holds per-marker entries read and
 * written as MimeInfo, and act_info holds activity entries read and written as ActInfo. Inserts
 * open a writable database and return the row id from SQLiteDatabase.insert, which is -1 on
 * failure. The query methods read every row of a table and build model objects column by column.
 * ar_info rows come back as a map keyed by name, and act_info rows as a list with the newest
 * first.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.model.ActInfo;
import cn.garretix.sightplus.model.MimeInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ArInfoDbHelper extends SQLiteOpenHelper {

	private final String tag = getClass().getSimpleName();
	/**
	 * Version 2 added the activitytype column; raising this number makes onUpgrade run for
	 * existing databases.
	 */
	private static int DB_VERSION = 2;

	public ArInfoDbHelper(Context context) {
		super(context, "ar.info", null, DB_VERSION);
	}

	/**
	 * Runs only for a fresh database, so ar_info is created with activitytype already present and
	 * needs no upgrade step.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table ar_info (id integer primary key autoincrement, " +
				"type integer, " +
				"name text not null, " +
				"desc text, " +
				"ieid text, " +
				"activitytype text)");
		db.execSQL("create table act_info (id integer primary key autoincrement, " +
				"name text not null, " +
				"desc text, " +
				"video text, " +
				"photo text not null, " +
				"link text not null," +
				"_id text not null, " +
				"time text not null)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version 1 database lacks activitytype and gets it here; a version 2 or later database
		// is left unchanged.
		if(oldVersion < 2){
			db.execSQL("ALTER TABLE ar_info ADD COLUMN activitytype text");
	    }
	}

	public long insertMimeInfo(MimeInfo mimeInfo){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("type", mimeInfo.getType());
		values.put("name", mimeInfo.getName());
		values.put("desc", mimeInfo.getDesc());
		values.put("ieid", mimeInfo.getIeId());
		values.put("activitytype", mimeInfo.getActivityType());
		return db.insert("ar_info", null, values);
	}
	public long insertActInfo(ActInfo actInfo){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("name", actInfo.getArName());
		// The model's id goes into the text column _id; the table's own integer id is assigned by
		// autoincrement.
		values.put("_id", actInfo.getId());
		values.put("desc", actInfo.getDesc());
		values.put("link", actInfo.getLink());
		values.put("time", actInfo.getTime());
		values.put("photo", actInfo.getPhoto());
		values.put("video", actInfo.getVideo());
		return db.insert("act_info", null, values);
	}
	
	public HashMap<String, MimeInfo> queryMimeInfos(){
		SQLiteDatabase db = this.getReadableDatabase();
		HashMap<String, MimeInfo> mimeInfos = new HashMap<String, MimeInfo>();
		// No ordering is given, so rows arrive in whatever order SQLite returns them.
		Cursor cursor = db.query("ar_info", null, null, null, null, null, null);
		if(cursor != null){
			if(cursor.moveToFirst()){
				do{
					String markerId = cursor.getString(cursor.getColumnIndex("name"));
					MimeInfo mimeInfo = new MimeInfo();
					mimeInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
					mimeInfo.setType(cursor.getString(cursor.getColumnIndex("type")));
					mimeInfo.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
					mimeInfo.setIeId(cursor.getString(cursor.getColumnIndex("ieid")));
					mimeInfo.setActivityType(cursor.getString(cursor.getColumnIndex("activitytype")));
					ArLog.d(tag, "info load:  " + mimeInfo.toString());
					// The map is keyed by the name column, so when two rows share a name, the row
					// read later replaces the earlier one.
					mimeInfos.put(markerId, mimeInfo);
				}while(cursor.moveToNext());
			}
		}
		cursor.close();
		return mimeInfos;
	}
	public ArrayList<ActInfo> queryActInfos(){
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<ActInfo> mimeInfos = new ArrayList<ActInfo>();
		// Ordering by id descending puts the most recently inserted row first in the list.
		Cursor cursor = db.query("act_info", null, null, null, null, null, "id desc");
		if(cursor != null){
			if(cursor.moveToFirst()){
				do{
					ActInfo actInfo = new ActInfo();
					actInfo.setArName(cursor.getString(cursor.getColumnIndex("name")));
					actInfo.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
					actInfo.setId(cursor.getString(cursor.getColumnIndex("_id")));
					actInfo.setLink(cursor.getString(cursor.getColumnIndex("link")));
					actInfo.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
					actInfo.setTime(cursor.getString(cursor.getColumnIndex("time")));
					actInfo.setVideo(cursor.getString(cursor.getColumnIndex("video")));
					ArLog.d(tag, "desc load:  " + actInfo.toString());
					mimeInfos.add(actInfo);
				}while(cursor.moveToNext());
			}
		}
		cursor.close();
		return mimeInfos;
	}
	
}
