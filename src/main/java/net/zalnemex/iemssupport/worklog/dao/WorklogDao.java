/*
 * Keeps one worklog text and date per vehicle id in the Worklog table, opened through
 * WorklogDBOpenHelper. add only inserts for an id with no stored text, and replacing an existing
 * entry goes through updataworklogdate. The find methods return an empty string when nothing
 * matches.
 */
package net.zalnemex.iemssupport.worklog.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import net.zalnemex.iemssupport.worklog.db.WorklogDBOpenHelper;

import org.apache.commons.lang.StringUtils;

public class WorklogDao {

	private WorklogDBOpenHelper helper;

	public WorklogDao(Context context) {
		helper = new WorklogDBOpenHelper(context);
	}

	public boolean add(String vclid, String date, String worklogdata) {
		boolean b = true;
		// 得到连接数据库的工具
		SQLiteDatabase db = helper.getWritableDatabase();
		String historydata = findworklog(vclid);
		String a = "";
		// findworklog returns its empty default when no row exists, which is the only case that
		// inserts. Any stored text makes add return false without writing anything.
		if (StringUtils.equalsIgnoreCase(historydata, a)) {
			db.execSQL("insert into Worklog (vclid,date,worklogdata) values (?,?,?)", new Object[] { vclid, date,
					worklogdata });
			Log.e("adddata", "add" + vclid + date + worklogdata);
		} else {
			b = false;
		}

		return b;
	}

	public String findworklog(String vclid) {
		String worklogdata = "";
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("Select worklogdata from Worklog where vclid=?", new String[] { vclid });
		// moveToFirst followed by break reads just the first matching row; with no rows the loop
		// body is skipped and the default stays.
		while (c.moveToFirst()) {
			worklogdata = c.getString(0);
			Log.e("findworklog", "findworklog" + vclid);
			break;
		}
		c.close();
		return worklogdata;
	}

	public String findworklogdate(String vclid) {
		String worklogdate = "";
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("Select date from Worklog where vclid=?",new String[] { vclid });
		while (c.moveToFirst()) {
			worklogdate = c.getString(0);
			Log.e("findworklogdate", "findworklogdate" + vclid);
			break;
		}
		c.close();
		return worklogdate;

	}

	public void updataworklogdate(String vclid, String date, String worklogdata) {
		// 得到连接数据库的工具
		SQLiteDatabase db = helper.getWritableDatabase();
		// vclid is both set and matched, so the id itself is unchanged and every row for it gets
		// the new date and text.
		db.execSQL("update Worklog set vclid=?, date=? ,worklogdata=? where vclid=?", new String[] { vclid, date,
				worklogdata,vclid });
		Log.e("updataworklogdate", "updataworklogdate" + vclid);
	}

}
