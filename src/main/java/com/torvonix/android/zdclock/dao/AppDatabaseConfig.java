/*
 * Supplies the database name, schema version and table classes required by the DatabaseConfig
 * contract. Each table is one of the five DAO implementations, and a single shared config object
 * is created lazily.
 */
package com.torvonix.android.zdclock.dao;

import com.torvonix.android.zdclock.dao.base.DatabaseConfig;
import com.torvonix.android.zdclock.dao.base.SQLiteManager;
import com.torvonix.android.zdclock.dao.impl.ClockDAOImpl;
import com.torvonix.android.zdclock.dao.impl.ExtraInfoDAOImpl;
import com.torvonix.android.zdclock.dao.impl.HistoryClockDAOImpl;
import com.torvonix.android.zdclock.dao.impl.MediaSettingsDAOImpl;
import com.torvonix.android.zdclock.dao.impl.NTemplateDAOImpl;

import java.util.ArrayList;
import java.util.List;

public final class AppDatabaseConfig implements DatabaseConfig {

    /**
     * Public so other code can read the schema version without an instance.
     */
    public static final int DB_VERSION = 23;

    private static final String DB_NAME = "zdclock.db";

    private static AppDatabaseConfig instance;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static AppDatabaseConfig getInstance() {
        if (instance == null) {
            instance = new AppDatabaseConfig();
        }
        return instance;
    }

    @Override
    public int getDatabaseVersion() {
        return DB_VERSION;
    }

    @Override
    public String getDatabaseName() {
        return DB_NAME;
    }

    @Override
    public List<Class<? extends SQLiteManager.SQLiteTable>> getTables() {
        // Builds a new list on each call, so a caller that changes it does not affect later calls.
        List<Class<? extends SQLiteManager.SQLiteTable>> ret = new ArrayList<Class<? extends SQLiteManager.SQLiteTable>>();
        ret.add(ClockDAOImpl.class);
        ret.add(HistoryClockDAOImpl.class);
        ret.add(ExtraInfoDAOImpl.class);
        ret.add(MediaSettingsDAOImpl.class);
        ret.add(NTemplateDAOImpl.class);
        return ret;
    }
}
