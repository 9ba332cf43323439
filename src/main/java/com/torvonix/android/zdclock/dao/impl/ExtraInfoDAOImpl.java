/*
 * Stores typed key-value extras for clocks in the "extra_info" table, each row linked to a clock
 * through clock_id, using the generic BaseDAO helpers. Rows are mapped back by findByCursor from
 * their id, type and value. Lookups fetch all extras of a clock or one extra by clock and type,
 * and one overload runs on a database handle passed in by the caller.
 */
package com.torvonix.android.zdclock.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.AppDatabaseConfig;
import com.torvonix.android.zdclock.dao.IExtraInfoDAO;
import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.model.ExtraInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtraInfoDAOImpl extends BaseDAO<ExtraInfo> implements IExtraInfoDAO {

	/** 闹钟扩展表表名 */
	public static final String TABLE_NAME = "extra_info";
	
	public ExtraInfoDAOImpl(Context context) {
		super(TABLE_NAME, context, AppDatabaseConfig.getInstance());
	}

	@Override
	protected ExtraInfo findByCursor(Cursor cursor, int pos) {
		ExtraInfo extra = new ExtraInfo();
		int index = cursor.getColumnIndex("_id");
		extra.setId(cursor.getLong(index));
		
		index = cursor.getColumnIndex("type");
		extra.setType(cursor.getInt(index));
		
		index = cursor.getColumnIndex("value");
		extra.setValue(cursor.getString(index));
		return extra;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Map<String,String> idxMap = new HashMap<String, String>();
		
		idxMap.put("_id","INTEGER PRIMARY KEY");
		idxMap.put("type","INT");
		idxMap.put("value","TEXT");
		idxMap.put("clock_id","LONG");
		
		createTable(db, idxMap);
	}

	@Override
	public void deleteByClockId(long clockId) {
		getDatabase().delete(getTableName(), "clock_id=?", new String[]{asString(clockId)});
	}
	
	@Override
	public boolean save(ExtraInfo extra) {
		if (extra != null) {
			ContentValues values = new ContentValues();
			values.put("clock_id", extra.getClockId());
			values.put("type", extra.getType());
			values.put("value", extra.getValue());
			
			long ret = save(values);
			if (ret > 0) {
				extra.setId(ret);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public List<ExtraInfo> findListByClockId(long clockId) {
		String whereClause = "clock_id=?";
		String[] whereArgs = new String[]{Long.toString(clockId)};
		return findList(ALL_COLS, whereClause, whereArgs, "clock_id ASC");
	}

	@Override
	public ExtraInfo findItem(long clockId, int itemType) {
		String whereClause = "clock_id=? AND type=?";
		String[] whereArgs = new String[]{asString(clockId), asString(itemType)};
		return find(ALL_COLS, whereClause, whereArgs);
	}

	@Override
	public ExtraInfo findItem(SQLiteDatabase db, long clockId, int itemType) {
		String whereClause = "clock_id=? AND type=?";
		String[] whereArgs = new String[]{asString(clockId), asString(itemType)};
		return find(db, ALL_COLS, whereClause, whereArgs);
	}
}
