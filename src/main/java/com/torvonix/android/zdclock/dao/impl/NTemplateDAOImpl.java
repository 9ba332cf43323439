/*
 * Stores NTemplate records in the net_template table and reads them back by tpl_id, by enabled
 * flag or by alarm style. save maps model fields onto columns with different names, for example
 * name to title, isShow to is_enabled and vid to view_id. findByCursor maps them back, so the two
 * must change together. The instance keeps the row id of its last successful save in lastid for
 * getLastSaveId. The schema does not make tpl_id unique, so lookups by it choose or count among
 * possibly several rows.
 */
package com.torvonix.android.zdclock.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.AppDatabaseConfig;
import com.torvonix.android.zdclock.dao.INTemplateDAO;
import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.model.NTemplate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NTemplateDAOImpl extends BaseDAO<NTemplate> implements INTemplateDAO {
    public static final String TABLE_NAME = "net_template";
    /**
     * Row id of the latest successful save through this instance. It stays 0 until a save succeeds
     * and is not shared with other instances.
     */
    public long lastid = 0;

    public NTemplateDAOImpl(Context context) {
        super(TABLE_NAME, context, AppDatabaseConfig.getInstance());
    }

    @Override
    public boolean save(NTemplate aTPL) {
        boolean result = false;
        if (aTPL != null){
            ContentValues values = new ContentValues();
            values.put("is_enabled", aTPL.getIsShow());
            values.put("icon_path", aTPL.getLargeIcon());
            values.put("root_path", aTPL.getRootPath());
            values.put("type", aTPL.getType());
            values.put("view_id", aTPL.getVid());
            values.put("tpl_id", aTPL.getTid());
            values.put("ring_tone_path", aTPL.getRingtone());
            values.put("title", aTPL.getName());
            values.put("alarm_style", aTPL.getAlarmStyle());
            values.put("s_icon_path", aTPL.getSmallIcon());
            // A failed insert, with an id of 0 or less, leaves both the object's id and lastid
            // unchanged.
            long id = save(getDatabase(), values);
            if (id > 0){
                aTPL.setId(id);
                lastid = id;
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean isExist(int aTid) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Any row with this tpl_id counts; the cursor is used only for its row count.
            cursor = query(ALL_COLS, "tpl_id=?", new String[] {asString(aTid)}, null);
            result = cursor.getCount() > 0;
        } finally {
            // Closing in finally frees the cursor even if getCount throws; the null check covers
            // the case where query itself threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "INTEGER PRIMARY KEY");
        map.put("title", "TEXT");
        map.put("tpl_id", "INT");
        map.put("view_id", "TEXT");
        map.put("root_path", "TEXT");
        map.put("icon_path", "TEXT");
        map.put("ring_tone_path", "TEXT");
        map.put("type", "INT");
        map.put("is_enabled", "INT");
        map.put("alarm_style", "INT");
        map.put("s_icon_path", "TEXT");
        createTable(db, map);
    }


    @Override
    protected NTemplate findByCursor(Cursor cursor, int position) {
        NTemplate usrData = new NTemplate();
        int index = cursor.getColumnIndex("_id");
        usrData.setId(cursor.getLong(index));
        index = cursor.getColumnIndex("title");
        usrData.setName(cursor.getString(index));
        index = cursor.getColumnIndex("tpl_id");
        usrData.setTid(cursor.getInt(index));
        index = cursor.getColumnIndex("view_id");
        usrData.setVid(cursor.getString(index));
        index = cursor.getColumnIndex("root_path");
        usrData.setRootPath(cursor.getString(index));
        index = cursor.getColumnIndex("icon_path");
        usrData.setLargeIcon(cursor.getString(index));
        index = cursor.getColumnIndex("ring_tone_path");
        usrData.setRingtone(cursor.getString(index));
        index = cursor.getColumnIndex("type");
        usrData.setType(cursor.getInt(index));
        index = cursor.getColumnIndex("is_enabled");
        // is_enabled is passed through as a raw int, not turned into a boolean, so it matches the
        // value findNTShow compares against 1.
        usrData.setIsShow(cursor.getInt(index));
        index = cursor.getColumnIndex("s_icon_path");
        usrData.setSmallIcon(cursor.getString(index));
        index = cursor.getColumnIndex("alarm_style");
        usrData.setAlarmStyle(cursor.getInt(index));
        return usrData;
    }

    @Override
    public long getLastSaveId() {
        return lastid;
    }

    @Override
    public NTemplate findNTByTid(int aTid) {
        StringBuilder selection = new StringBuilder();
        selection.append("tpl_id=?");
        String[] selectionArgs = new String[]{Integer.toString(aTid)};
        // Sorted by _id ascending, so when several rows share a tpl_id, the one with the lowest
        // _id is returned; no match gives null.
        List<NTemplate> ls = findList(ALL_COLS, selection.toString(), selectionArgs, "_id ASC");
        return ls.size() < 1 ? null : ls.get(0);
    }


    @Override
    public List<NTemplate> findNTShow() {
        StringBuilder selection = new StringBuilder();
        selection.append("is_enabled=?");
        String[] selectionArgs = new String[]{Integer.toString(1)};
        List<NTemplate> ls = findList(ALL_COLS, selection.toString(), selectionArgs, "_id ASC");
        // Only rows whose is_enabled is exactly 1 qualify. An empty result comes back as null, not
        // as an empty list, so callers must check for null.
        return ls.size() == 0 ? null : ls;
    }


    @Override
    public int[] findTidListByAlarmStyle(int alarmStyle) {
        // Only tpl_id is selected, so the loop below reads it as column 0.
        final Cursor cursor = query(new String[]{"tpl_id"}, "alarm_style=?",
                new String[]{asString(alarmStyle)}, null);
        // The array is sized from the row count before reading, so the do-while fills exactly that
        // many slots; three matching rows fill ret[0] to ret[2]. With no match, moveToFirst
        // returns false and the empty array is returned.
        final int[] ret = new int[cursor.getCount()];
        try {
            int index = 0;
            if (cursor.moveToFirst()) {
                do {
                    ret[index++] = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
        } finally {
            // Closed in finally, so the cursor is released even if a read inside the loop throws.
            cursor.close();
        }
        return ret;
    }
}
