/*
 * Stores queued statistics records in one SQLite table, each a millisecond-based key with a text
 * payload, and serves them back in batches. The constructor opens a writable database that every
 * method then uses. After destroy, the methods return false or an empty result instead of touching
 * the database. Reads return at most the newest MAX_COUNT rows keyed by id, and deletion takes
 * that key set back, so callers pass in the batch they read.
 */
package com.fentavo.find.support.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.LongSparseArray;

public class StatisticsDatabase {

	private StatisticsDBHelper mHelper = null;

	private SQLiteDatabase mDatabase = null;

	private long mLastId = 0;

	public StatisticsDatabase(Context context) {
		mHelper = new StatisticsDBHelper(context);
		mDatabase = mHelper.getWritableDatabase();
	}

	public void destroy() {
		mHelper.close();
		mHelper = null;
		mDatabase = null;
	}

	public synchronized boolean insertStatisticsValue(String content) {
		boolean isInsert = false;
		if (null == mDatabase) {
			return isInsert;
		}
		try {

			ContentValues cv = new ContentValues();
			// The key is the current millisecond, moved past the last key used so that a second
			// insert in the same millisecond does not conflict on the primary key.
			long id = Math.max(System.currentTimeMillis(), mLastId + 1);
			// Example: with mLastId 1000 and a clock reading of 1000, the key becomes 1001, and a
			// further call in that millisecond uses 1002.
			mLastId = id;
			cv.put(StatisticsDBUtils.DCLOG_ID, id);
			cv.put(StatisticsDBUtils.DCLOG_NAME, content);

			if (mDatabase.insert(StatisticsDBUtils.TABLE_NAME, null, cv) > 0) {
				isInsert = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isInsert;
	}

	public synchronized LongSparseArray<String> getStatisticsValue() {
		LongSparseArray<String> recordList = new LongSparseArray<String>();
		if (null == mDatabase) {
			return recordList;
		}
		String[] columns = { StatisticsDBUtils.DCLOG_ID,
				StatisticsDBUtils.DCLOG_NAME };

		String orderBy = StatisticsDBUtils.DCLOG_ID + " DESC ";

		Cursor cursor = null;
		try {
			cursor = mDatabase.query(StatisticsDBUtils.TABLE_NAME, columns,
					null, null, null, null, orderBy);

			int count = 0;
			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();
				do {

					++count;
					// Rows arrive newest first, so stopping after MAX_COUNT keeps the 20 most
					// recent rows; older rows stay in the table for later batches.
					if (count > StatisticsDBUtils.MAX_COUNT) {
						break;
					}

					long record_id = cursor
							.getLong(cursor
									.getColumnIndex(StatisticsDBUtils.DCLOG_ID));
					String statics = cursor
							.getString(cursor
									.getColumnIndex(StatisticsDBUtils.DCLOG_NAME));
					recordList.put(record_id, statics);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return recordList;
	}

	public synchronized boolean deleteStatiticsValues(
			LongSparseArray<String> deleteList) {
		boolean isDelete = false;
		if (null == mDatabase || null == deleteList) {
			return isDelete;
		}
		try {

			int count = deleteList.size();
			for (int i = 0; i < count; ++i) {
				long id = deleteList.keyAt(i);
				String whereClauseString = StatisticsDBUtils.DCLOG_ID
						+ " = ?";
				String[] whereArgs = { id + "" };
				mDatabase.delete(StatisticsDBUtils.TABLE_NAME,
						whereClauseString, whereArgs);
			}
			// Reported once every key has been passed to delete, even if a key matched no row; an
			// empty list also returns true.
			isDelete = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isDelete;
	}
}
