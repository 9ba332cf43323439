package com.torvonix.android.zdclock.dao.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the database a DatabaseConfig names; on create it builds each listed table, and on an
 * upgrade it drops and builds them again.
 */
public class SQLiteManager extends SQLiteOpenHelper {

    /** A table class; it is made with its (Context) constructor to build its table. */
    public interface SQLiteTable {

        void onCreate(SQLiteDatabase db);

        String getTableName();
    }

    private final Context context;
    private final DatabaseConfig config;

    public SQLiteManager(Context context, DatabaseConfig config) {
        // A null factory gives the default cursors.
        super(context, config.getDatabaseName(), null, config.getDatabaseVersion());
        this.context = context;
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (SQLiteTable table : tables()) {
            table.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables are made once and used for both the drop pass and the create pass.
        List<SQLiteTable> tables = tables();
        // Every listed table is dropped before any is created again, so an upgrade keeps no stored
        // rows. Tables not listed are left alone.
        for (SQLiteTable table : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + table.getTableName());
        }
        for (SQLiteTable table : tables) {
            table.onCreate(db);
        }
    }

    private List<SQLiteTable> tables() {
        List<SQLiteTable> tables = new ArrayList<SQLiteTable>();
        for (Class<? extends SQLiteTable> tableClass : config.getTables()) {
            try {
                // getConstructor finds only a public constructor whose single parameter is a
                // Context.
                tables.add(tableClass.getConstructor(Context.class).newInstance(context));
            } catch (Exception e) {
                // Any reflection failure becomes unchecked, so opening the database fails with it.
                throw new IllegalStateException("cannot make table " + tableClass.getName(), e);
            }
        }
        return tables;
    }
}
