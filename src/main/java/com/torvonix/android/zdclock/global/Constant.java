/*
 * Holds the app's shared constants as static finals: intent actions and extra keys, database
 * column names, request, result and dialog codes, template ids, notification ids, time spans, and
 * the nested DataReport keys for usage reports. Code reads them through the class name. The one
 * instance field is never used. javac inlines constant strings and primitives into every class
 * that reads them, so a changed value only takes effect in classes that are recompiled.
 */
package com.torvonix.android.zdclock.global;

import android.content.SharedPreferences;

public class Constant {
	//for APP
	public static final String APP_LOG_TAG = "ZDClock";
	
	/**
	 * APP_PACKAGE prefixes APP_CATEGORY, several EXTRA_KEY values and most ACTION_ strings, so
	 * changing it renames all of them together. For example, ACTION_ALARM_ALERT becomes this value
	 * followed by ".ACTION_ALARM_ALERT".
	 */
	public static final String APP_PACKAGE = "com.torvonix.android.zdclock";
	public static final String APP_NAME = "ZDClock";
    public static final String APP_CATEGORY = APP_PACKAGE + ".CATEGORY";
    /**
     * Compile-time false, so a block guarded by if (IS_DEBUG) is left out of the compiled code.
     * Turning it on needs a rebuild, not a runtime switch.
     */
    public static final boolean IS_DEBUG = false;
    public static final String FEEDBACK_EMAIL = "support@vendor.example";
    
    /**
     * 1000 * 60 = 60,000 ms, the same span as MILLISECONDS_OF_ONE_MINUTE.
     */
    public final static int DEFAULT_ALARM_DURATION_TIME = 1000 * 60;
    /**
     * 600,000 ms, which is 10 * MILLISECONDS_OF_ONE_MINUTE (10 * 60,000), so ten minutes.
     */
    public final static int DEFAULT_DELAY_TIME = 600000;
    public final static int IGNORE_OR_UNSUPPORTED_YEAR = 1000;
    //铃声音量初始值
    public static final int DEFAULT_RING_VOLUME = 80;
    
    public static final String ACTIVITY_PARAM_KEY_CTRLVISIBLE = "ctrl_visible";
    public static final String ACTIVITY_PARAM_KEY_OPTIONSOBJ = "options";
    
    //for DB
    public static final String COL_ID = "_id";
    /**
     * Each COL_ value is the literal column name used in SQL, so it must match the table schema
     * exactly. The COL_ID above uses "_id", the name Android's CursorAdapter requires for the row
     * id column.
     */
    public static final String COL_KEY = "_key";
    public static final String COL_VALUE = "value";
    public static final String COL_TYPE = "type";
    public static final String COL_CATEGORY = "category";
    public static final String COL_TEMPLATE_TYPE = "template_type";
    public static final String COL_DEAL_TYPE = "deal_type";
    public static final String COL_RELATE_ID = "relate_id";
    public static final String COL_CREATE_TIME = "create_time";
    public static final String COL_TPLID = "tpl_id";
    public static final String COL_ICON_PATH = "icon_path";
    public static final String COL_S_ICON_PATH = "s_icon_path";
    public static final String COL_TITLE = "title";
    public static final String COL_NOTE = "note";
    public static final String COL_ALARM_TIME = "alarm_time";
    public static final String COL_NEXT_ALARM_TIME = "next_alarm_time";
    public static final String COL_IS_ENABLED = "is_enabled";
    public static final String COL_LUNAR = "lunar";
    public static final String COL_RING_TONE_NAME = "ring_tone_name";
    public static final String COL_RING_TONE_PATH = "ring_tone_path";
    public static final String COL_VOLUME_VALUE = "volume_value";
    public static final String COL_IS_SILENT_RING = "is_silent_ring";
    public static final String COL_DISTANCE = "distance";
    public static final String COL_IS_VIBRATE = "is_vibrate";
    public static final String COL_LOOP_TYPE = "loop_type";
    public static final String COL_LOOP_GAP_VALUE = "loop_gap_value";
    public static final String COL_LOOP_SIZE = "loop_size";
    public static final String COL_CLOCK_ID = "clock_id";
    public static final String COL_DELAY_COUNT = "delay_count";
    public static final String COL_ON_TIME = "on_time";
    public static final String COL_VIEWID = "view_id";
    public static final String COL_CLOCK_CREATE_TIME = "clock_create_time";
    public static final String COL_PRE_TIME = "pre_time";
    public static final String COL_DELAY_TIME = "delay_time";
    public static final String COL_LAST_DELAY_TYPE = "last_delay_type";
    public static final String COL_DURATION = "duration";
    public static final String COL_IS_CRESC = "is_cresc";
    public static final String COL_IS_CREATE_HISTORY = "is_create_history";
    
    //铃声类型
    public final static int MFT_FILE = 0;//音频文件音铃
    public final static int MFT_SYS_RING_TONE = 1;//系统铃声
    /**
     * The three MFT_ ring-source codes are 0, 1 and 2 and are told apart only by value.
     */
    public final static int MFT_FOLDER = 2;

    public final static String COL_ALARMSTYLE = "alarm_style";
    
    //for Theme
    public static final String APP_DIR_ROOT = "ZDClock";
    /**
     * These are relative paths with no leading slash. Each is built from APP_DIR_ROOT plus a
     * suffix, so APP_DIR_MUSIC is the root name followed by "/music", and renaming the root moves
     * every subfolder with it.
     */
    public static final String APP_DIR_MUSIC = APP_DIR_ROOT + "/music";
    public static final String APP_DIR_PIC = APP_DIR_ROOT + "/photo";
    public static final String APP_DIR_THEME = APP_DIR_ROOT + "/theme";
    
    //Extra key define
    public static final String EXTRA_KEY_CLOCK = APP_PACKAGE + ".Clock";
    /**
     * Extra keys are mixed. Some carry the package prefix, such as EXTRA_KEY_CLOCK = APP_PACKAGE +
     * ".Clock", while others are bare words, such as EXTRA_KEY_CLOCK_TITLE = "title". The sending
     * and receiving sides must use the same constant for a value to be found.
     */
    public static final String EXTRA_KEY_DELETE_NAME = APP_PACKAGE + ".DeleteName";
    public static final String EXTRA_KEY_CLOCK_TITLE = "title";
    public static final String EXTRA_KEY_CLOCK_ID = "clockId";
    public static final String EXTRA_KEY_NEXT_ALARM_TIME = APP_PACKAGE + ".NextAlarmTime";
    public static final String EXTRA_KEY_CLOCK_LIST = APP_PACKAGE + ".ClockList";
    public static final String EXTRA_KEY_TIMEOUT_CLOCK_LIST = APP_PACKAGE + ".TimeoutClockList";
    public static final String EXTRA_KEY_TODAY_CLOCK_LIST = APP_PACKAGE + ".TodayClockList";
    public static final String EXTRA_KEY_RELATION = "relation";
    public static final String EXTRA_KEY_TYPE = "type";  
    public static final String EXTRA_KEY_DIRECT_ACTION = "DeirectAction";
    public static final String EXTRA_KEY_TEMPLATE = "extra_key_template";
    public static final String EXTRA_KEY_TITLE_HINT = "extra_key_title_hint";
    public static final String EXTRA_KEY_NOTE_HINT = "extra_key_note_hint";
    public static final String EXTRA_KEY_TIME_ARRAY = "extra_key_time_array";
    public static final String EXTRA_KEY_TIME_COUNT = "extra_key_time_count";
    public static final String EXTRA_KEY_FILE_PATH = "FilePath";
    public static final String EXTRA_KEY_FILE_NAME = "FileName";
    public static final String EXTRA_KEY_SELECTED_FILE_PATH = "SelectedFilePath";
    public static final String EXTRA_KEY_SCHEDULE_ACTION = "ScheduleAction";
    public static final String EXTRA_KEY_UPDATE_MODEL = "UpdateModel";
    public static final String EXTRA_KEY_TEXTVIEW_ID = "TextViewId";
    public static final String EXTRA_KEY_BANKNAME = "bankName";
    public static final String EXTRA_KEY_IS_MUTE = "isMute";
    public static final String EXTRA_KEY_IS_USER_SET_MUTE = "isUserSetMute";
    public static final String EXTRA_KEY_MEDIA_SETTING = "MediaSetting";
    public static final String EXTRA_KEY_LOOP_SIZE = "extra_key_loop_size";
    public static final String EXTRA_KEY_STRIKE_PACKAGE = "extra_key_strike_package";
    
    public static final String EXTRA_KEY_STRIKE_VOLUME = "extra_key_strike_volume";
    
    //all requestCode
    public final static int REQUEST_CODE_MORE_SETTINGS = 1;
    /**
     * Request codes run from 1 to 10 with no repeats, so a result callback can tell which request
     * it answers by comparing against these values.
     */
    public final static int REQUEST_CODE_CLOCK_EDIT = 2;
    public final static int REQUEST_CODE_CLOCK_ACTION = 3;
    public final static int REQUEST_CODE_SELECT_MEDIA_FILE = 4;
    public final static int REQUEST_CODE_EDIT_BANK_RELATE = 5;
    public final static int REQUEST_CODE_EDIT_MEMO_DAY = 6;
    public final static int REQUEST_CODE_MEDIA_SETTINGS = 7;
    public final static int REQUEST_CODE_CLOCK_EDITOR = 8;
    public final static int REQUEST_CODE_CLOCK_TITLE = 9;
    public final static int REQUEST_INSTALL_STRIKE_PACKAGE = 10;
    
    //模板类型
    public final static int TPL_CUSTOM = 0;//自定义
    /**
     * Template ids are plain ints compared by value and are not contiguous: no constant here has
     * value 15. A new template needs a value not already taken in this list.
     */
    public final static int TPL_BIRTHDAY = 1;//生日模板ID
    public final static int TPL_MEMORIAL_DAY = 2;//纪念日模板ID
    public final static int TPL_TRYST = 3;//约会会议模板ID
    public final static int TPL_MEETING = 4;//会议安排模板ID
    public final static int TPL_LOAN = 5;//贷款/房贷/车贷模板ID
    public final static int TPL_CREDIT = 6;//信用卡模板ID
    public final static int TPL_COUNT_DOWN = 7;//倒数日模板ID
    public final static int TPL_STEAL_VEGETABLES = 8;//偷菜模板ID
    public final static int TPL_RENT = 9;//房租模板ID
    public final static int TPL_PROPERTY_MANAGEMENT = 10;//物业管理费用模板ID
    public final static int TPL_GET_UP = 11;//起床模板ID
    public final static int TPL_SHOPPING = 12;//网购模板ID
    public final static int TPL_TEL = 13;//电话模板ID
    public final static int TPL_MEDICINE = 14;//吃药模板ID
    public final static int TPL_SHIFTS = 16;//排班模板ID
    public final static int TPL_ONCE = 17;//单次闹钟
    /**
     * Deprecation only adds compile-time warnings. The value 18 is still a live int, so no new
     * template may reuse it.
     */
    @Deprecated
    public final static int TPL_EVERY_WEEK = 18;//每周固定重复模板ID
    public final static int TPL_BY_MONTH = 19;//按日周期性提醒
    public final static int TPL_EVERY_YEAR = 20;//每年固定模板ID
    public final static int TPL_GAP_WEEK = 21;//间隔周期性提醒
    public final static int TPL_STRIKE = 22;//报时
    public final static int TPL_EVERY_DAY = 23;//每天
    public final static int TPL_GAP_HOURS = 24;//间隔小时
    public final static int TPL_GAP_MONTHS = 25;//间隔月
    
    
    
    /**
     * These two ids sit well above the 0 to 25 block, so they cannot clash with the single-step
     * template ids.
     */
    public final static int TPL_DOUBLE_WEEKS_LOAN = 1001;
    public final static int TPL_RENT_FEES_CUSTOM = 1002;
    
    
    public static final String TPL_MAP_KEY_TID = "tid";
    public static final String TPL_MAP_KEY_VID = "vid";
    public static final String TPL_MAP_KEY_TITLE = "title";
    public static final String TPL_MAP_KEY_NOTE = "note";
    public static final String TPL_MAP_KEY_HOUR = "hour";
    public static final String TPL_MAP_KEY_MINUTE = "minute";
    public static final String TPL_MAP_KEY_SECOND = "second";
    public static final String TPL_MAP_KEY_MONTH = "month";
    public static final String TPL_MAP_KEY_DAY_OF_MONTH = "day_of_month";
    public static final String TPL_MAP_KEY_LOOP_SIZE = "loop_size";
    public static final String TPL_MAP_KEY_TITLE_HINT = "title_hint";
    public static final String TPL_MAP_KEY_NOTE_HINT = "note_hint";
    
    public static final String TPL_MAP_KEY_MONTH_LIST = "month_list";
    public static final String TPL_MAP_KEY_DAY_LIST = "day_list";
    public static final String TPL_MAP_KEY_WEEK_LIST = "week_list";
    public static final String TPL_MAP_KEY_YEAR_LIST = "year_list";
    public static final String TPL_MAP_KEY_YEAR = "year";
    public static final String TPL_MAP_KEY_PRE_TIME_MILLIS = "pre_time_millis";
    public static final String TPL_MAP_KEY_SHOW_IGNORE_YEAR = "show_igonre_year";
    
    //loop type
    public final static int RING_TYPE_ALL_TIME = 0;//总是
    /**
     * Together with RING_TYPE_ALL_TIME (0), these are the named loop-type values. The once case is
     * negative, which keeps it apart from zero.
     */
    public final static int RING_TYPE_ONCE = -1;//一次
    
    
    
    //更新检查地址
    public static final String UPDATE_DOWNLOAD_URL = "https://updates.example/";
    public static final String UPDATE_CHECK_APK_URL = "apk.ini";
    
    public static final String UPDATE_MARKET_URL = "market://details?id=com.torvonix.android.zdclock";
    
    /**
     * The codes start at 1, the value of Activity.RESULT_FIRST_USER. That keeps them apart from
     * Android's RESULT_CANCELED (0) and RESULT_OK (-1).
     */
    public static final int RESULT_ALARM_FINISH = 1;
    public static final int RESULT_FINISH_CLOCK = 4;
    public static final int RESULT_EDIT = 3;
    public static final int RESULT_DELETE = 2;
    public static final int RESULT_ENABLED_CHANGED = 5;
    public static final int RESULT_RECOVER = 6;
    public static final int RESULT_SHOW_NEXT_MISS_ALARM = 6;
    public static final int RESULT_PRE_FINISH_CLOCK = 7;
    public static final int RESULT_NEW_ALARM_FOUND = 8;
    
    /**
     * Dialog ids 0 to 2 are distinct, so a dialog callback can switch on the id to pick which
     * dialog to build.
     */
    public static final int DIALOG_CHOOSE_RINGTONE = 0;
    public static final int DIALOG_CHOOSE_CONTACT = 1;
    public static final int DIALOG_POPUP_EDITOR = 2;
    
    /**
     * The deprecated EXTRA_TYPE values still cover 0 to 5. Deprecation does not free them, so any
     * new type code should avoid this range.
     */
    @Deprecated
    public static final int EXTRA_TYPE_PERSON = 1;
    @Deprecated
    public static final int EXTRA_TYPE_TELNUM = 2;
    @Deprecated
    public static final int EXTRA_TYPE_ADDRESS = 0;
    @Deprecated
    public static final int EXTRA_TYPE_LOANTYPE = 3;
    @Deprecated
    public static final int EXTRA_TYPE_BANKNAME = 4;
    @Deprecated
    public static final int EXTRA_TYPE_MEMO_TYPE = 5;
    
    /**
     * Each custom action string is APP_PACKAGE plus a suffix. Receivers match on the full string,
     * so a filter declared outside Java must spell out that same string.
     */
    public final static String ACTION_ALARM_ALERT = APP_PACKAGE + ".ACTION_ALARM_ALERT";
    public final static String ACTION_TIME_CHANGED = APP_PACKAGE + ".ACTION_TIME_CHANGED";
    public final static String ACTION_SCHEDULE_FINISH = APP_PACKAGE + ".ACTION_SCHEDULE_FINISH";
    public final static String ACTION_BEFORE_ALARM_ALERT = APP_PACKAGE + ".ACTION_BEFORE_ALARM_ALERT";
    public final static String ACTION_DATE_CHANGED = APP_PACKAGE + ".ACTION_DATE_CHANGED"; //日期变化
    /**
     * The constant's name says STRIKE, but its string ends in ".ACTION_ALARM_STRIKE". A filter
     * written by hand must use the string, not the field name.
     */
    public final static String ACTION_STRIKE = APP_PACKAGE + ".ACTION_ALARM_STRIKE"; //报时。
    public final static String ACTION_NEED_BACKUP = APP_PACKAGE + ".ACTION_NEED_BACKUP";
    public final static String ACTION_RESET_DOCK = APP_PACKAGE + ".ACTION_RESET_DOCK"; //更改底部的停靠窗
    /**
     * These two actions carry no package prefix. USB_STATE_CHANGED is a bare word, and
     * ACTION_ALARM_CHANGED uses the android.intent.action namespace rather than the app's own.
     */
    public static final String USB_STATE_CHANGED = "USB_STATE_CHANGED";
    public static final String ACTION_ALARM_CHANGED = "android.intent.action.ALARM_CHANGED";
    
    
    /**
     * The two USB codes, 1 and 2, are compared by value only.
     */
    public static final int USB_PLUG_MISS_ALARM = 1;
    public static final int USB_PLUG_IN_ALARM = 2;
    
    
    public static final int HISTORY_TYPE_FINISH = 0;
    public static final int HISTORY_TYPE_UNFINISH = 1;
    
    /**
     * NotificationManager replaces a posted notification that has the same id. These three
     * distinct ids let today's alarms, the version notice and the download show at the same time.
     */
    public static final int NOTIFY_ID_TODAY_ALARM = 1000;
    public static final int NOTIFY_ID_NEW_VERSION_FOUND = 1001;
    public static final int NOTIFY_ID_DOWNLOAD = 1003;
    
    /**
     * All spans are int milliseconds. One day is 86,400,000, and an int product of days stays in
     * range only up to 24 days (2,073,600,000). At 25 days it passes Integer.MAX_VALUE
     * (2,147,483,647) and wraps negative, so widen to long before multiplying.
     */
    public static final int MILLISECONDS_OF_ONE_HOUR = 60 * 60 * 1000;
    public static final int MILLISECONDS_OF_ONE_DAY = 24 * 60 * 60 * 1000;
    public static final int MILLISECONDS_OF_ONE_MINUTE = 60 * 1000;
    public static final int MILLISECONDS_OF_ONE_SECOND = 1000;


    /**
     * Like the other APP_DIR_ paths, this is APP_DIR_ROOT plus a relative subfolder, "/record".
     */
    public static final String APP_DIR_RECORD = APP_DIR_ROOT + "/record";
    
    public static final int SCHEDULE_ACTION_DELETE = 1;
    public static final int SCHEDULE_ACTION_UPDATE = 2;
    public static final int SCHEDULE_ACTION_ADD = 3;
    
    public static final int ALARM_STYLE_PAGE = 0;
    public static final int ALARM_STYLE_STRIKE = 1;   
    
    /**
     * This path is not under APP_DIR_ROOT. It is a separate relative path whose first folder name
     * starts with a dot.
     */
    public static final String APP_CHANNEL_FILE = ".ZDCalendar/channel.txt";
    
    public static final int USR_DATA_CATEGORY_DEFAULT = 0;//默认由客户端创建
    public static final int USR_DATA_CATEGORY_DEFAULT_PART = 1;//客户端创建的默认部分，可编辑不可删除，没有组
    public static final int USR_DATA_CATEGORY_USER_ADD = 2;//用户手动添加，可编辑可删除
    
    public final static int DEAL_TYPE_USER = 0;//用户干预操作
    public final static int DEAL_TYPE_AUTO = 1;//自动暂停或恢复
    

    //报时相关
    public static final int STRIKE_TYPE_DEFAULT = 0;//系统默认报时包
    public static final int STRIKE_TYPE_PACKAGE = 1;//其他报时包

    /**
     * Instance field on a class that otherwise holds only static constants; nothing assigns or
     * reads it.
     */
    private SharedPreferences sp;
    
    
    /**
     * DataReport is a non-static inner class, but its members are compile-time constants, so code
     * reads them as Constant.DataReport.NAME without any instance.
     */
    public class DataReport {
        public static final String DATA_SENDER_ADDRESS = "stats.example";
        public static final String ERROR_REPORT_PATH = "errors.example";
        
        /**
         * The AN_ values are short wire codes compared as strings. Whatever reads the reports must
         * see these same literals, so they should not be renamed.
         */
        public static final String AN_BASIC_INFO = "bi";
        public static final String AN_ENTER_MAINVIEW = "ec";
        public static final String AN_ADD_CLOCK = "ac";
        public static final String AN_EDIT_CLOCK = "mc";
        public static final String AN_ENABLE_CLOCK = "ec";
        public static final String AN_DISABLE_CLOCK = "dc";
        public static final String AN_POPUP_CLOCK = "tc";
        public static final String AN_FINISH_CLOCK = "fc";
        public static final String AN_DELAY_CLOCK = "lc";
        public static final String AN_REMOVE_CLOCK = "rc";
        public static final String AN_YESTERDAY_CLOCK = "yc";
        
        /**
         * SID_VALUE is kept as a String rather than an int, so it can be sent as text like the
         * other report values.
         */
        public static final String SID_VALUE = "1001";
        
        /**
         * KEY_ values are field names in a report. Each is paired with a value when a report is
         * built, and the strings must stay as the receiver expects them.
         */
        public static final String KEY_ACTION_NAME = "an";
        public static final String KEY_UUID = "uuid";
        public static final String KEY_SID = "s";
        public static final String KEY_VERSION = "av";
        public static final String KEY_CHANNEL = "ch";
        public static final String KEY_PACKAGE_CHANNEL = "ch2";
        public static final String KEY_SDK = "sv";
        public static final String KEY_ROM = "rv";
        public static final String KEY_CLIENT_TIME = "t";
        public static final String KEY_COUNTRY = "c";
        public static final String KEY_MODEL = "pm";
        public static final String KEY_ALL_CLOCK_COUNT = "ac";
        public static final String KEY_ENABLED_CLOCK_COUNT = "ec";
        public static final String KEY_TEMPLATE_CLOCK_COUNT = "tc";
        public static final String KEY_HISTORY_CLOCK_COUNT = "hc";
        public static final String KEY_ENTER_MAINVIEW = "ec";
        public static final String KEY_CLOCK_ALARM_TIME = "at";
        public static final String KEY_CLOCK_ALARM_POP = "tc";
        public static final String KEY_TPL_TYPE = "tt";
        public static final String KEY_TEMPLATE_STATE = "tl";
        public static final String KEY_CLOCK_ID = "ci";
        public static final String KEY_RING_USE = "ru";
        public static final String KEY_RING_LENGTH = "rv";
        public static final String KEY_WIDGET_USE = "wu";
        
        /**
         * 4 * 60 * 60 * 1000 = 14,400,000 ms, which is four hours and well within int range.
         */
        public final static int REPORT_PERIOD = 4 * 60 * 60 * 1000;
    }

}
