package com.torvonix.android.zdclock.dao;

import com.torvonix.android.zdclock.dao.base.IBaseDAO;
import com.torvonix.android.zdclock.model.Clock;

import java.util.List;
import java.util.Map;

/**
 * 提供对闹钟信息存储的访问.
 */
public interface IClockDAO extends IBaseDAO<Clock> {
    /**
     * 保存闹钟记录。
     * 
     * @param clock
     *            要记录的闹钟
     * @return 返回是否保存成功
     */
    boolean save(Clock clock);

    /**
     * 删除保存的闹钟记录。
     * 
     * @param id
     *            闹钟id
     * @return 返回是否删除成功
     */
    boolean delete(long id);

    /**
     * 通过 ID 查询某个闹钟。
     * 
     * @return 返回闹钟，查询失败返回 null
     */
    Clock find(long id);

    /**
     * 通过某个模板，查找闹钟。
     * 
     * @param tid
     *            模版id
     * @return 返回闹钟信息
     */
    Clock findByTemplateType(int tid);

    /**
     * 获取所有闹钟。
     * 
     * @return 返回闹钟的列表
     */
    List<Clock> findList(boolean isEnable);

    /**
     * 根据模版ID列表查询闹钟，闹钟会根据触发时间进行排序
     */
    List<Clock> findListByTemplateTypes(int... tids);
    
    /**
     * 根据触发时间点查询所有闹钟，闹钟会根据触发时间进行排序
     */
    List<Clock> findListByNextAlarmTime(long currentTime);
    
    /**
     * 根据触发时间点和模版ID列表查询所有闹钟，闹钟会根据触发时间进行排序
     */
    List<Clock> findListByNextAlarmTime(long currentTime, int... tids);
    
    /**
     * 查询所有的闹钟模版 group by template type
     */
    Map<Integer, Integer> findEnabledGroupByTemplateType();

    /**
     * 更新闹钟的标题
     * 
     * @param id
     *            闹钟ID
     * @param title
     *            新的标题
     * @return 修改成功返回 true，否则返回 false
     */
    boolean updateTitle(long id, String title);

    /**
     * 计算大于等于当前日期的闹钟总数
     * @param status
     *            闹钟状态 true 启用/ false 停用
     * @return 闹钟数量
     */
    int count(boolean status);

    /**
     * 更新指定闹钟的开关状态
     * 
     * @param id
     *            闹钟ID
     * @param enabled
     *            新状态
     */
    void setEnabled(long id, boolean enabled);

    /**
     * 更新闹钟信息
     * 
     * @param clock
     *            新的闹钟信息
     * @return 返回更新是否成功
     */
    boolean update(Clock clock);

    /**
     * 查询是否存在给定的闹钟 id
     * 
     * @return 如果存在，返回 true
     */
    boolean isExist(int id);

    /**
     * With no tids given, the varargs array is empty rather than null.
     */
    Clock findNextAlarmClock(int... tids);
    
    /**
     * Returns the trigger time of the earliest pending alarm as a long timestamp.
     */
    long findNextAlarmTime();
    
    /**
     * Gives the position a clock with triggerTime would take in the list sorted by next alarm time
     * ascending.
     */
    int findPosInListOrByNextAlarmTimeAsc(long triggerTime, int... tids);

    List<Clock> findTodayList(int... tids);
    
    /**
     * Like findNextAlarmClock, but limited to alarms falling within one month.
     */
    Clock findNextAlarmClockInOneMonth(int... tids);

    int countTodayAlarm(int... tids);

    /**
     * Counts clocks whose next alarm time matches the given time.
     */
    int countByNextAlarmTime(long time);

    /**
     * 查询可提前的闹钟列表
     */
    List<Clock> findBeforeList();
    /**
     * Array overload of findBeforeList, restricted to the given template ids.
     */
    List<Clock> findBeforeList(int[] tids);

    /**
     * 提前闹钟提前数量, 没有则返回0
     */
    int countBefore(int... tids);

    /**
     * 更新闹钟可提前日期
     */
    boolean updateOnTime(long id, long onTime);

    /**
     * Stores a newly computed trigger time for the clock with this id.
     */
    boolean updateNextAlarmTime(long id, long nextAlarmTime);

    /**
     * 更新闹钟的延后次数跟最后延迟的时间
     */
    void updateDelayInfo(long id, int n);

    /**
     * 通过闹钟id查询已延迟次数
     */
    int findDelayCount(long clockId);

    /**
     * 更新单纯的延迟次数字段
     */
    int updateDelayCount(long clockId, int delayCount, int delayMiles);

    /**
     * 重置推延次数
     */
    void resetDelay(Clock clock);
}
