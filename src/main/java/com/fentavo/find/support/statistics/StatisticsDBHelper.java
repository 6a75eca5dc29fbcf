package com.fentavo.find.support.statistics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens dclog.db and creates its one table on first use.
 */
public class StatisticsDBHelper extends SQLiteOpenHelper {

	public StatisticsDBHelper(Context context) {
		super(context, StatisticsDBUtils.DATABASE_NAME, null,
				StatisticsDBUtils.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(StatisticsDBUtils.CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists; the create statement keeps any rows already there.
		onCreate(db);
	}
}
