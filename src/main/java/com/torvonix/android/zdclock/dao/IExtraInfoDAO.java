package com.torvonix.android.zdclock.dao;

import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.IBaseDAO;
import com.torvonix.android.zdclock.model.ExtraInfo;

import java.util.List;

public interface IExtraInfoDAO extends IBaseDAO<ExtraInfo> {

    /**
     * 保存闹钟的额外信息
     * 
     * @param extraInfo
     *            带有 clockId 的额外信息
     * @return 返回是否保存成功
     */
    boolean save(ExtraInfo extraInfo);

    /**
     * 通过闹钟 ID 删除所有的额外信息
     * 
     * @param clockID
     *            要删除的闹钟ID
     */
    void deleteByClockId(long clockID);

    /**
     * Looks up one extra-info entry by clock id and type.
     */
    ExtraInfo findItem(long clockID, int type);
    
    /**
     * Takes the caller's database so the lookup can run inside that caller's open database or
     * transaction.
     */
    ExtraInfo findItem(SQLiteDatabase db, long clockID, int type);

    /**
     * Returns every extra-info entry attached to the clock.
     */
    List<ExtraInfo> findListByClockId(long clockID);
}
