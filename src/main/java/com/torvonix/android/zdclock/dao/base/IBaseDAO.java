/*
 * Operations shared by every DAO: delete or count all records, list them all, and expose the
 * SQLiteDatabase.
 */
package com.torvonix.android.zdclock.dao.base;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public interface IBaseDAO<T> {
    /**
     * 删除所有保存的记录。
     */
    public void deleteAll();

    public int countAll();

    public SQLiteDatabase getDatabase();

    public List<T> findAll();
}
