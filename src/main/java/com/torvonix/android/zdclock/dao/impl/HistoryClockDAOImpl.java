/*
 * Stores and reads finished alarm records in the "history" table, using BaseDAO for table
 * creation, inserts and queries. onCreate defines the columns. save copies a HistoryClock's fields
 * into ContentValues and stamps create_time with the moment of insert, and findByCursor maps a row
 * back into an object. All three query methods sort or filter on create_time, so the time a record
 * was saved, not its alarm time, decides both the order and which records count as today's. delete
 * removes at most one row, chosen by _id.
 */
package com.torvonix.android.zdclock.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.AppDatabaseConfig;
import com.torvonix.android.zdclock.dao.IHistoryClockDAO;
import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.logic.impl.ClockHelper;
import com.torvonix.android.zdclock.model.HistoryClock;
import com.torvonix.android.zdclock.util.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryClockDAOImpl extends BaseDAO<HistoryClock> implements IHistoryClockDAO {
    /**
     * Passed to the BaseDAO constructor, which binds this DAO to the history table.
     */
    public static String TABLE_NAME = "history";

    public HistoryClockDAOImpl(Context context){
        super(TABLE_NAME, context, AppDatabaseConfig.getInstance());
    }

    @Override
    protected HistoryClock findByCursor(Cursor cursor, int position) {
        // The finished flag has no column; every record read back from this table is set to true,
        // whatever the row holds.
        HistoryClock hc = new HistoryClock();
        hc.setFinished(true);
        // Each column is looked up by name, so reads do not depend on the order in which
        // onCreate's HashMap handed the columns to createTable.
        int index = cursor.getColumnIndex("_id");
        hc.setId(cursor.getLong(index));
        index = cursor.getColumnIndex("alarm_time");
        hc.setAlarmTime(cursor.getLong(index));
        index = cursor.getColumnIndex("create_time");
        hc.setCreateTime(cursor.getLong(index));
        index = cursor.getColumnIndex("is_vibrate");
        index = cursor.getColumnIndex("lunar");
        hc.setLunar(cursor.getString(index));
        index = cursor.getColumnIndex("template_type");
        hc.setTemplateType(cursor.getInt(index));
        index = cursor.getColumnIndex("distance");
        // distance is declared INT in onCreate but read with getLong; SQLite keeps both as one
        // integer storage class, so no value is cut off.
        hc.setDistance(cursor.getLong(index));
        index = cursor.getColumnIndex("clock_id");
        hc.setClockId(cursor.getLong(index));
        index = cursor.getColumnIndex("loop_type");
        hc.setLoopType(cursor.getInt(index));
        index = cursor.getColumnIndex("loop_gap_value");
        // loop_gap_value holds the list as text; getLongListFromString rebuilds the list that save
        // wrote with getStringFromLongList.
        hc.setLoopGapValueList(ClockHelper.getLongListFromString(cursor.getString(index)));
        index = cursor.getColumnIndex("next_alarm_time");
        hc.setNextAlarmTime(cursor.getLong(index));
        index = cursor.getColumnIndex("deal_type");
        hc.setDealType(cursor.getInt(index));
        index = cursor.getColumnIndex("type");
        hc.setType(cursor.getInt(index));
        index = cursor.getColumnIndex("note");
        hc.setNote(cursor.getString(index));
        index = cursor.getColumnIndex("loop_size");
        hc.setLoopSize(cursor.getInt(index));
        index = cursor.getColumnIndex("on_time");
        hc.setOnTime(cursor.getLong(index));
        index = cursor.getColumnIndex("clock_create_time");
        hc.setClockCreateTime(cursor.getLong(index));
        index = cursor.getColumnIndex("pre_time");
        hc.setPreTime(cursor.getLong(index));
        index = cursor.getColumnIndex("title");
        hc.setTitle(cursor.getString(index));
        return hc;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Maps each column name to its SQLite type for createTable. _id as INTEGER PRIMARY KEY is
        // filled by SQLite on insert, which is why save never puts it.
        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "INTEGER PRIMARY KEY");
        map.put("create_time", "LONG");
        map.put("alarm_time", "LONG");
        map.put("next_alarm_time", "LONG");
        map.put("pre_time", "LONG");
        map.put("template_type", "INT");
        map.put("loop_type", "INT");
        map.put("loop_gap_value", "TEXT");
        map.put("note", "TEXT");
        map.put("lunar", "TEXT");
        map.put("is_vibrate", "INT");
        map.put("ring_tone_path", "TEXT");
        map.put("icon_path", "TEXT");
        map.put("distance", "INT");
        map.put("clock_id", "LONG");
        map.put("delay_count", "INT");
        map.put("deal_type", "INT");
        map.put("type", "INT");
        map.put("loop_size", "INT");
        map.put("on_time", "LONG");
        map.put("clock_create_time", "LONG");
        map.put("title", "TEXT");
        createTable(db, map);
    }

    @Override
    public boolean save(HistoryClock historyClock) {
        ContentValues values = new ContentValues();
        values.put("alarm_time", historyClock.getAlarmTime());
        // create_time is the insert moment, not a value taken from the object, so findList,
        // findAll and findTodayList order and filter by when the record was saved.
        values.put("create_time", System.currentTimeMillis());
        values.put("loop_type", historyClock.getLoopType());
        values.put("lunar", historyClock.getLunar());
        values.put("next_alarm_time", historyClock.getNextAlarmTime());
        values.put("note", historyClock.getNote());
        values.put("pre_time", historyClock.getPreTime());
        values.put("template_type", historyClock.getTemplateType());
        values.put("distance", historyClock.getDistance());
        values.put("clock_id", historyClock.getClockId());
        values.put("delay_count", historyClock.getDelayCount());
        // Stored as text so that findByCursor can turn it back into a list with
        // getLongListFromString.
        values.put("loop_gap_value", ClockHelper.getStringFromLongList(historyClock.getLoopGapValueList()));
        values.put("deal_type", historyClock.getDealType());
        values.put("type", historyClock.getType());
        values.put("loop_size", historyClock.getLoopSize());
        values.put("on_time", historyClock.getOnTime());
        values.put("clock_create_time", historyClock.getClockCreateTime());
        values.put("title", historyClock.getTitle());

        // An id of 0 or less counts as failure and leaves the object's id untouched; on success
        // the new id is copied onto the object.
        long id = save(values);
        boolean result = id > 0;
        if (result) {
            historyClock.setId(id);
        }
        return result;
    }

    @Override
    public boolean delete(long historyClockId) {
        // _id is the primary key, so at most one row can match. true means that row was removed;
        // false means no row had this id.
        return 1 == getDatabase().delete(getTableName(), "_id=?", new String[] {asString(historyClockId)});
    }

    @Override
    public List<HistoryClock> findList(int count) {
        // Newest saved first; the cursor and count are both handed to findListByCursor, which
        // builds the returned list.
        Cursor cursor = query(ALL_COLS, null, null, "create_time DESC", null);
        return findListByCursor(cursor, count);
    }

    @Override
    public List<HistoryClock> findTodayList() {
        final String field = "create_time";
        // times[0] and times[1] are today's lower and upper bounds from TimeUtils, and the query
        // includes both ends; a record saved exactly at times[1] is still returned.
        long[] times = TimeUtils.getTodayTimeMillis();
        // SQLite takes selection arguments as strings, hence asString. Results run oldest first,
        // the reverse of findList.
        Cursor cursor = query(ALL_COLS, field + ">=? AND "
                + field + "<=?", new String[] {asString(times[0]), asString(times[1])}, field + " ASC", null);
        return findListByCursor(cursor);
    }

    @Override
    public List<HistoryClock> findAll() {
        // Same newest-first order as findList, but with no count argument.
        return findList(ALL_COLS, null, null, "create_time DESC");
    }
}
