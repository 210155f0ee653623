/*
 * Wraps one SQLite database, opened through a CreateDataBase helper, with calls to query, insert,
 * update and delete rows and to run raw SQL, and returns query rows as lists of maps keyed by
 * column name. Each public operation opens the shared db field with openDBRead or openDBWrite,
 * does its work, and closes it in a finally block, so no handle stays open between calls. Most
 * failures are caught, logged, and turned into sentinel returns such as null, -1 or -2 instead of
 * exceptions. The recent_search helpers chain several open/close cycles: look for an existing
 * entry, insert, count the user's rows, then trim the oldest beyond 20.
 */
package net.zalnemex.bulb.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.iemsbase.R;

import org.apache.commons.collections.MapUtils;

/**
 * 数据库操作的java Dao 提供诸如：查询、更新、删除 结果集转键值 等方法
 */
public class DataBaseDAO {
	
	//调试日志TAG
	private static String logTag = DataBaseDAO.class.getSimpleName();

	// 数据库对象
	public SQLiteDatabase db;
	// 创建数据库配置
	public CreateDataBase dbh;
	//数据库名称
	public static String dataBaseName = "iems0618.db3";

	/**
	 * 构造函数，创建数据库帮助类
	 * 
	 * @param context
	 *            上下文
	 */
	public DataBaseDAO(Context context) {
		// dbh is an instance field, so it is still null when a new object reaches this point, and
		// each DataBaseDAO builds its own helper.
		if (dbh == null) {
			Log.d("DataBaseDAO", "init database");
			// The version comes from a string resource, and Integer.valueOf throws
			// NumberFormatException outside the try when that text is not a whole number.
			int datebaseVersion = Integer.valueOf(
					context.getString(R.string.databaseversion));
			// Values below 1 are raised to 1, so a resource value of "0" or "-3" opens the
			// database at version 1.
			if(datebaseVersion < 1) datebaseVersion = 1;
			String varSDPath = CommonUtils.getSDCardRootPath();
			Log.d(logTag, "sd卡路径" + varSDPath);
			try {				
				dbh = new CreateDataBase(context, dataBaseName, datebaseVersion);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 查询某表全部数据 ，结果集的fieldname 当作Map 的key 没有参数占位符
	 * 
	 * @param tableName
	 *            表名
	 * @return 查询结果，出错返回null
	 */
	public List<Map<String, Object>> selectAll(String tableName) {

		// The result stays null whenever any step throws, so callers tell an error (null) apart
		// from a table with no rows (an empty list).
		List<Map<String, Object>> listResult = null;
		try{			
			// 打开数据库
			openDBRead();
			// tableName is concatenated into the SQL rather than bound, and the table needs an _id
			// column; the duplicate _id column writes the same key twice with the same value.
			Cursor cursor = db.rawQuery("select _id , * from " + tableName, null);
			listResult = new ArrayList<Map<String, Object>>();
			// 获取列数据
			String[] columnNames = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				Map<String, Object> rowValue = new HashMap<String, Object>();
				for (int i = 0; i < columnNames.length; i++) {
					// Every value is read with getString, so numbers come back as their text form
					// and SQL NULL becomes a null map value.
					rowValue.put(cursor.getColumnName(i), cursor.getString(i));
				}
				listResult.add(rowValue);
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
			Log.e(logTag, "查询数据库失败，错误信息 ：" + e.getLocalizedMessage());
			listResult = null;
		}finally{
			// 关闭数据库
			closeDB();
		}
		return listResult;
	}

	/**
	 * 查询数据库 ，结果集的fieldname 当作Map 的key
	 * 
	 * @param queryString
	 *            查询的sql 语句
	 * @param para
	 *            参数
	 * @return 查询结果，出错返回null
	 */
	public List<Map<String, Object>> select(String queryString, String[] para) {
		Log.d(logTag, "开始查询数据库");
		List<Map<String, Object>> listResult = null;
		try {
			// 打开数据库
			openDBRead();
			// para fills the ? placeholders in order; null means the query has none.
			Cursor cursor = db.rawQuery(queryString, para);
			listResult = new ArrayList<Map<String, Object>>();
			// 获取列数据
			String[] columnNames = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				Map<String, Object> rowValue = new HashMap<String, Object>();
				for (int i = 0; i < columnNames.length; i++) {
					rowValue.put(cursor.getColumnName(i), cursor.getString(i));
				}
				listResult.add(rowValue);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(logTag, "查询数据库失败，错误信息 ：" + e.getLocalizedMessage());
			listResult = null;
		} finally {
			// 关闭数据库
			closeDB();
		}
		return listResult;
	}

	/**
	 * 
	 * 带分页方式查询数据库 ，结果集的fieldname 当作Map 的key
	 * 
	 * @param queryString
	 *            查询的sql 语句
	 * @param para
	 *            查询参数
	 * @param pageNum
	 *            起始页，从0开始
	 * @param pageSize
	 *            每页的记录条数，不大于1时不分页
	 * @return 查询结果，出错返回null
	 */
	public List<Map<String, Object>> select(String queryString, String[] para,
			int pageNum, int pageSize) {
		String sql = queryString;
		// Example: pageNum 2 and pageSize 10 append " limit 10 offset 20"; a pageSize of 1 or less
		// leaves the query as it is, and a negative pageNum is treated as page 0.
		if (pageSize > 1) {
			pageNum = pageNum < 0 ? 0 : pageNum;
			int startpos = pageNum * pageSize;
			sql = queryString + " limit "+pageSize+" offset "+startpos;
		}
		List<Map<String, Object>> listResult = null;
		try {
			// 打开数据库
			openDBRead();
			Cursor cursor = db.rawQuery(sql, para);
			listResult = new ArrayList<Map<String, Object>>();
			// 获取列数据
			String[] columnNames = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				Map<String, Object> rowValue = new HashMap<String, Object>();
				for (int i = 0; i < columnNames.length; i++) {
					rowValue.put(cursor.getColumnName(i), cursor.getString(i));
				}
				listResult.add(rowValue);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(logTag, "查询数据库失败，错误信息 ：" + e.getLocalizedMessage());
			listResult = null;
		} finally {
			// 关闭数据库
			closeDB();
		}
		return listResult;
	}

	/**
	 * 删除数据
	 * 
	 * @param tableName
	 *            表名
	 * @param whereClause
	 *            删除条件
	 * @param whereArgs
	 *            参数
	 * @return 成功0 失败 -1
	 */
	public int delete(String tableName, String whereClause, String[] whereArgs) {
		try {
			// 打开数据库
			openDBWrite();
			// The deleted-row count from db.delete is discarded, so 0 means only that no exception
			// occurred, even when no row matched.
			db.delete(tableName, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(logTag, "删除数据库数据失败，错误信息 ：" + e.getLocalizedMessage());
			return -1;
		} finally {
			// 关闭数据库
			closeDB();
		}
		return 0;
	}
	
	/**
	 * 删除某表全部数据
	 * @param tableName 表名
	 * @return 成功 0   失败 -1；
	 */
	public int deleteAll(String tableName){
		try{
			openDBWrite();
			// SQLiteDatabase.delete adds no WHERE clause for an empty whereClause, so every row of
			// the table is removed.
			db.delete(tableName, "", new String[0]);
		}catch (Exception ee){
			ee.printStackTrace();
			Log.e(logTag, "删除数据库数据失败，错误信息 ：" + ee.getLocalizedMessage());
			return -1;
		}finally{
			closeDB();
		}
		return 0;
	}

	/**
	 * 插入数据
	 * 
	 * @param tableName
	 *            表名
	 * @param mapValue
	 *            表中键值对
	 * @return 返回插入行的ID，出错或没有数据时返回-2；
	 */
	public long insert(String tableName, Map<String, Object> mapValue) {
		// -2 survives both an empty map and a caught exception; SQLiteDatabase.insert itself
		// returns -1 when the row cannot be inserted.
		long returnValue = -2;
		Set<String> keys = mapValue.keySet();
		if (keys.size() > 0) {
			try {
				// 打开数据库
				openDBWrite();
				ContentValues tmpValue = new ContentValues();
				for (String key : keys) {
					// MapUtils.getString stores each value in its string form and replaces a null
					// value with "", so every column is written as text.
					tmpValue.put(key, MapUtils.getString(mapValue, key, ""));
				}
				returnValue = db.insert(tableName, null, tmpValue);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(logTag,
						"插入数据库数据失败，错误信息 ：" + e.getLocalizedMessage());
			} finally {
				// 关闭数据库
				closeDB();
			}
		}
		return returnValue;
	}
	
	/**
	 * 批量插入数据，列名取自第一条数据
	 * @param tableName 表名
	 * @param values 各行键值对
	 * @return 成功1 失败-2
	 */
	public long insertList(String tableName, List<Map<String, Object>> values){
		// Any exception sets -2, including an empty list, where values.get(0) throws, and a null
		// list.
		long returnValue = 1;
		SQLiteStatement stmt = null;
		Log.d("DatabaseDao", "insertList start");
		try{
			openDBWrite();
			Map<String, Object> tVal = values.get(0);
			Set<String> keys = tVal.keySet();
			String proName = "";
			String proValue = "";
			for(String key: keys){
				// For first-row keys a and b this builds "a , b" and "? , ?"; later rows are bound
				// in this same key order, missing keys bind "" and extra keys are ignored.
				proName += proName.equalsIgnoreCase("")?key: " , " + key;
				proValue += proValue.equalsIgnoreCase("")? "?" :
						" , ?";
			}
			String sql = "INSERT INTO " + tableName + " (" + proName + ") VALUES (" + proValue + ")";
			// All rows go in one transaction, so a row that fails skips setTransactionSuccessful
			// and none of the rows are kept.
			db.beginTransaction();
			stmt = db.compileStatement(sql);
			for(Map<String, Object> list: values){
				int i = 1;
				for(String key: keys){
					stmt.bindString(i, MapUtils.getString(list, key, ""));
					i++;
				}
				stmt.execute();
				// Bindings are cleared so each row starts from an empty statement before the next
				// round of bindString calls.
				stmt.clearBindings();
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			returnValue = -2;
			Log.e(logTag, "插入数据库数据失败，错误信息 ：" + e.getLocalizedMessage());
		}finally{
			if(stmt != null) stmt.close();
			// endTransaction commits only if setTransactionSuccessful ran and rolls back
			// otherwise; the checks keep it from running on a closed or never-opened handle.
			if(db != null && db.isOpen() && db.inTransaction()) db.endTransaction();
			Log.d("DatabaseDao", "insertList end");
			closeDB();
		}
		return returnValue;
	}
	

	/**
	 * 更新数据
	 * 
	 * @param tableName
	 *            表名
	 * @param mapValue
	 *            更新键值对
	 * @param whereClause
	 *            条件
	 * @param whereArgs
	 *            参数
	 * @return 成功0 失败或没有数据-1
	 */
	public int update(String tableName, Map<String, Object> mapValue,
			String whereClause, String[] whereArgs) {
		Set<String> keys = mapValue.keySet();
		// An empty map returns -1 without opening the database.
		if (keys.size() > 0) {
			try {
				openDBWrite();
				ContentValues tmpValue = new ContentValues();
				for (String key : keys) {
					tmpValue.put(key, MapUtils.getString(mapValue, key, ""));
				}
				// The affected-row count is discarded, so 0 is returned even when the where clause
				// matched nothing.
				db.update(tableName, tmpValue, whereClause, whereArgs);
				return 0;
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(logTag,
						"更新数据库数据失败，错误信息 ：" + e.getLocalizedMessage());
				return -1;
			} finally {
				closeDB();
			}
		}
		return -1;
	}

	/**
	 * 执行SQL
	 * 
	 * @param sql
	 *            sql
	 * @return 执行成功返回0，失败 -1
	 */
	public int exeSQL(String sql) {
		try {
			openDBWrite();
			// execSQL runs a single statement; only SQLException is mapped to -1, and other
			// runtime exceptions still propagate after closeDB runs.
			db.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e(logTag, "Sql执行失败，错误信息 ：" + e.getLocalizedMessage());
			return -1;
		} finally {
			closeDB();
		}
		return 0;
	}

	/**
	 * 执行SQL，参数不参与执行
	 * 
	 * @param sql
	 *            sql
	 * @param args
	 *            参数
	 * @return 执行成功返回0，失败 -1
	 */
	public int exeSQL(String sql, Object[] args) {
		try {
			openDBWrite();
			db.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e(logTag, "Sql执行失败，错误信息 ：" + e.getLocalizedMessage());
			return -1;
		} finally {
			closeDB();
		}
		return 0;
	}
	
	/**
	 * 可读写打开数据库，当前线程持有锁时等待
	 */
	public void openDBWrite() {
		// Spins and logs on every pass for as long as the current db is open and held by this
		// thread; when db is null or closed it falls straight through.
		while (null != db && db.isOpen() && db.isDbLockedByCurrentThread()) {
			Log.d(logTag, "数据库被锁住");
		}
		// Replaces the shared db field, which every other method then uses and closes, so calls on
		// one instance must not overlap.
		db = dbh.getWritableDatabase();
	}

	/**
	 * 打开数据库用于查询
	 */
	public void openDBRead() {
		// Reads also take the writable handle, so the two open methods differ only in the lock
		// wait.
		db = dbh.getWritableDatabase();
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		// The guard lets closeDB run after a failed open or a second time in a row without calling
		// close on a missing or closed handle.
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
	
	/**
	 * 查询最近搜索，按用户ID查询最新20条
	 * @param nameUser 用户ID
	 * @return 最近搜索列表
	 */
	public List<Map<String, Object>> queryRecentSearch(String nameUser){
		Log.d(logTag, "开始查询数据库");
		// The list starts empty rather than null, so on an error the caller gets whatever rows
		// were read before it.
		List<Map<String, Object>> listResult = new ArrayList<Map<String, Object>>();
		try{
			// 打开数据库
			openDBRead();
			// Newest first: the highest _id values come first, limited to this user's 20 most
			// recent rows.
			String sql = "SELECT * FROM recent_search WHERE _user_id = ?"
					+" ORDER BY _id DESC  LIMIT 20";
			Cursor c = db.rawQuery(sql, new String[]{nameUser});
			while (c.moveToNext()) {
				Map<String, Object> rowValue = new HashMap<String, Object>();
				// Keys match the ones addRecentSearch reads (code, name, chassisnumber,
				// esnnumber), so a result row can be passed back to it; getColumnIndex returns -1
				// for a missing column, and the getString call then throws.
				rowValue.put("code", c.getString(c.getColumnIndex("_vcl_id")));
				rowValue.put("name", c.getString(c.getColumnIndex("_device_code")));
				rowValue.put("chassisnumber", c.getString(c.getColumnIndex("_chassis_code")));
				rowValue.put("esnnumber", c.getString(c.getColumnIndex("_esn")));
				rowValue.put("cuscode", c.getString(c.getColumnIndex("_cus_code")));
				listResult.add(rowValue);
			}
			c.close();
		}catch(Exception e){
			e.printStackTrace();
			Log.e(logTag, "查询数据库失败，错误信息 ：" + e.getLocalizedMessage());
		}finally{
			// 关闭数据库
			closeDB();
		}
		return listResult;
	}
	
	/**
	 * 最近搜索添加数据，不存在时插入，超过20条时删除最早一条
	 * @param data 搜索数据
	 * @param userId 用户ID
	 * @param cusCode 客户编号
	 * @return 插入行的ID；已存在返回-2；没有数据返回-3
	 */
	public long addRecentSearch(Map<String, Object> data,String userId,String cusCode){
		long result = 0;
		//获取各数据
		String vclCode = MapUtils.getString(data, "code","");
		String deviceCode = MapUtils.getString(data, "name","");
		String chassisCode = MapUtils.getString(data, "chassisnumber","");
		String esnNumber = MapUtils.getString(data, "esnnumber","");
		String _id = "";
		
		// 先表示是否需要插入，插入后表示是否需要删除最早一条
		boolean needDele = true;
		// An empty map returns -3 without touching the database; a map with keys but no "code"
		// entry searches and stores an empty vehicle id.
		if(data.keySet().size() > 0){
			try{
				openDBRead();
				// Duplicates are judged only by user and code, so the same code with different
				// other fields counts as already present.
				String sql = "SELECT * FROM recent_search WHERE _user_id = ? AND _vcl_id = ? ";
				Cursor cursor = db.rawQuery(sql, new String[]{userId,vclCode});
				if(cursor.getCount() == 0){
					needDele = true;
				}else{
					needDele = false;
				}
				cursor.close();
			}catch(Exception e){
				e.printStackTrace();
				Log.e(logTag, "搜索历史==存储--查找是否存在出错："+e.getLocalizedMessage());
			}finally{
				closeDB();
				//如果不存在则插入
				if(needDele){
					try{
						openDBWrite();
						ContentValues cv = new ContentValues();
						cv.put("_user_id", userId);
						cv.put("_vcl_id", vclCode);
						cv.put("_device_code", deviceCode);
						cv.put("_chassis_code", chassisCode);
						cv.put("_esn", esnNumber);
						cv.put("_cus_code", cusCode);
						// result stays 0 if this throws; db.insert returns -1 on its own failure.
						result = db.insert("recent_search", null, cv);
					}catch(Exception e){
						e.printStackTrace();
						Log.e(logTag, "搜索历史==存储--加入新值出错："+e.getLocalizedMessage());
					}finally{
						closeDB();
						//判定数据库中是否大于20条，并取最早一条的ID
						try{
							openDBRead();
							String sql = "SELECT * FROM recent_search WHERE _user_id = ?  ORDER BY _id";
							Cursor cursor = db.rawQuery(sql, new String[]{userId});
							// Example: a user with 20 rows adds a new code, the count becomes 21,
							// and the first row in ascending _id order, the oldest, is removed.
							if(cursor.getCount() > 20){
								needDele = true;
							}else{
								needDele = false;
							}
							if(cursor.moveToFirst()){
								_id = cursor.getString(cursor.getColumnIndex("_id"));
							}
							cursor.close();
						}catch(Exception e){
							e.printStackTrace();
							Log.e(logTag, "搜索历史==存储--加入后--判定是否多于20时出错："+e.getLocalizedMessage());
						}finally{
							closeDB();
							//查询数据大于20则删除最久远数据
							if(needDele){
								try{
									openDBWrite();
									db.delete("recent_search", "_id = "+_id, null);
								}catch(Exception e){
									e.printStackTrace();
									Log.e(logTag, "搜索历史==存储--加入后--判定多于20条--删除最久记录时出错："+e.getLocalizedMessage());
								}finally{
									closeDB();
								}
							}
						}
					}
				}else{
					// An existing entry is neither inserted again nor moved to the top of the
					// list.
					result = -2;
				}
			}
		}else{
			return -3;
		}
		return result;
	}
	
}
