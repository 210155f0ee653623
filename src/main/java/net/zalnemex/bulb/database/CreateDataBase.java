package net.zalnemex.bulb.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据库: the tables DataBaseDAO and its callers use. All three are local caches, so an
 * upgrade drops and recreates them.
 */
public class CreateDataBase extends SQLiteOpenHelper {

	public CreateDataBase(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 最近搜索 (DataBaseDAO.queryRecentSearch/addRecentSearch)
		db.execSQL("CREATE TABLE IF NOT EXISTS recent_search ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, _user_id TEXT, _vcl_id TEXT, "
				+ "_device_code TEXT, _chassis_code TEXT, _esn TEXT, _cus_code TEXT)");
		// 报表缓存，按天 (DownLoadReportTask)
		db.execSQL("CREATE TABLE IF NOT EXISTS cty_report ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, dttype TEXT, "
				+ "cuscode TEXT, savetime TEXT, content TEXT)");
		// 车辆缓存: rows {vclId, vclNum} written by insertList, searched by plate (SearchCarTask)
		db.execSQL("CREATE TABLE IF NOT EXISTS cty_car ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, vclId TEXT, vclNum TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS recent_search");
		db.execSQL("DROP TABLE IF EXISTS cty_report");
		db.execSQL("DROP TABLE IF EXISTS cty_car");
		onCreate(db);
	}
}
