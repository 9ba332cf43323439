/*
 * Storage contract for HistoryClock records: save, delete by id, fetch a size-limited list or
 * today's entries, plus base operations.
 */
package com.torvonix.android.zdclock.dao;

import com.torvonix.android.zdclock.dao.base.IBaseDAO;
import com.torvonix.android.zdclock.model.HistoryClock;

import java.util.List;

public interface IHistoryClockDAO extends IBaseDAO<HistoryClock> {

    boolean save(HistoryClock clock);

    boolean delete(long id);

    List<HistoryClock> findList(int limit);

    public List<HistoryClock> findTodayList();
}
