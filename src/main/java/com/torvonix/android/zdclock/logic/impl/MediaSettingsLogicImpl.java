/*
 * Loads, completes and saves per-template sound settings (ringtone, volume, vibration, fade-in,
 * duration) through a DAO. The record stored under template type -1 serves as the defaults; when
 * it is absent, hard-coded values with the app's default ringtone are used.
 * getNotNullMediaSettingsByTid fills a missing record from those defaults and repairs a missing
 * ringtone path or name. updateByTemplateType applies a similar repair, then updates or inserts
 * depending on whether a record for that template type exists. One instance is created lazily and
 * keeps the first context it is given.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.IMediaSettingsDAO;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.IMediaSettingsLogic;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.android.zdclock.util.DefaultRingtoneUtils;

import java.util.List;

public class MediaSettingsLogicImpl implements IMediaSettingsLogic {

    /**
     * The context from the first getInstance call, used for default ringtone lookups.
     */
    private Context mContext;
    private IMediaSettingsDAO mMediaSettingsDAO;
    private static IMediaSettingsLogic instance = null;

    /**
     * 获取实例
     * @param context 上下文
     * @return 如果为null则返回<code>MediaSettingsLogicImpl</code><br>
     *           否则返回实例
     */
    public static IMediaSettingsLogic getInstance(Context context){
        if (null == instance) {
            instance = new MediaSettingsLogicImpl(context);
        }
        return instance;
    }

    private MediaSettingsLogicImpl(Context context) {
        mContext = context;
        mMediaSettingsDAO = DAOFactory.getMediaSettingsDAO(context);
    }

    @Override
    public MediaSettings getNotNullMediaSettingsByTid(int templateType) {
        MediaSettings ms = mMediaSettingsDAO.findByTemplateType(templateType);
        if (ms == null) {
            // 获取默认声音和媒体设置
            ms = getDefaultSettings();
            // The default copy is retagged to the requested template but not saved here.
            ms.setTemplateType(templateType);
        } else {
            // 检查默认值
            if (!CommonUtils.isNotEmpty(ms.getRingtonePath())) {
                MediaSettings dms = getDefaultSettings();
                ms.setRingtonePath(dms.getRingtonePath());
                ms.setRingtoneName(dms.getRingtoneName());
            }
            checkMediaSettings(ms);
        }
        return ms;
    }

    @Override
    public MediaSettings getMediaSettingsByTid(int templateType) {
        return mMediaSettingsDAO.findByTemplateType(templateType);
    }

    @Override
    public boolean updateByTemplateType(MediaSettings ms) {
        if (ms == null) {
            return false;
        }
        // 保证铃声不为空
        if (!CommonUtils.isNotEmpty(ms.getRingtonePath())) {
            MediaSettings dms = getDefaultSettings();
            ms.setRingtoneName(dms.getRingtoneName());
            ms.setRingtonePath(dms.getRingtonePath());
        } else if (!CommonUtils.isNotEmpty(ms.getRingtoneName())) {
            ms.setRingtoneName(CommonUtils.getFileNameFromPath(ms.getRingtonePath()));
        }
        MediaSettings exist = mMediaSettingsDAO.findByTemplateType(ms.getTemplateType());

        // Copying the stored id makes the update target the existing record for this template
        // type.
        if (exist != null) {  // 更新
            ms.setId(exist.getId());
            return mMediaSettingsDAO.updateByTemplateType(ms);
        } else {  // 添加
            return mMediaSettingsDAO.save(ms);
        }
    }

    /**
     * Hard-coded fallback, used only when no record for template -1 exists; defaultTone holds the
     * name at index 0 and the path at index 1.
     */
    private MediaSettings getDefault() {
        String[] defaultTone = DefaultRingtoneUtils.getDefaultRingtone(mContext);

        MediaSettings ms = new MediaSettings();
        ms.setVibrate(true);    // 默认震动
        ms.setVolumeValue(Constant.DEFAULT_RING_VOLUME);  // 默认80%音量
        ms.setRingtoneName(defaultTone[0]);
        ms.setRingtonePath(defaultTone[1]);
        ms.setCresc(true);
        // Duration is one minute in milliseconds.
        ms.setDuration(Constant.MILLISECONDS_OF_ONE_MINUTE);
        return ms;
    }

    @Override
    public MediaSettings getDefaultSettings() {
        // Template type -1 holds the saved defaults; a found record is repaired in memory but not
        // written back.
        MediaSettings ms = mMediaSettingsDAO.findByTemplateType(-1);
        if (ms == null) {
            ms = getDefault();
        } else {
            checkMediaSettings(ms);
        }
        return ms;
    }

    /**
     * Changes ms in place without saving: a path with no name gets a name from the path, and an
     * empty path replaces both path and any existing name with the default ringtone.
     */
    private void checkMediaSettings(MediaSettings ms) {
        String name = ms.getRingtoneName();
        String path = ms.getRingtonePath();
        if (CommonUtils.isNotEmpty(path)) {  // 有 path
            if (!CommonUtils.isNotEmpty(name)) {  // path 有 name 无
                ms.setRingtoneName(CommonUtils.getFileName(path));
            }
        } else {  // path 无，使用默认铃声
            String[] defaultTone = DefaultRingtoneUtils.getDefaultRingtone(mContext);
            ms.setRingtoneName(defaultTone[0]);
            ms.setRingtonePath(defaultTone[1]);
        }
    }

    @Override
    public List<MediaSettings> getMediaSettingsList() {
        return mMediaSettingsDAO.findAll();
    }

}
