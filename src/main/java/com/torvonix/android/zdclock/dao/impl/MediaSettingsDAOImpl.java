/*
 * Keeps ring and vibration settings per alarm template type in the media_settings table. onCreate
 * builds the table and seeds three rows: a fallback row keyed by DEFAULT_TEMPLATE_TYPE and one row
 * each for the get-up and shifts templates. Rows are found and updated by template_type rather
 * than by _id, and each boolean is stored as 1 or 0 in an INT column. The public and private save
 * share one body. Seeding writes through the database being created, while ordinary callers go
 * through getDatabase().
 */
package com.torvonix.android.zdclock.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.AppDatabaseConfig;
import com.torvonix.android.zdclock.dao.IMediaSettingsDAO;
import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.util.DefaultRingtoneUtils;

import java.util.HashMap;
import java.util.Map;

public class MediaSettingsDAOImpl extends BaseDAO<MediaSettings> implements IMediaSettingsDAO {
    public static final String TABLE_NAME = "media_settings";
    /**
     * template_type of the fallback row written by initDefault; findByTemplateType(-1) looks that
     * row up.
     */
    public static final int DEFAULT_TEMPLATE_TYPE = -1;

    public MediaSettingsDAOImpl(Context context) {
        super(TABLE_NAME, context, AppDatabaseConfig.getInstance());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "INTEGER PRIMARY KEY");
        map.put("duration", "LONG");
        map.put("is_vibrate", "INT");
        map.put("is_cresc", "INT");
        map.put("volume_value", "INT");
        map.put("is_silent_ring", "INT");
        map.put("template_type", "INT");
        map.put("ring_tone_path", "TEXT");
        map.put("ring_tone_name", "TEXT");
        createTable(db, map);
        // Seeding runs right after createTable, through the db handed in, so the default rows land
        // in the new table during the same creation step.
        initDefault(db);
    }

    @Override
    protected MediaSettings findByCursor(Cursor cursor, int position) {
        MediaSettings item = new MediaSettings();
        int index = cursor.getColumnIndex("_id");
        item.setId(cursor.getLong(index));
        index = cursor.getColumnIndex("template_type");
        item.setTemplateType(cursor.getInt(index));
        index = cursor.getColumnIndex("is_cresc");
        // Only a stored 1 reads as true; 0 or any other number reads as false.
        item.setCresc(cursor.getInt(index) == 1);
        index = cursor.getColumnIndex("is_silent_ring");
        item.setSilentRing(cursor.getInt(index) == 1);
        index = cursor.getColumnIndex("is_vibrate");
        item.setVibrate(cursor.getInt(index) == 1);
        index = cursor.getColumnIndex("volume_value");
        item.setVolumeValue(cursor.getInt(index));
        index = cursor.getColumnIndex("duration");
        item.setDuration(cursor.getLong(index));
        index = cursor.getColumnIndex("ring_tone_path");
        item.setRingtonePath(cursor.getString(index));
        index = cursor.getColumnIndex("ring_tone_name");
        item.setRingtoneName(cursor.getString(index));
        return item;
    }

    @Override
    public MediaSettings findByTemplateType(int templateType) {
        // The schema does not make template_type unique, so when several rows share one type,
        // BaseDAO's find decides which row comes back.
        return find(ALL_COLS, "template_type=?", new String[] {asString(templateType)});
    }

    @Override
    public boolean updateByTemplateType(MediaSettings mediaSetting) {
        // A null argument returns false without touching the database.
        boolean result = false;
        if (mediaSetting != null) {
            ContentValues values = new ContentValues();
            values.put("is_vibrate", mediaSetting.isVibrate() ? 1 : 0);
            values.put("is_cresc", mediaSetting.isCresc() ? 1 : 0);
            values.put("is_silent_ring", mediaSetting.isSilentRing() ? 1 : 0);
            values.put("duration", mediaSetting.getDuration());
            values.put("volume_value", mediaSetting.getVolumeValue());
            values.put("ring_tone_path", mediaSetting.getRingtonePath());
            values.put("ring_tone_name", mediaSetting.getRingtoneName());
            // Rows are matched by template_type, so neither template_type nor _id ever changes
            // here, and every row with that type gets the same values. true means at least one row
            // was updated; a type with no row gives a count of 0 and false.
            int count = getDatabase().update(getTableName(), values, "template_type=?",
                    new String[] {asString(mediaSetting.getTemplateType())});
            result = 1 <= count;
        }
        return result;
    }

    private void initDefault(SQLiteDatabase db) {
        // The default ringtone is fetched once and reused for all seeded rows; the array must hold
        // at least two entries.
        String[] rt = DefaultRingtoneUtils.getDefaultRingtone(getContext());
        // rt[0] and rt[1] are written as ring tone path and name, in that order; all three rows
        // share the same default volume and one-minute duration.
        save(db, new MediaSettings(DEFAULT_TEMPLATE_TYPE, Constant.DEFAULT_RING_VOLUME, true, false, false, Constant.MILLISECONDS_OF_ONE_MINUTE, rt[0], rt[1]));
        // The template rows differ from the fallback row only in the second and third boolean
        // arguments, which are true here and false above.
        save(db, new MediaSettings(Constant.TPL_GET_UP, Constant.DEFAULT_RING_VOLUME, true, true, true, Constant.MILLISECONDS_OF_ONE_MINUTE, rt[0], rt[1]));
        save(db, new MediaSettings(Constant.TPL_SHIFTS, Constant.DEFAULT_RING_VOLUME, true, true, true, Constant.MILLISECONDS_OF_ONE_MINUTE, rt[0], rt[1]));
    }

    @Override
    public boolean save(MediaSettings mediaSettings) {
        // Ordinary callers write through getDatabase(); initDefault instead calls the private
        // overload with the database under creation.
        return save(getDatabase(), mediaSettings);
    }

    private boolean save(SQLiteDatabase db, MediaSettings mediaSettings) {
        boolean result = false;
        if (mediaSettings != null) {
            ContentValues values = new ContentValues();
            values.put("is_vibrate", mediaSettings.isVibrate() ? 1 : 0);
            values.put("is_cresc", mediaSettings.isCresc() ? 1 : 0);
            values.put("is_silent_ring", mediaSettings.isSilentRing() ? 1 : 0);
            values.put("duration", mediaSettings.getDuration());
            // Unlike updateByTemplateType, the insert also writes template_type, since that is the
            // key later lookups and updates use.
            values.put("template_type", mediaSettings.getTemplateType());
            values.put("volume_value", mediaSettings.getVolumeValue());
            values.put("ring_tone_path", mediaSettings.getRingtonePath());
            values.put("ring_tone_name", mediaSettings.getRingtoneName());

            // An id above 0 means the insert produced a row id. That id is copied onto the object
            // and the call reports true; otherwise the object is left as it was.
            long id = save(db, values);
            if (id > 0) {
                mediaSettings.setId(id);
                result = true;
            }
        }
        return result;
    }

}
