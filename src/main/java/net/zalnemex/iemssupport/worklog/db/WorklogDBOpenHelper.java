/*
 * Creates the local SQLite database Worklog.db, whose only table, Worklog, keeps an autoincrement
 * _id plus vclid, date and worklogdata for each row.
 */
package net.zalnemex.iemssupport.worklog.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WorklogDBOpenHelper extends SQLiteOpenHelper {
	public WorklogDBOpenHelper(Context context) {
		// At version 1, onCreate runs only when the database file does not exist yet.
		super(context, "Worklog.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table Worklog (_id integer primary key autoincrement, vclid varchar(20), date String, worklogdata String)");	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
