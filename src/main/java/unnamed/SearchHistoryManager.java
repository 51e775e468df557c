/*
 * Stores and reads search terms in the history_search table through plain SQL. Adding a term that
 * already exists replaces its row, and listing returns at most 20 rows, newest first.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.garretix.sightplus.domain.search.HistoryBean;

import java.util.ArrayList;

public class SearchHistoryManager {

	private final SearchHistoryDbHelper historyDbHelper;

	public SearchHistoryManager(Context context) {
		historyDbHelper = new SearchHistoryDbHelper(context);
	}

	/**
	 * 添加一条搜索记录
	 **/
	public void addHistory(HistoryBean bean) {
		SQLiteDatabase db = historyDbHelper.getReadableDatabase();
		String sql = "insert or replace into history_search"
				+ "(value,value_des) values(?,?)";
		// Because value is unique, adding "shoes" again deletes its old row and inserts a new one
		// with a higher _id, which moves it to the top of listHistory.
		db.execSQL(sql, new Object[] { bean.value, bean.value_des });
	}

	/**
	 * 删除指定的搜索记录
	 **/
	public void deleteHistory(int _id) {
		SQLiteDatabase db = historyDbHelper.getReadableDatabase();
		String sql = "delete from history_search"
				+ " where _id=?";
		db.execSQL(sql, new Object[] { _id });
	}

	/**
	 * 清空搜索纪录
	 **/
	public void clearHistory() {
		SQLiteDatabase db = historyDbHelper.getReadableDatabase();
		String sql = "delete from history_search";
		db.execSQL(sql);
	}

	/**
	 * 获取数据表中搜索记录的条目
	 **/
	public long countHistory() {
		SQLiteDatabase db = historyDbHelper.getReadableDatabase();
		String sql = "select count(*) from history_search";
		Cursor cursor = db.rawQuery(sql, null);
		// count(*) always returns exactly one row, so its first column holds the count, which is 0
		// for an empty table.
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		cursor.close();
		return count;
	}

	/**
	 * 取出最近20条搜索纪录
	 **/
	public ArrayList<HistoryBean> listHistory() {
		HistoryBean historyBean = null;
		ArrayList<HistoryBean> list = new ArrayList<HistoryBean>();
		SQLiteDatabase db = historyDbHelper.getReadableDatabase();

		// Ordered by _id descending with a limit of 20, so it returns the newest 20 rows, or fewer
		// if the table holds less.
		Cursor cursor = db.query("history_search", null, null,
				null, null, null, "_id desc", "20");

		if (cursor != null) {
			while (cursor.moveToNext()) {
				String value = cursor.getString(cursor.getColumnIndex("value"));
				String value_des = cursor.getString(cursor.getColumnIndex("value_des"));
				historyBean = new HistoryBean(value, value_des);
				list.add(historyBean);
			}
			cursor.close();
		}
		db.close();
		return list;
	}
}
