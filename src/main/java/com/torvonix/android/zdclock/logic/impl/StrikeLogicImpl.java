/*
 * Manages the hourly strike as a single Clock of the strike template type that repeats daily, with
 * one loop gap per enabled hour. It also keeps the strike's sound settings and the chosen strike
 * package. enabled builds or updates that clock and saves it through the clock logic. playStrike
 * plays the built-in strike sound only exactly on the hour, and after playback broadcasts to an
 * installed strike package. Packages come from a fixed recommended list plus any installed
 * receiver of the strike action and can be downloaded as APK files to the SD card. One instance is
 * created lazily from the first context.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.PowerManager;
import android.text.format.DateFormat;

import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.IClockDAO;
import com.torvonix.android.zdclock.engine.IEngine;
import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.IAlarmPlayLogic;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.IMediaSettingsLogic;
import com.torvonix.android.zdclock.logic.IStrikeLogic;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.logic.impl.exception.InvalidNextAlarmTimeException;
import com.torvonix.android.zdclock.logic.impl.exception.LunarExeption;
import com.torvonix.android.zdclock.logic.impl.exception.UniqueClockException;
import com.torvonix.android.zdclock.logic.impl.exception.UnsupportLoopTypeException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.model.StrikePackage;
import com.torvonix.android.zdclock.model.Template;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.android.zdclock.util.DefaultRingtoneUtils;
import com.torvonix.android.zdclock.util.DownloadManager;
import com.torvonix.util.Env;
import com.torvonix.android.zdclock.util.Logger;
import com.torvonix.android.zdclock.util.SDCardUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StrikeLogicImpl implements IStrikeLogic {

    private Context mContext;
    /**
     * Collaborators are fetched once in the constructor and reused by every call.
     */
    private IClockLogic mClockLogic;
    private IMediaSettingsLogic mMediaSettingsLogic;
    private IAlarmPlayLogic mAlarmPlayLogic;
    private IClockDAO mClockDAO;
    private ConfigManager mConfigManager;
    /**
     * Prefix of the recommended packages' download URLs.
     */
    private static final String DOWNLOAD_URL_ROOT = "https://downloads.example/strike/";
    private static IStrikeLogic instance;

    public static IStrikeLogic getInstance(Context context){
        if (null == instance) {
            instance = new StrikeLogicImpl(context);
        }
        return instance;
    }

    private StrikeLogicImpl(Context context) {
        mContext = context;
        mClockLogic = ClockLogicImpl.getInstance(context);
        mMediaSettingsLogic = MediaSettingsLogicImpl.getInstance(context);
        mAlarmPlayLogic = AlarmPlayLogicImpl.getInstance(context);
        mClockDAO = DAOFactory.getClockDAO(context);
        mConfigManager = ConfigManager.getInstance(context);
    }

    /**
     * The strike clock is found only by template type; null until enabled has saved one.
     */
    private Clock getStrikeClock() {
        return mClockDAO.findByTemplateType(Constant.TPL_STRIKE);
    }

    /**
     * Only the enabled flag is cleared; the saved hours and settings stay stored, so
     * getHourOfDayStates still reports them.
     */
    @Override
    public void disabled() {
        Clock clock = getStrikeClock();
        if (clock != null) {
            mClockDAO.setEnabled(clock.getId(), false);
        }
    }

    /**
     * Each loop gap is a millisecond offset from midnight; 7,200,000 / 1000 / 60 / 60 = 2 marks
     * hour 2 as on.
     */
    @Override
    public boolean[] getHourOfDayStates() {
        boolean[] hours = new boolean[24];
        Clock clock = getStrikeClock();
        if (clock != null) {
            Logger.i(DateFormat.format("yyyy-MM-dd kk:mm", clock.getNextAlarmTime())
                    .toString());
            List<Long> loopGapValueList = clock.getLoopGapValueList();
            for (Long t : loopGapValueList) {
                hours[(int) (t.longValue() / 1000 / 60 / 60)] = true;
            }
        } else {
            // 默认8：00~23：00启用
            for (int i = 0; i < hours.length; i++) {
                // With no strike clock, hours 8 to 23 read as on and 0 to 7 as off.
                hours[i] = i < 8 ? false : true;
            }
        }
        return hours;
    }

    /**
     * Fresh strike settings with duration -1, default volume, no fade-in, vibration or silent
     * ring, and the default strike ringtone; not saved here.
     */
    private MediaSettings getDefaultMediaSettings() {
        MediaSettings settings = new MediaSettings();
        settings.setTemplateType(Constant.TPL_STRIKE);
        settings.setDuration(-1);
        settings.setVolumeValue(Constant.DEFAULT_RING_VOLUME);
        settings.setCresc(false);
        settings.setSilentRing(false);
        settings.setVibrate(false);
        settings.setRingtonePath(DefaultRingtoneUtils.getDefaultStrikeRingtone(mContext));
        return settings;
    }

    /**
     * Needs exactly 24 flags, otherwise returns false without touching storage.
     */
    @Override
    public boolean enabled(boolean[] hours) {
        boolean result = false;
        if (hours != null && hours.length == 24) {
            Clock clock = getStrikeClock();

            // A new clock gets the strike template type, the template's name as title when one is
            // found, and default sound settings.
            if (clock == null) {
                clock = new Clock();
                clock.setTemplateType(Constant.TPL_STRIKE);

                Template bt = TemplateLogicImpl.getInstance(mContext).getTemplateByTypeId(clock.getTemplateType());
                if (bt != null) {
                    clock.setTitle(bt.getName());
                }

                clock.setMediaSettings(getDefaultMediaSettings());
            } else if (clock.getMediaSettings() == null) {
                clock.setMediaSettings(getDefaultMediaSettings());
            }

            // Existing settings with an empty ringtone path also get the default strike ringtone.
            if (!CommonUtils.isNotEmpty(clock.getMediaSettings().getRingtonePath())) {
                clock.getMediaSettings().setRingtonePath(
                        DefaultRingtoneUtils.getDefaultStrikeRingtone(mContext));
            }

            clock.setEnabled(true);
            // The base time is today at 00:00:00.000 local time; each loop gap adds whole hours to
            // it.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.clear(Calendar.SECOND);
            c.clear(Calendar.MILLISECOND);
            clock.setAlarmTime(c.getTimeInMillis());
            clock.setLoopType(IEngine.LOOP_TYPE_DAY);
            List<Long> loopGapValueList = new ArrayList<Long>();
            for (int i = 0; i < hours.length; i++) {
                if (hours[i]) {
                    // For example, flags on at 8 and 20 give gaps of 8 and 20 times
                    // MILLISECONDS_OF_ONE_HOUR, which getHourOfDayStates turns back into hours 8
                    // and 20.
                    loopGapValueList.add(Long.valueOf(i * Constant.MILLISECONDS_OF_ONE_HOUR));
                }
            }
            clock.setLoopGapValueList(loopGapValueList);
            clock.setLoopSize(24);
            clock.setCreateHistory(false);

            // Returns false when addOrEditClock throws one of the exceptions caught in saveClock.
            result = saveClock(clock);
        }
        return result;
    }

    /**
     * Each checked exception from addOrEditClock is logged and turned into false, so callers see
     * only a boolean.
     */
    private boolean saveClock(Clock clock) {
        try {
            return mClockLogic.addOrEditClock(clock);
        } catch (UnsupportLoopTypeException e) {
            Logger.e(e);
        } catch (LunarExeption e) {
            Logger.e(e);
        } catch (InvalidNextAlarmTimeException e) {
            Logger.e(e);
        } catch (InvalidLoopGapValueListException e) {
            Logger.e(e);
        } catch (UniqueClockException e) {
            Logger.e(e);
        }
        return false;
    }

    @Override
    public boolean isEnabled() {
        Clock strikeClock = mClockDAO.findByTemplateType(Constant.TPL_STRIKE);
        return strikeClock == null ? false : strikeClock.isEnabled();
    }

    /**
     * Saves the stored clock again, unchanged, through addOrEditClock; does nothing when no strike
     * clock exists, and the result is ignored.
     */
    @Override
    public void resetNextHour() {
        Clock clock = getStrikeClock();
        if (clock != null) {
            saveClock(clock);
        }
    }

    /**
     * Guards run in order: the strike clock disabled, all clocks silenced, or a time not on the
     * hour each return without sound.
     */
    @Override
    public void playStrike(final long currTime) {
        if (!isEnabled()) {
            return;
        }

        ConfigManager config = ConfigManager.getInstance(mContext);
        if (config.isAllClockSilent()) {
            return;
        }

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currTime);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        // 14:00:00 passes while 14:00:01 or 14:30:00 return; milliseconds are not checked.
        if (minute != 0 || second != 0) {
            // 只在整点报时
            return;
        }

        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, "ZDClock");
        // The 30,000 ms timeout lets the system release the partial wake lock by itself; it is not
        // released in this method.
        wakeLock.acquire(30000);

        // Uses the same template id 22 that getStrikeMediaSettings reads; missing settings fall
        // back to the unsaved defaults.
        int tid = 22;
        MediaSettings settings = mMediaSettingsLogic.getMediaSettingsByTid(tid);
        if (settings == null) {
            // 尚未配置报时设置，使用默认设置播放
            settings = getDefaultMediaSettings();
        }
        mAlarmPlayLogic.setPlayerListener(new AlarmPlayLogicImpl.PlayerListener() {

            @Override
            public void onPlayerStart(long duration) {
            }

            @Override
            public void onDurationOverMaxMillis(long maxDurationMillis) {
            }

            @Override
            public void onPlayerStop() {
            }

            @Override
            public void onBeforeStop() {
            }

            // Only this callback acts: when playback stops it reads the current strike package and
            // broadcasts only for a package-type entry that is installed, so the default type
            // never gets a broadcast.
            @Override
            public void onPlayerStop(int duration) {
                StrikePackage sp = ConfigManager.getInstance(mContext).getStrikePackage();
                if (sp.getType() == Constant.STRIKE_TYPE_PACKAGE
                        && isStrikePackageInstalled(sp)) {
                    // 发送整点报时广播
                    sendStrikeBroadcast(currTime, sp);
                }
            }
        });

        mAlarmPlayLogic.play(R.raw.zdclock_strike, settings);

    }

    private void sendStrikeBroadcast(final long currTime, StrikePackage sp) {
        // The stored volume percent is turned into a stream volume index for the receiver.
        MediaSettings ms = getStrikeMediaSettings();
        int volume = ms.getVolumeValue();
        int volumeIndex = mAlarmPlayLogic.getVolumeIndexByPercent(volume);

        // Android 1.5 系统使用不指定包名的V3广播
        if (Env.getSDKLevel() == Build.VERSION_CODES.CUPCAKE) {
            // Only on SDK level CUPCAKE is the package-less StrikeIntentV3 sent; every other level
            // targets sp's package with StrikeIntent.
            Logger.i("send strike broadcast...");
            mContext.sendBroadcast(new StrikeIntentV3(sp, volumeIndex, currTime));
        } else {
            mContext.sendBroadcast(new StrikeIntent(sp, volumeIndex, currTime));
        }
    }

    /**
     * Null yields false; the default type counts as installed without a lookup; otherwise a
     * successful getApplicationInfo means installed and NameNotFoundException leaves false.
     */
    @Override
    public boolean isStrikePackageInstalled(StrikePackage sp) {
        boolean result = false;
        if (sp != null) {
            if (sp.getType() == Constant.STRIKE_TYPE_DEFAULT) {
                result = true;
            } else {
                PackageManager pm = mContext.getPackageManager();
                try {
                    pm.getApplicationInfo(sp.getPackageName(), 0);
                    result = true;
                } catch (PackageManager.NameNotFoundException e) {
                    // 未安装
                }
            }
        }
        return result;
    }

    /**
     * Order is the default entry, the two recommended packages, then installed receivers of the
     * strike action and category not already listed.
     */
    @Override
    public List<StrikePackage> getRecommendStrikePackageList() {
        List<StrikePackage> list = new ArrayList<StrikePackage>();

        StrikePackage sp = new StrikePackage();
        sp.setName(mContext.getString(R.string.str_default_strike_name));
        sp.setType(Constant.STRIKE_TYPE_DEFAULT);
        list.add(sp);

        sp = new StrikePackage(mContext.getString(R.string.str_strike_style_standard),
                "com.torvonix.android.zdclockstrike.standard", DOWNLOAD_URL_ROOT + "zdstrike_std"
                        + ".apk", Constant.STRIKE_TYPE_PACKAGE);
        list.add(sp);

        sp = new StrikePackage(mContext.getString(R.string.str_strike_style_sweet),
                "com.torvonix.android.zdclockstrike.sweet", DOWNLOAD_URL_ROOT + "zdstrike_sweet"
                        + ".apk", Constant.STRIKE_TYPE_PACKAGE);
        list.add(sp);

        Intent intent = new Intent("com.torvonix.android.zdclock.ACTION_ALARM_STRIKE");
        intent.addCategory("com.torvonix.android.zdclock.CATEGORY");
        PackageManager pkgMgr = mContext.getPackageManager();
        List<ResolveInfo> apps = pkgMgr.queryBroadcastReceivers(intent, 0);
        if (apps != null) {
            String name = null;
            for (ResolveInfo item : apps) {
                name = item.activityInfo.packageName;
                if (name != null) {
                    StrikePackage sp1 = new StrikePackage();
                    sp1.setPackageName(name);
                    sp1.setType(Constant.STRIKE_TYPE_PACKAGE);

                    // Duplicates are judged by StrikePackage.equals, and the receiver's label is
                    // loaded only for entries that get added.
                    if (!list.contains(sp1)) {
                        sp1.setName(item.activityInfo.loadLabel(pkgMgr).toString().trim());
                        list.add(sp1);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Saves the APK as the package name plus .apk under /.zdclock/strike/ on the SD card and
     * returns the shared DownloadManager once started; on IOException or a missing card it reports
     * to a non-null listener and returns null.
     */
    @Override
    public DownloadManager downloadStrikePackage(StrikePackage sp, DownloadManager.DownloadListener listener) {
        String fileDir = SDCardUtils.getPath("/.zdclock/strike/");
        try {
            SDCardUtils.makeSureDirExist(fileDir);
            DownloadManager instance = DownloadManager.getInstance();
            instance.download(sp.getUrl(), fileDir, sp.getPackageName() + ".apk", listener);
            return instance;
        } catch (IOException e) {
            if (listener != null) {
                listener.onDownloadFailed(e);
            }
        } catch (SDCardUtils.SDCardNotFoundExcetpion e) {
            if (listener != null) {
                listener.onDownloadFailed(e);
            }
        }

        return null;
    }

    /**
     * Reads the settings for template id 22; when none exist, returns unsaved defaults.
     */
    @Override
    public MediaSettings getStrikeMediaSettings() {
        MediaSettings ms = mMediaSettingsLogic.getMediaSettingsByTid(22);
        if (ms == null) {
            ms = getDefaultMediaSettings();
        }
        return ms;
    }

    /**
     * Saves the new percent; when nothing is stored, the default settings, tagged TPL_STRIKE, are
     * inserted through updateByTemplateType.
     */
    @Override
    public void setVolume(int percent) {
        MediaSettings ms = getStrikeMediaSettings();
        ms.setVolumeValue(percent);
        mMediaSettingsLogic.updateByTemplateType(ms);
    }

    /**
     * For a package-type entry the name becomes the installed app's label, kept as stored when not
     * installed; the changed name is not saved back.
     */
    @Override
    public StrikePackage getStrikePackage() {
        StrikePackage sp = mConfigManager.getStrikePackage();
        if (sp.getType() == Constant.STRIKE_TYPE_PACKAGE) {
            PackageManager pm = mContext.getPackageManager();
            try {
                ApplicationInfo info = pm.getApplicationInfo(sp.getPackageName(), 0);
                sp.setName(info.loadLabel(pm).toString());
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装，保留原名称
            }
        }
        return sp;
    }

    @Override
    public void setStrikePackage(StrikePackage sp) {
        mConfigManager.setStrikePackage(sp);
    }

}
