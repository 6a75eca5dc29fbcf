/*
 * Holds the SQLite schema constants shared by the statistics database: the file name and version,
 * the table and column names, the create statement and the row limit per upload batch.
 */
package com.fentavo.find.support.statistics;

public class StatisticsDBUtils {

	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "dclog.db";
	public static final String TABLE_NAME = "dclog_table";
	public static final String DCLOG_ID = "dclog_id";
	public static int ID_INDEX = 0;
	public static final String DCLOG_NAME = "dclog_name";

	public StatisticsDBUtils() {
	}

	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME
			+ " ("
			+ DCLOG_ID
			+ " LONG primary key, "
			+ DCLOG_NAME + " text);";

	// When communicate with server, max count string
	public static final int MAX_COUNT = 20;
}
