/*
 * Keeps app settings in the context's default SharedPreferences, reads and sets the alarm stream
 * volume through AudioManager, and parses numeric option values out of string resources.
 * getInstance builds a new object on every call, so instances share only what is stored in
 * preferences, not in-memory state. Each setter opens its own Editor and commits before returning,
 * one key per commit, except updateRemindUpdateTimes and setStrikePackage, which write several
 * keys together. Some keys are constants here and others come from string resources, and each
 * getter and setter pair resolves its key the same way.
 */
package com.torvonix.android.zdclock.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.model.StrikePackage;
import com.torvonix.android.zdclock.util.RawHelper;

public final class ConfigManager {

    /**
     * Stored key texts; changing one leaves values saved under the old text unread.
     */
    private static final String PREF_LAST_ALARM_TIME = "pref_last_alarm_time";
    private static final String PREF_LAST_MEDIA_FILE_PATH_KEY = "last_media_file_key";
    private static final String PREF_OLD_VERSION_CODE = "pref_old_version_code_key";
    private static final String PREF_SEND_USAGE_STATS_KEY = "pref_send_usage_stats_key";
    private static final String PREF_REPORT_DATE_KEY = "report_date";
    private static final String PREF_UPDATE_CHECK_DATE_KEY = "update_check_date";
    private static final String PREF_IS_AUTO_UPDATE = "pref_is_auto_update";
    private static final String REMIND_UPDATE_TIMES_KEY = "remind_update_times_key";
    private static final String LAST_REMIND_UPDATE_TIMESTAMP_KEY = "last_remind_update_timestamp_key";
    private static final String PREF_IS_SHOW_USR_DATA_TIP_KEY = "is_show_usr_data_tip_key";
    private static final String PREF_KEY_STRIKE_PACKAGE_NAME = "pref_key_strike_package_name";
    private static final String PREF_KEY_STRIKE_PACKAGE_TYPE = "pref_key_strike_package_type";
    private static final String PREF_KEY_STRIKE_PACKAGE_PKG_NAME = "pref_key_strike_package_pkg_name";
    private static final String NET_CLOCK_TEMPLATE_CHECK_TIME = "net_clock_template_check_time";
    private static final String LAST_DO_FEEDS_DIALOG_TIME_KEY = "last_do_feeds_dialog_time_key";
    private static final String LAST_FEEDS_DIALOG_ID_KEY = "last_feeds_dialog_id_key";
    private static final String IS_TEMPLATE_LIST_INITIALIZED = "is_template_list_initialized";
    private static final String IS_SHOW_GUIDE_CALENDAR_MAIN_KEY = "is_show_guide_calendar_main_kty";
    private static final String IS_SHOW_GUIDE_CALENDAR_EVENT_DELETE_KEY = "is_show_guide_calendar_event_note_key";
    /**
     * Prefix for one counter per feeds dialog id: id 42 gives the key
     * feeds_dialog_show_count_id_42.
     */
    private static final String FEEDS_DIALOG_SHOW_COUNT_ID_ = "feeds_dialog_show_count_id_";
    private static final String FEEDS_DIALOG_MODIFIED_TIME_KEY = "feeds_dialog_modified_time_key";
    private static final String LAST_FEEDS_UPDATE_DIALOG_SHOW_TIME = "last_feeds_update_dialog_show_time";

    /**
     * Mask bit for the alarm stream in the ringer-mode streams setting: 1 shifted left by
     * STREAM_ALARM.
     */
    private static final int ALARM_STREAM_TYPE_BIT = 1 << AudioManager.STREAM_ALARM;

    /**
     * Default preferences of the given context; every stored setting goes through it.
     */
    private SharedPreferences sp;
    /**
     * Used to resolve resource keys and values and to reach the audio service.
     */
    private Context mContext;

    private ConfigManager(Context context) {
        mContext = context;
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * commit() writes synchronously, and its boolean result is dropped here, as in every setter.
     */
    public void setLastFeedsUpdateDialogShowTime(long time) {
        Editor editor = sp.edit();
        editor.putLong(LAST_FEEDS_UPDATE_DIALOG_SHOW_TIME, time);
        editor.commit();
    }

    /**
     * No caching: each call wraps the context in a fresh instance.
     */
    public static ConfigManager getInstance(Context context) {
        return new ConfigManager(context);
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * 0 when the value was never stored, as for the other feeds times.
     */
    public long getLastFeedsUpdateDialogShowTime() {
        return sp.getLong(LAST_FEEDS_UPDATE_DIALOG_SHOW_TIME, 0);
    }

    public long getLastDoFeedsDialogTime() {
        return sp.getLong(LAST_DO_FEEDS_DIALOG_TIME_KEY, 0);
    }

    public void setLastDoFeedsDialogTime(long time) {
        Editor editor = sp.edit();
        editor.putLong(LAST_DO_FEEDS_DIALOG_TIME_KEY, time);
        editor.commit();
    }

    public long getLastFeedsDialogId() {
        return sp.getLong(LAST_FEEDS_DIALOG_ID_KEY, 0);
    }

    public void setLastFeedsDialogId(long id) {
        Editor editor = sp.edit();
        editor.putLong(LAST_FEEDS_DIALOG_ID_KEY, id);
        editor.commit();
    }

    public void setFeedsDialogModifiedTime(long time) {
        Editor editor = sp.edit();
        editor.putLong(FEEDS_DIALOG_MODIFIED_TIME_KEY, time);
        editor.commit();
    }

    public long getFeedsDialogModifiedTime() {
        return sp.getLong(FEEDS_DIALOG_MODIFIED_TIME_KEY, 0);
    }

    /**
     * 0 until setLastAlarmTime has stored a value.
     */
    public long getLastAlarmTime() {
        return sp.getLong(PREF_LAST_ALARM_TIME, 0);
    }

    public void setLastAlarmTime(long time) {
        Editor editor = sp.edit();
        editor.putLong(PREF_LAST_ALARM_TIME, time);
        editor.commit();
    }

    public void setLastMediaFilePath(String filePath) {
        Editor editor = sp.edit();
        editor.putString(PREF_LAST_MEDIA_FILE_PATH_KEY, filePath);
        editor.commit();
    }

    /**
     * Falls back to "/sdcard/" when no path has been stored.
     */
    public String getLastMediaFilePath() {
        return sp.getString(PREF_LAST_MEDIA_FILE_PATH_KEY, "/sdcard/");
    }

    /**
     * Reads the live alarm stream volume; nothing is stored in preferences.
     */
    public int getVolValue() {
        return ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_ALARM);
    }

    /**
     * Flags 0 change the volume without showing the system volume UI or playing a sound; the index
     * should not exceed getAlarmMaxVolValue().
     */
    public void setVolValue(int index) {
        ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, index, 0);
    }

    public int getAlarmMaxVolValue() {
        return ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_ALARM);
    }

    //默认闹铃长度
    public long getAlarmDurationTime() {
        // The value is stored as a string and parsed here. Unset gives 60000, and a non-numeric
        // stored value throws NumberFormatException.
        String key = mContext.getString(R.string.pref_alarm_duration_key);
        return Long.valueOf(sp.getString(key, "60000"));
    }

    /**
     * -1 until updateOldVersionCode has stored a code.
     */
    public int getOldVersionCode() {
        return sp.getInt(PREF_OLD_VERSION_CODE, -1);
    }

    public void updateOldVersionCode(int newVerCode) {
        Editor editor = sp.edit();
        editor.putInt(PREF_OLD_VERSION_CODE, newVerCode);
        editor.commit();
    }

    @Deprecated
    public Uri getDefaultAlarm() {
        // Uses the stored URI string when present, else the URI path of the bundled raw
        // zdclock_alarm sound.
        String key = mContext.getString(R.string.pref_alarm_default_key);
        String val = sp.getString(key, null);
        Uri uri;
        if (val != null) {
            uri = Uri.parse(val);
        } else {
            uri = Uri.parse(RawHelper.getUriPathFromRaw(mContext, R.raw.zdclock_alarm));
        }
        return uri;
    }

    //设置默认闹铃
    public void setDefaultAlarm(String strUri) {
        // Writes under the same resource key that getDefaultAlarm reads.
        String key = mContext.getString(R.string.pref_alarm_default_key);
        Editor editor = sp.edit();
        editor.putString(key, strUri);
        editor.commit();
    }

    /**
     * Fixed at 30 * 1000 = 30000, not read from preferences.
     */
    public long getScreenActivityDisplayTime() {
        return 30 * 1000L;
    }

    /**
     * Defaults to true when never set.
     */
    public boolean isSendUsageStats() {
        return sp.getBoolean(PREF_SEND_USAGE_STATS_KEY, true);
    }

    public void setSendUsageStats(boolean isSend) {
        Editor editor = sp.edit();
        editor.putBoolean(PREF_SEND_USAGE_STATS_KEY, isSend);
        editor.commit();
    }

    public void setLastReportDate(long time) {
        Editor editor = sp.edit();
        editor.putLong(PREF_REPORT_DATE_KEY, time);
        editor.commit();
    }

    /**
     * -1 when never set, unlike the feeds times, which default to 0.
     */
    public long getLastReportDate() {
        return sp.getLong(PREF_REPORT_DATE_KEY, -1);
    }

    public void setLastUpdateCheckDate(long time) {
        Editor editor = sp.edit();
        editor.putLong(PREF_UPDATE_CHECK_DATE_KEY, time);
        editor.commit();
    }

    public long getLastUpdateCheckDate() {
        return sp.getLong(PREF_UPDATE_CHECK_DATE_KEY, -1);
    }

    public boolean isAutoUpdate() {
        return sp.getBoolean(PREF_IS_AUTO_UPDATE, true);
    }

    /**
     * Reads MODE_RINGER_STREAMS_AFFECTED through the passed context, not mContext. It returns true
     * when the alarm bit is clear, meaning silent mode leaves the alarm stream alone, and a
     * missing setting reads as 0, which also gives true. Example: a mask with the alarm bit set
     * gives false.
     */
    public boolean isStillRingWhenSilent(Context context) {
        int silentModeStreams = Settings.System.getInt(context.getContentResolver(), Settings.System.MODE_RINGER_STREAMS_AFFECTED, 0);
        return (silentModeStreams & ALARM_STREAM_TYPE_BIT) == 0;
    }

    /**
     * Key from a resource string, shared by the getter and setter below.
     */
    private String getShowTodayHistoryKey() {
        return mContext.getString(R.string.pref_show_today_history_key);
    }

    /** 是否显示历史上的今天 */
    public boolean isShowTodayHistory() {
        return sp.getBoolean(getShowTodayHistoryKey(), false);
    }

    public void setShowTodayHistory(boolean isShowTodayHistory) {
        Editor editor = sp.edit();
        editor.putBoolean(getShowTodayHistoryKey(), isShowTodayHistory);
        editor.commit();
    }

    public boolean isAutoBackup(){
        String key = mContext.getString(R.string.pref_auto_backup_key);
        return sp.getBoolean(key, true);
    }

    /** 总是显示 */
    public int getNotifyTypeAllTimeValue() {
        // Option values are resource strings parsed to int; a non-numeric resource throws
        // NumberFormatException.
        return Integer.valueOf(mContext.getString(R.string.pref_notify_type_all_time_show));
    }

    /** 当天有闹钟时显示 */
    public int getNotifyTypeTodayValue() {
        return Integer.valueOf(mContext.getString(R.string.pref_notify_type_when_today_has_show));
    }

    /** 从来不显示 */
    public int getNotifyTypeNeverValue() {
        return Integer.valueOf(mContext.getString(R.string.pref_notify_type_never));
    }

    /** 获得通知显示的类型 */
    public int getNotifyType() {
        // The stored value is a string; unset falls back to the all-time resource, so it equals
        // getNotifyTypeAllTimeValue().
        String key = mContext.getString(R.string.pref_notify_type_key);
        return Integer.valueOf(sp.getString(key, mContext.getString(R.string.pref_notify_type_all_time_show)));
    }

    /**
     * Returns milliseconds between update checks: every day is 86,400,000, every seven days is
     * 604,800,000, and never is 0. A stored value matching none of these keeps the one-day
     * default.
     */
    public long getUpdateFrequency() {
        long frequency = 1000L * 60 * 60 * 24;
        String key = mContext.getString(R.string.pref_update_type_key);
        String everyDay = mContext.getString(R.string.pref_update_type_every_day);
        String every7Day = mContext.getString(R.string.pref_update_type_every_seven_day);
        String never = mContext.getString(R.string.pref_update_type_never);

        String type = sp.getString(key, everyDay);
        if (type.equals(everyDay)) {
            frequency = 1000L * 60 * 60 * 24;
        } else if (type.equals(every7Day)) {
            frequency = 1000L * 60 * 60 * 24 * 7;
        } else if (type.equals(never)) {
            frequency = 0;
        }
        return frequency;
    }

    /**
     * Sets the count to 0 and leaves the last reminder timestamp as it is.
     */
    public void resetRemindUpdateTimes() {
        Editor editor = sp.edit();
        editor.putInt(REMIND_UPDATE_TIMES_KEY, 0);
        editor.commit();
    }

    public int getRemindUpdateTimes() {
        return sp.getInt(REMIND_UPDATE_TIMES_KEY, 0);
    }

    /**
     * Reads the count, then writes count + 1 together with the current time in one commit, so the
     * counter and getLastRemindUpdateTimestamp() change together.
     */
    public void updateRemindUpdateTimes() {
        Editor editor = sp.edit();
        editor.putInt(REMIND_UPDATE_TIMES_KEY, getRemindUpdateTimes() + 1);
        editor.putLong(LAST_REMIND_UPDATE_TIMESTAMP_KEY, System.currentTimeMillis());
        editor.commit();
    }

    public long getLastRemindUpdateTimestamp() {
        return sp.getLong(LAST_REMIND_UPDATE_TIMESTAMP_KEY, 0);
    }

    private String getGetupFinishTypeKey() {
        return mContext.getString(R.string.pref_get_up_finish_type);
    }

    public int getGetupFinishType() {
        // Stored as a string, which setGetupFinishType writes with Integer.toString so it parses
        // back; unset uses the default resource value.
        String val = sp.getString(getGetupFinishTypeKey(), mContext.getString(R.string.pref_getup_finish_type_default));
        return Integer.valueOf(val);
    }

    public void setGetupFinishType(int aFinishType) {
        Editor editor = sp.edit();
        editor.putString(getGetupFinishTypeKey(), Integer.toString(aFinishType));
        editor.commit();
    }

    /**
     * Resource option values to compare against getGetupFinishType().
     */
    public int getGetupFinishTypeSlider() {
        return Integer.valueOf(mContext.getString(R.string.pref_getup_finish_type_slider));
    }

    public int getGetupFinishTypeLongPress() {
        return Integer.valueOf(mContext.getString(R.string.pref_getup_finish_type_long_press));
    }

    public int getGetupFinishTypeClick() {
        return Integer.valueOf(mContext.getString(R.string.pref_getup_finish_type_click));
    }

    /**
     * True only when the stored week-start value, or the resource default when unset, equals the
     * Monday value.
     */
    public boolean isMonWeekStart() {
        String key = mContext.getString(R.string.pref_week_start_day_key);
        String monVal = mContext.getString(R.string.pref_week_start_mon_val);
        return monVal.equals(sp.getString(key, mContext.getString(R.string.pref_week_start_default)));
    }

    public boolean isVibrateWhenCalling() {
        String key = mContext.getString(R.string.pref_calling_alarm_key);
        return sp.getBoolean(key, true);
    }

    /**
     * Fixed at 15, not read from preferences.
     */
    public int getMaxAutoDelayCount() {
        return 15;
    }

    public boolean isShowUsrDataTip() {
        return sp.getBoolean(PREF_IS_SHOW_USR_DATA_TIP_KEY, true);
    }

    public void setShowUsrDataTip(boolean isShow) {
        Editor editor = sp.edit();
        editor.putBoolean(PREF_IS_SHOW_USR_DATA_TIP_KEY, isShow);
        editor.commit();
    }

    /**
     * Writes the name, package name and type in one commit; the type also marks that a package has
     * been stored.
     */
    public void setStrikePackage(StrikePackage strikePackage) {
        Editor editor = sp.edit();
        editor.putString(PREF_KEY_STRIKE_PACKAGE_NAME, strikePackage.getName());
        editor.putString(PREF_KEY_STRIKE_PACKAGE_PKG_NAME, strikePackage.getPackageName());
        editor.putInt(PREF_KEY_STRIKE_PACKAGE_TYPE, strikePackage.getType());
        editor.commit();
    }

    /**
     * A stored type of -1, or no type at all, yields the default name with STRIKE_TYPE_DEFAULT and
     * no package name set. Otherwise the stored name and package name are read, each defaulting to
     * an empty string.
     */
    public StrikePackage getStrikePackage() {
        StrikePackage strikePackage = new StrikePackage();
        int type = sp.getInt(PREF_KEY_STRIKE_PACKAGE_TYPE, -1);
        if (type == -1) {
            strikePackage.setName(mContext.getString(R.string.str_default_strike_name));
            strikePackage.setType(Constant.STRIKE_TYPE_DEFAULT);
        } else {
            strikePackage.setName(sp.getString(PREF_KEY_STRIKE_PACKAGE_NAME, ""));
            strikePackage.setType(type);
            strikePackage.setPackageName(sp.getString(PREF_KEY_STRIKE_PACKAGE_PKG_NAME, ""));
        }
        return strikePackage;
    }

    /**
     * Resource-backed key shared by isAllClockSilent and setAllClockSilent.
     */
    public String getAllClockSilentKey() {
        return mContext.getString(R.string.pref_set_all_silent_key);
    }

    public boolean isAllClockSilent() {
        return sp.getBoolean(getAllClockSilentKey(), false);
    }

    public void setAllClockSilent(boolean isSilent) {
        Editor editor = sp.edit();
        editor.putBoolean(getAllClockSilentKey(), isSilent);
        editor.commit();
    }

    public void setNetClockTemplateCheckTime(long time) {
        Editor editor = sp.edit();
        editor.putLong(NET_CLOCK_TEMPLATE_CHECK_TIME, time);
        editor.commit();
    }

    public long getNetClockTemplateCheckTime() {
        return sp.getLong(NET_CLOCK_TEMPLATE_CHECK_TIME, 0);
    }

    /**
     * false until setTemplateListInitialized stores true.
     */
    public boolean isTemplateListInitialized() {
        return sp.getBoolean(IS_TEMPLATE_LIST_INITIALIZED, false);
    }

    public void setTemplateListInitialized(boolean isInitialized) {
        Editor editor = sp.edit();
        editor.putBoolean(IS_TEMPLATE_LIST_INITIALIZED, isInitialized);
        editor.commit();
    }

    /**
     * Both guide flags default to true until their setters store another value.
     */
    public boolean isShowGuideCalendarMain() {
        return sp.getBoolean(IS_SHOW_GUIDE_CALENDAR_MAIN_KEY, true);
    }

    public void setShowGuideCalendarMain(boolean isShow) {
        Editor editor = sp.edit();
        editor.putBoolean(IS_SHOW_GUIDE_CALENDAR_MAIN_KEY, isShow);
        editor.commit();
    }

    public boolean isShowGuideCalendarEventDelete() {
        return sp.getBoolean(IS_SHOW_GUIDE_CALENDAR_EVENT_DELETE_KEY, true);
    }

    public void setShowGuideCalendarEventDelete(boolean isShow) {
        Editor editor = sp.edit();
        editor.putBoolean(IS_SHOW_GUIDE_CALENDAR_EVENT_DELETE_KEY, isShow);
        editor.commit();
    }

	/**
	 * This is not a pure check, because a true result also counts a show. Counts 0, 1 and 2 give
	 * true and step to 1, 2 and 3; from 3 on the result is false, so each id gets at most three
	 * true results.
	 */
	public boolean canShowFeedsDialog(long id) {
		if (getFeedsDialogShowCount(id) < 3) {
			addFeedsDialogShowCount(id);			
			return true;
		} else {
			return false;
		}
	}
    
    /**
     * 0 for an id never counted.
     */
    public int getFeedsDialogShowCount(long id) {
    	return sp.getInt(FEEDS_DIALOG_SHOW_COUNT_ID_ + id, 0);
    }

    private void addFeedsDialogShowCount(long id) {
    	Editor editor = sp.edit();
    	// Reads the current count and writes count + 1 in its own commit, separate from the read
    	// in canShowFeedsDialog.
    	editor.putInt(FEEDS_DIALOG_SHOW_COUNT_ID_ + id, getFeedsDialogShowCount(id) + 1);
    	editor.commit();
    }

}
