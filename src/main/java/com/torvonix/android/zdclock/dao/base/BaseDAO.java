/*
 * Gives each subclass the reads and writes of its table. The subclass supplies the table name, a
 * DatabaseConfig and findByCursor, and the query helpers turn cursors into model lists and close
 * them. getDatabase hands out one cached SQLiteDatabase per database file, opening it through
 * SQLiteManager on first use or after it was closed. Every DAO that goes through getDatabase for
 * that file therefore works on one connection.
 */
package com.torvonix.android.zdclock.dao.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Storage of one model type in one table. Every DAO of a DatabaseConfig shares one open database
 * file; values always reach SQL as parameters.
 */
public abstract class BaseDAO<T> implements IBaseDAO<T>, SQLiteManager.SQLiteTable {

    /** Column list that selects every column. */
    protected static final String[] ALL_COLS = null;

    /**
     * Keyed by the database's full path and shared by all DAO instances. It is read and written
     * only while holding its own lock.
     */
    private static final Map<String, SQLiteDatabase> DATABASES = new HashMap<String, SQLiteDatabase>();

    private final String tableName;
    private final Context context;
    private final DatabaseConfig config;

    public BaseDAO(String tableName, Context context, DatabaseConfig config) {
        this.tableName = tableName;
        this.context = context;
        this.config = config;
    }

    /** Turns the row the cursor stands on into a model. */
    protected abstract T findByCursor(Cursor cursor, int position);

    @Override
    public String getTableName() {
        return tableName;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        // The key is the resolved file path, so two configs that name the same database get the
        // same entry.
        String path = context.getDatabasePath(config.getDatabaseName()).getPath();
        synchronized (DATABASES) {
            SQLiteDatabase db = DATABASES.get(path);
            if (db == null || !db.isOpen()) {
                // The helper gets the application context, since the opened database stays in the
                // static map past this DAO's own context.
                db = new SQLiteManager(context.getApplicationContext(), config).getWritableDatabase();
                DATABASES.put(path, db);
            }
            return db;
        }
    }

    /** Creates this DAO's table from column names to their SQL types. */
    protected void createTable(SQLiteDatabase db, Map<String, String> columns) {
        // Column order follows the map's iteration order. For example, a LinkedHashMap of _id to
        // INTEGER PRIMARY KEY and name to TEXT yields CREATE TABLE IF NOT EXISTS t (_id INTEGER
        // PRIMARY KEY, name TEXT). IF NOT EXISTS makes a repeated call do nothing.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        boolean first = true;
        for (Map.Entry<String, String> column : columns.entrySet()) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(column.getKey()).append(' ').append(column.getValue());
        }
        db.execSQL(sql.append(')').toString());
    }

    /** Inserts a row and returns its id, or -1. */
    protected long save(ContentValues values) {
        return save(getDatabase(), values);
    }

    /**
     * The db overloads let work run on a database the caller already holds, such as the one passed
     * to onCreate, without a getDatabase lookup.
     */
    protected long save(SQLiteDatabase db, ContentValues values) {
        return db.insert(tableName, null, values);
    }

    protected Cursor query(String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return query(columns, selection, selectionArgs, orderBy, null);
    }

    /**
     * A null limit means no limit. The caller owns the returned cursor and must close it, as
     * findListByCursor does.
     */
    protected Cursor query(String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        return getDatabase().query(tableName, columns, selection, selectionArgs, null, null, orderBy, limit);
    }

    /** The first matching row, or null. */
    protected T find(String[] columns, String selection, String[] selectionArgs) {
        return find(getDatabase(), columns, selection, selectionArgs);
    }

    protected T find(SQLiteDatabase db, String[] columns, String selection, String[] selectionArgs) {
        // The limit "1" fetches at most one row. The finally block closes the cursor even when
        // findByCursor throws.
        Cursor cursor = db.query(tableName, columns, selection, selectionArgs, null, null, null, "1");
        try {
            return cursor.moveToFirst() ? findByCursor(cursor, 0) : null;
        } finally {
            cursor.close();
        }
    }

    protected List<T> findList(String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return findListByCursor(query(columns, selection, selectionArgs, orderBy));
    }

    protected List<T> findAll(String orderBy, String[] columns) {
        return findList(columns, null, null, orderBy);
    }

    @Override
    public List<T> findAll() {
        return findAll(null, ALL_COLS);
    }

    /** Every row of the cursor as models; the cursor is closed. */
    protected List<T> findListByCursor(Cursor cursor) {
        return findListByCursor(cursor, Integer.MAX_VALUE);
    }

    /** At most count rows of the cursor as models; the cursor is closed. */
    protected List<T> findListByCursor(Cursor cursor, int count) {
        List<T> list = new ArrayList<T>();
        try {
            // The size check comes first so the cursor does not move past the last row it needs.
            // For example, count 2 over 5 rows reads positions 0 and 1.
            while (list.size() < count && cursor.moveToNext()) {
                list.add(findByCursor(cursor, cursor.getPosition()));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    protected int count(String selection, String[] selectionArgs) {
        // queryNumEntries returns a long, which is narrowed here to int.
        return (int) DatabaseUtils.queryNumEntries(getDatabase(), tableName, selection, selectionArgs);
    }

    @Override
    public int countAll() {
        return count(null, null);
    }

    @Override
    public void deleteAll() {
        // A null where clause deletes every row, but the table itself stays.
        getDatabase().delete(tableName, null, null);
    }

    /**
     * Turns a numeric id into a selectionArgs entry, so 42 becomes "42".
     */
    protected String asString(long value) {
        return Long.toString(value);
    }
}
