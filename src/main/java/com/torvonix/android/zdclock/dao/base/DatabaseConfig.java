package com.torvonix.android.zdclock.dao.base;

import java.util.List;

/**
 * Names a database, its schema version and the tables it holds.
 */
public interface DatabaseConfig {

    /**
     * Raising this makes SQLiteManager drop and rebuild every listed table, losing their rows.
     */
    int getDatabaseVersion();

    String getDatabaseName();

    /**
     * Each class needs a public constructor that takes only a Context.
     */
    List<Class<? extends SQLiteManager.SQLiteTable>> getTables();
}
