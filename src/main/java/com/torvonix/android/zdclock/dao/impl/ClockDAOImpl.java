/*
 * Maps alarm clocks to and from rows of the "clock" SQLite table, including the nested media
 * settings, by extending the generic BaseDAO and using its query, count and save helpers. Each
 * read goes through findByCursor, which rebuilds a Clock by column name. Each write builds
 * ContentValues in getContentValues. Many queries share a filter of enabled rows ordered by
 * next_alarm_time ascending, and several add a template-type IN clause built by
 * getByTemplateTypesSelection. Saves, updates, deletes and enable toggles also raise a shared
 * "data changed" flag in the default SharedPreferences, which other code can read through
 * isDataChanged.
 */
package com.torvonix.android.zdclock.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.torvonix.android.zdclock.dao.AppDatabaseConfig;
import com.torvonix.android.zdclock.dao.IClockDAO;
import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.logic.impl.ClockHelper;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.util.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class ClockDAOImpl extends BaseDAO<Clock> implements IClockDAO {
	
	/** 闹钟表名 */
	public static final String TABLE_NAME = "clock";

	/**
	 * Binds this DAO to the "clock" table in the shared application database configuration.
	 */
	public ClockDAOImpl(Context context) {
		super(TABLE_NAME, context, AppDatabaseConfig.getInstance());
	}

	@Override
	protected Clock findByCursor(Cursor cursor, int pos) {
		Clock clock = new Clock();
		int index = cursor.getColumnIndex("_id");
		clock.setId(cursor.getLong(index));
		
		index = cursor.getColumnIndex("create_time");
		clock.setCreateTime(cursor.getLong(index));
		
		index = cursor.getColumnIndex("alarm_time");
		clock.setAlarmTime(cursor.getLong(index));
		
		index = cursor.getColumnIndex("next_alarm_time");
		clock.setNextAlarmTime(cursor.getLong(index));
		
		index = cursor.getColumnIndex("pre_time");
		clock.setPreTime(cursor.getLong(index));
		
		index = cursor.getColumnIndex("template_type");
		clock.setTemplateType(cursor.getInt(index));
		
		index = cursor.getColumnIndex("is_enabled");
		// Boolean flags are stored as INT 1 or 0, so any other stored value reads as false.
		clock.setEnabled(cursor.getInt(index) == 1);
		
		index = cursor.getColumnIndex("loop_gap_value");
		// The loop gap list is stored as one string and parsed back into a list of longs by
		// ClockHelper, the inverse of the conversion in getContentValues.
		clock.setLoopGapValueList(ClockHelper.getLongListFromString(cursor.getString(index)));
		
		index = cursor.getColumnIndex("loop_type");
		clock.setLoopType(cursor.getInt(index));
		
		index = cursor.getColumnIndex("lunar");
		clock.setLunar(cursor.getString(index));
		
		index = cursor.getColumnIndex("note");
		clock.setNote(cursor.getString(index));
		
		index = cursor.getColumnIndex("delay_time");
		clock.setDelayTime(cursor.getLong(index));
		
		index = cursor.getColumnIndex("on_time");
		clock.setOnTime(cursor.getLong(index));
		
		index = cursor.getColumnIndex("delay_count");
		clock.setDelayCount(cursor.getInt(index));
		
		index = cursor.getColumnIndex("last_delay_type");
		clock.setLastDelayType(cursor.getInt(index));
		
		index = cursor.getColumnIndex("loop_size");
		clock.setLoopSize(cursor.getInt(index));
		
		index = cursor.getColumnIndex("is_create_history");
		clock.setCreateHistory(cursor.getInt(index) == 1);
		
		index = cursor.getColumnIndex("title");
		clock.setTitle(cursor.getString(index));
		
		index = cursor.getColumnIndex("icon_path");
		clock.setIconPath(cursor.getString(index));
		
		// Media settings share the clock's row, so a fresh MediaSettings is filled from the same
		// cursor position and attached to the clock.
		MediaSettings ms = new MediaSettings();
		index = cursor.getColumnIndex("is_vibrate");
		ms.setVibrate(cursor.getInt(index) == 1);
		
		index = cursor.getColumnIndex("is_cresc");
		ms.setCresc(cursor.getInt(index) == 1);
		
		index = cursor.getColumnIndex("is_silent_ring");
		ms.setSilentRing(cursor.getInt(index) == 1);
		
		index = cursor.getColumnIndex("duration");
		ms.setDuration(cursor.getLong(index));
		
		index = cursor.getColumnIndex("volume_value");
		// The media settings take the clock's template type, copied from the value already read
		// above, since the row keeps no separate column for it.
		ms.setTemplateType(clock.getTemplateType());
		ms.setVolumeValue(cursor.getInt(index));
		
		index = cursor.getColumnIndex("ring_tone_path");
		ms.setRingtonePath(cursor.getString(index));
		
		index = cursor.getColumnIndex("ring_tone_name");
		ms.setRingtoneName(cursor.getString(index));
		
		clock.setMediaSettings(ms);
		return clock;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Map<String,String> columnsMap = new HashMap<String, String>();
		columnsMap.put("_id","INTEGER PRIMARY KEY");
		columnsMap.put("create_time","LONG");
		columnsMap.put("alarm_time","LONG");
		columnsMap.put("next_alarm_time","LONG");
		columnsMap.put("pre_time","LONG");
		columnsMap.put("template_type","INT");
		columnsMap.put("is_enabled","INT");
		columnsMap.put("loop_type","INT");
		columnsMap.put("loop_gap_value","INT");
		columnsMap.put("note","TEXT");
		columnsMap.put("lunar","TEXT");
		columnsMap.put("is_vibrate","INT");
		columnsMap.put("ring_tone_path","TEXT");
		columnsMap.put("ring_tone_name","TEXT");
		columnsMap.put("icon_path","TEXT");
		columnsMap.put("delay_time","LONG");
		columnsMap.put("on_time","LONG");
		columnsMap.put("delay_count","INT");
		columnsMap.put("last_delay_type","INT");
		columnsMap.put("loop_size","INT");
		columnsMap.put("is_create_history","INT");
		columnsMap.put("is_cresc","INT");
		columnsMap.put("duration","LONG");
		columnsMap.put("is_silent_ring","INT");
		columnsMap.put("volume_value","INT");
		columnsMap.put("title","TEXT");
		
		createTable(db, columnsMap);
	}
	
	/**
	 * Inserts a new row and, when the insert returns a positive row id, writes that id back into
	 * the passed clock and raises the data-changed flag; a null clock or a failed insert returns
	 * false.
	 */
	public boolean save(Clock clock) {
		if (clock != null) {
			ContentValues values = getContentValues(clock);
			long ret = super.save(values);
			if (ret > 0) {
				clock.setId(ret);
				setDataChanged(getContext(), true);
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the full column set shared by save and update, so an update rewrites every listed
	 * column rather than only the changed ones.
	 */
	private ContentValues getContentValues(Clock clock) {
		ContentValues values = new ContentValues();
		// A create time of zero or less is treated as unset and replaced by the current time, so a
		// new clock gets a timestamp while an existing one keeps its own.
		if (clock.getCreateTime() > 0) {
			values.put("create_time", clock.getCreateTime());
		} else {
			values.put("create_time", TimeUtils.now());
		}
		values.put("next_alarm_time", clock.getNextAlarmTime());
		values.put("alarm_time", clock.getAlarmTime());
		values.put("pre_time", clock.getPreTime());
		values.put("template_type", clock.getTemplateType());
		values.put("is_enabled", clock.isEnabled() ? 1 : 0);
		values.put("loop_type", clock.getLoopType());
		values.put("loop_gap_value", ClockHelper.getStringFromLongList(clock.getLoopGapValueList()));
		values.put("note", clock.getNote());
		values.put("lunar", clock.getLunar());
		values.put("title", clock.getTitle());
		
		// When the clock has no media settings, the media columns are left out of the values, so
		// an update keeps their stored values.
		if (clock.getMediaSettings() != null) {
			MediaSettings ms = clock.getMediaSettings();
			values.put("is_vibrate", ms.isVibrate() ? 1 : 0);
			values.put("is_cresc", ms.isCresc() ? 1 : 0);
			values.put("is_silent_ring", ms.isSilentRing() ? 1 : 0);
			values.put("duration", ms.getDuration());
			values.put("volume_value", ms.getVolumeValue());
			values.put("ring_tone_path", ms.getRingtonePath());
			values.put("ring_tone_name", ms.getRingtoneName());
		}
		values.put("icon_path", clock.getIconPath());
		values.put("delay_time", clock.getDelayTime());
		values.put("on_time", clock.getOnTime());
		// Every save and every full update resets the snooze state to last type -1 and count 0,
		// whatever the clock object holds.
		values.put("last_delay_type", -1);
		values.put("delay_count", 0);
		values.put("loop_size", clock.getLoopSize());
		values.put("is_create_history", clock.isCreateHistory() ? 1 : 0);
		return values;
	}

	/**
	 * Succeeds only when exactly one row with the clock's id is rewritten; the data-changed flag
	 * is raised only then.
	 */
	public boolean update(Clock clock) {
		if (clock != null) {
			ContentValues values = getContentValues(clock);
			boolean updated = getDatabase().update(getTableName(), values, "_id=?", new String[]{asString(clock.getId())}) == 1;
			if (updated) {
				setDataChanged(getContext(), true);
			}
			return updated;
		}
		return false;
	}

	/**
	 * Returns enabled clocks whose next alarm is due now or already past, earliest first.
	 */
	public List<Clock> findBeforeList() {
		StringBuilder whereClause = new StringBuilder();
		whereClause.append("is_enabled").append("=? AND ")
		.append("next_alarm_time").append("<=?");
		String[] whereArgs = new String[]{"1",asString(System.currentTimeMillis())};
		StringBuilder order = new StringBuilder();
		order.append("next_alarm_time").append(" ASC");
		Cursor cursor = query(ALL_COLS, whereClause.toString(), whereArgs, order.toString(), null);
		return findListByCursor(cursor);
	}
	
	/**
	 * Same due-now filter as the overload above, narrowed to the given template types.
	 */
	public List<Clock> findBeforeList(int[] templateTypes) {
		StringBuilder whereClause = new StringBuilder();
		whereClause.append("is_enabled").append("=? AND ")
				   .append("next_alarm_time").append("<=? AND ")
				   .append(getByTemplateTypesSelection(templateTypes));
		
		String[] whereArgs = new String[]{
				"1",
				asString(System.currentTimeMillis())
		};
		
		StringBuilder order = new StringBuilder();
		order.append("next_alarm_time").append(" ASC");

		Cursor cursor = query(ALL_COLS, whereClause.toString(), whereArgs, order.toString(), null);
		return findListByCursor(cursor);
	}

	@Override
	public int countBefore(int... templateTypes) {
		StringBuilder whereClause = new StringBuilder();
		whereClause.append("is_enabled").append("=? AND ");
		whereClause.append("next_alarm_time").append("<=? AND ");
		whereClause.append(getByTemplateTypesSelection(templateTypes));
		String[] whereArgs = new String[]{
				"1", asString(System.currentTimeMillis())
		};
		return count(whereClause.toString(), whereArgs);
	}

	/**
	 * Exact match on next_alarm_time, so only enabled clocks set for that very millisecond are
	 * returned.
	 */
	public List<Clock> findListByNextAlarmTime(long nextAlarmTime) {
		Cursor cursor = query(ALL_COLS, 
						      "next_alarm_time=? AND is_enabled=1", 
						      new String[]{asString(nextAlarmTime)}, 
						      "next_alarm_time ASC", 
						      null);
		return findListByCursor(cursor);
	}
	
	/**
	 * Takes the earliest enabled alarm strictly after now and returns its time, or 0 when no
	 * enabled clock has a future alarm; only the first row is mapped.
	 */
	public long findNextAlarmTime() {
		StringBuilder whereClause = new StringBuilder();
		whereClause.append("is_enabled").append("=? AND ")
		.append("next_alarm_time").append(">?");
		String[] whereArgs = new String[]{"1",asString(TimeUtils.now())};
		StringBuilder order = new StringBuilder();
		order.append("next_alarm_time").append(" ASC");
		Cursor cursor = query(ALL_COLS, whereClause.toString(), whereArgs, order.toString(), null);
		try {
			if (cursor.moveToFirst()) {
				Clock clock = findByCursor(cursor, 0);
				return clock.getNextAlarmTime();
			}
		} finally {
			cursor.close();
		}
		return 0;
	}

	/**
	 * Writes only next_alarm_time; true when at least one row matched the id.
	 */
	public boolean updateNextAlarmTime(long id, long alarmTime) {
		ContentValues values = new ContentValues();
		values.put("next_alarm_time", alarmTime);
		return getDatabase().update(getTableName(), values, "_id=?", new String[]{asString(id)}) > 0;
	}
	
	public boolean updateOnTime(long id, long onTime) {
		ContentValues values = new ContentValues();
		values.put("on_time", onTime);
		return getDatabase().update(getTableName(), values, "_id=?", new String[]{asString(id)}) > 0;
	}
	
	public Clock find(long id) {
		return find(ALL_COLS, "_id=?", new String[]{asString(id)});
	}

	public List<Clock> findList(boolean isEnabled) {
		return findList(ALL_COLS, "is_enabled=?", 
				new String[]{isEnabled?"1":"0"}, 
				"next_alarm_time ASC");
	}
	
	public List<Clock> findAll() {
		return findAll("next_alarm_time ASC", ALL_COLS);
	}

	public boolean delete(long id) {
		int ret = getDatabase().delete(getTableName(), "_id=?", new String[]{asString(id)});
		boolean deleted = ret == 1;
		if (deleted) {
			setDataChanged(getContext(), true);
		}
		return deleted;
	}

	@Override
	public void setEnabled(long id, boolean isEnabled) {
		ContentValues values = new ContentValues();
		values.put("is_enabled", isEnabled?1:0);
		getDatabase().update(getTableName(), values, "_id=?", new String[]{asString(id)});
		setDataChanged(getContext(), true);
	}

	@Override
	public Clock findNextAlarmClockInOneMonth(int... templateTypes) {
		String ntatColumn = "next_alarm_time";
		// 30 days in milliseconds
		long afterOneMonth = TimeUtils.now() + 2592000000L;
		
		String whereClause = ntatColumn + ">? AND " + ntatColumn + "<=? AND ";
		whereClause += getByTemplateTypesSelection(templateTypes);
		Cursor cursor = query(ALL_COLS, 
							  "is_enabled=? AND " + whereClause, 
							  new String[]{"1", asString(TimeUtils.now()), asString(afterOneMonth)},
							  ntatColumn + " ASC", null);
		try {
			if (cursor.moveToFirst()) {
				return findByCursor(cursor, 0);
			}
			return null;
		} finally {
			cursor.close();
		}
	}
	
	@Override
	public Clock findNextAlarmClock(int... templateTypes) {
		String whereClause = getByTemplateTypesSelection(templateTypes);
		Cursor cursor = query(ALL_COLS, "is_enabled=? AND next_alarm_time>? AND " + whereClause,
					   new String[]{"1", asString(TimeUtils.now())},
					   "next_alarm_time ASC", null);
		try {
			if (cursor.moveToFirst()) {
				return findByCursor(cursor, 0);
			}
			return null;
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * 查询出enable的clock按照template type分组的结果
	 * @return map(key:template type, value:数量)
	 */
	public Map<Integer,Integer> findEnabledGroupByTemplateType() {
		// Groups enabled rows by template_type with COUNT(*), so column 0 is the type and column 1
		// its count; for example, three enabled clocks of type 2 yield the entry 2=3.
		Map<Integer,Integer> map = new HashMap<Integer, Integer>();
		Cursor cursor = getDatabase().query(getTableName(), 
											new String[]{"template_type","COUNT(*)"}, 
											"is_enabled=1", 
											null, 
											"template_type", 
											null, 
											null);
		try {
			if (cursor.moveToFirst()) {
				do {
					map.put(cursor.getInt(0), cursor.getInt(1));
				} while (cursor.moveToNext());
			}
		} finally {
			cursor.close();
		}
		return map;
	}

	/**
	 * The window starts at the current moment, not at midnight, and ends at today[1] from
	 * TimeUtils.getTodayTimeMillis, so alarms earlier today are excluded.
	 */
	public List<Clock> findTodayList(int... types) {
		long[] today = TimeUtils.getTodayTimeMillis();
		StringBuilder whereClause = new StringBuilder();
		whereClause.append("next_alarm_time>=? AND ");
		whereClause.append("next_alarm_time<=? AND ");
		whereClause.append("is_enabled=1 AND ");
		whereClause.append(getByTemplateTypesSelection(types));
		Cursor c = query(ALL_COLS, whereClause.toString(), 
				new String[]{asString(System.currentTimeMillis()), asString(today[1])}, 
				"next_alarm_time ASC", null);
		return findListByCursor(c);
	}
	
	@Override
	public int countTodayAlarm(int... templateTypes) {
		long[] today = TimeUtils.getTodayTimeMillis();
		StringBuilder whereClause = new StringBuilder();
		whereClause.append("next_alarm_time>=? AND ");
		whereClause.append("next_alarm_time<=? AND ");
		whereClause.append("is_enabled=1 AND ");
		whereClause.append(getByTemplateTypesSelection(templateTypes));
		String[] whereArgs = new String[]{
				asString(System.currentTimeMillis()),
				asString(today[1])};
		return count(whereClause.toString(), whereArgs);
	}

	@Override
	public void updateDelayInfo(long id, int delayType) {
		String sql = "UPDATE " + getTableName() + " SET "
				+ "last_delay_type=?,delay_count=delay_count+1"
				+ " WHERE _id=?";
		getDatabase().execSQL(sql, new Object[]{delayType, id});
	}

	@Override
	public int findDelayCount(long id) {
		Cursor c = query(new String[]{"delay_count"},  
				"_id=?", 
				new String[]{asString(id)}, null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}
	
	@Override
	public void resetDelay(Clock clock) {
		if (clock != null) {
			ContentValues values = new ContentValues();
			values.put("last_delay_type", -1);
			values.put("delay_count", 0);
			int result = getDatabase().update(getTableName(), values, 
					"_id=?", new String[]{asString(clock.getId())});
			if (result == 1) {
				clock.setLastDelayType(-1);
				clock.setDelayCount(0);
			}
		}
	}
	
	/**
	 * @brief 数据是否改变
	 */
	public static boolean isDataChanged(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_DATA_CHANGED_KEY, false);
	}

	/**
	 * @brief 设置数据改变
	 */
	public static void setDataChanged(Context context, boolean isDataChanged) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(IS_DATA_CHANGED_KEY, isDataChanged);
		edit.commit();
	}

	private static final String IS_DATA_CHANGED_KEY = "is_need_backup_key";
	
	@Override
	public boolean isExist(int templateType) {
		// Counts rows of the type whether they are enabled or not.
		Cursor cursor = getDatabase().query(getTableName(), ALL_COLS, "template_type=?", 
				new String[]{""+templateType}, null, null, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * Inlines the integer types straight into an IN clause, for example {1, 3} becomes
	 * "template_type in (1,3)"; an empty array gives "template_type in ()".
	 */
	private String getByTemplateTypesSelection(int[] types) {
		StringBuilder select = new StringBuilder();
		select.append("template_type in (");
		boolean flag = false;
		for (int n : types) {
			if (flag) {
				select.append(",");
			} else {
				flag = true;
			}
			select.append(n);
		}
		select.append(")");
		return select.toString();
	}



	@Override
	public int findPosInListOrByNextAlarmTimeAsc(long clockId, int... types) {
		Cursor ce = query(new String[]{"_id"}, 
				getByTemplateTypesSelection(types), 
				null, 
				"next_alarm_time ASC", null);
		try {
			int count = 0;
			if (ce.moveToFirst()) {
				do {
					if (ce.getLong(0) == clockId) {
						return count;
					}
					count ++;
				} while (ce.moveToNext());
			}
		} finally {
			ce.close();
		}
		return -1;
	}
	
	@Override
	public List<Clock> findListByTemplateTypes(int... types) {
		Cursor cur = query(ALL_COLS, 
				getByTemplateTypesSelection(types), 
				null, 
				"next_alarm_time ASC", null);
		return findListByCursor(cur);
	}
	
	@Override
	public Clock findByTemplateType(int type) {
		Cursor cur = query(ALL_COLS, "template_type=?",
				new String[]{""+type}, null);
		try {
			if (cur.moveToFirst()) {
				return findByCursor(cur, 0);
			}
			return null;
		} finally {
			cur.close();
		}
	}

	@Override
	public boolean updateTitle(long id, String title) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		// True only when exactly one row is updated.
		return 1 == getDatabase().update(getTableName(), values, "_id=?", new String[]{asString(id)});
	}
	
	/**
	 * Like the single-argument overload, narrowed to the given template types.
	 */
	public List<Clock> findListByNextAlarmTime(long nextAlarmTime, int... templateTypes) {
		
		String selections = getByTemplateTypesSelection(templateTypes);
		
		String where = selections + " AND next_alarm_time=? AND is_enabled=1";
		Cursor cursor = query(ALL_COLS, 
				where, 
				new String[] {asString(nextAlarmTime)}, 
				"next_alarm_time ASC", 
				null);
		return findListByCursor(cursor);
	}

	@Override
	public int countByNextAlarmTime(long nextAlarmTime) {
		return count("next_alarm_time=?", new String[] { asString(nextAlarmTime) });
	}

	@Override
	public int count(boolean isEnabled) {
		return count("is_enabled=?", new String[] { isEnabled ? "1" : "0" });
	}

	@Override
	public int updateDelayCount(long id, int delayType, int delayCount) {
		String sql = "UPDATE " + getTableName() + " SET "
		+ "last_delay_type=?,delay_count=?"
		+ " WHERE _id=?";
		getDatabase().execSQL(sql, new Object[]{delayType, delayCount, id});
		Clock c = find(id);
		return c != null ? c.getDelayCount() : 0;
	}
}
