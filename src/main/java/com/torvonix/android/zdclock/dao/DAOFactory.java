/*
 * Hands out the DAO interfaces backed by their concrete implementations, so callers depend only on
 * the interfaces. Each call constructs a fresh implementation bound to the given Context; nothing
 * is cached or shared here.
 */
package com.torvonix.android.zdclock.dao;

import android.content.Context;

import com.torvonix.android.zdclock.dao.impl.ClockDAOImpl;
import com.torvonix.android.zdclock.dao.impl.ExtraInfoDAOImpl;
import com.torvonix.android.zdclock.dao.impl.HistoryClockDAOImpl;
import com.torvonix.android.zdclock.dao.impl.MediaSettingsDAOImpl;
import com.torvonix.android.zdclock.dao.impl.NTemplateDAOImpl;

public class DAOFactory {

    /**
     * The context is passed unchanged to the implementation's constructor, as in every getter
     * below.
     */
    public static IClockDAO getClockDAO(Context context) {
        return new ClockDAOImpl(context);
    }

    public static IExtraInfoDAO getExtraInfoDAO(Context context) {
        return new ExtraInfoDAOImpl(context);
    }

    public static IHistoryClockDAO getHistoryClockDAO(Context context) {
        return new HistoryClockDAOImpl(context);
    }

    public static IMediaSettingsDAO getMediaSettingsDAO(Context context) {
        return new MediaSettingsDAOImpl(context);
    }

    public static INTemplateDAO getNTemplateDAO(Context context) {
        return new NTemplateDAOImpl(context);
    }
}
