/*
 * Declares the clock operations built on IEngine<Clock>. They cover counting clocks and looking
 * them up by id, TID, next alarm time or history entry, and adding, editing, deleting, enabling
 * and finishing clocks. They also cover several delay variants, the page-style clock lists, miss
 * and delay checks, and per-clock extra info. Several methods declare checked exceptions, so
 * callers must catch or rethrow them.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.engine.IEngine;
import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.logic.impl.exception.ClockCannotDelayException;
import com.torvonix.android.zdclock.logic.impl.exception.DelayCountOutMaxException;
import com.torvonix.android.zdclock.logic.impl.exception.EnableTimeoutClockException;
import com.torvonix.android.zdclock.logic.impl.exception.InvalidNextAlarmTimeException;
import com.torvonix.android.zdclock.logic.impl.exception.LunarExeption;
import com.torvonix.android.zdclock.logic.impl.exception.NoClockInOneMonthException;
import com.torvonix.android.zdclock.logic.impl.exception.UniqueClockException;
import com.torvonix.android.zdclock.logic.impl.exception.UnsupportLoopTypeException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.ExtraInfo;
import com.torvonix.android.zdclock.model.HistoryClock;

import java.util.List;

public interface IClockLogic extends IEngine<Clock> {

    int getClockCount();

    int getEnabledClockCount();

    List<Clock> getAllClockList();
	
	int getClockCountByNextAlarmTime(long startTime);

    List<Clock> getClockListByNextAlarmTime(long nextAlarmTime);

	Clock getClockById(long id);

    Clock getClockByTID(int tid);

    Clock getClockFromHistory(HistoryClock item);

    /**
     * Each of the five checked exceptions declared here must be caught or rethrown by the caller,
     * on top of the boolean result.
     */
    boolean addOrEditClock(Clock clock) throws UnsupportLoopTypeException, LunarExeption, InvalidNextAlarmTimeException, InvalidLoopGapValueListException, UniqueClockException;

    boolean deleteClock(long id);

    void addClockList(List<Clock> clockList);

    // ------------ 首页设置、停止 ------------ //
    boolean setEnabled(long clockId, boolean isEnabled) throws EnableTimeoutClockException;

    /**
     * The list overload returns nothing, while the single-clock overload reports a boolean.
     */
    void finishClock(List<Clock> clockList);

    boolean finishClock(Clock clock);

    // --------------- 延迟闹钟 ---------------//
    long delayByAuto(Clock clock) throws ClockCannotDelayException, DelayCountOutMaxException;

    /**
     * This overload alone returns void and declares InvalidLoopGapValueListException, unlike the
     * other delay methods.
     */
    void delayByUser(Clock clock) throws ClockCannotDelayException, InvalidLoopGapValueListException, DelayCountOutMaxException;

    /**
     * 用户手动延迟该闹钟指定分钟
     * @param clock
     * @param minutes
     * @return delay time by millis seconds
     * @throws ClockCannotDelayException
     */
    long delayByUser(Clock clock, long minutes) throws ClockCannotDelayException, DelayCountOutMaxException;

    /**
     * 一天后重复提醒该闹钟
     * @param clock
     * @throws ClockCannotDelayException
     */
    long delayOneDayByUser(Clock clock) throws ClockCannotDelayException, DelayCountOutMaxException;

    boolean isClockCanDelay(Clock clock);
    boolean isCanDelayToTomorrow(Clock clock);


    //----------------翻页闹钟列表--------------------------------------//
    List<Clock> getPageAlarmStyleClockList();

    /**
     * An overload of getPageAlarmStyleClockList that also takes a clock id.
     */
    List<Clock> getPageAlarmStyleClockList(long id);

    int getPageStyleClockPosition(long clockId);
    List<Clock> getMissPageStyleClockList();
    int getMissPageStyleClockCount();
    /**
     * Callers must handle the checked NoClockInOneMonthException.
     */
    Clock getNextPageAlarmClock() throws NoClockInOneMonthException;

	/**
	 * Overloaded to take either a clock id or a Clock object.
	 */
	boolean isMissClock(long clockId);
	
	boolean isMissClock(Clock clock);
	
	boolean isClockCanEnabled(Clock clock);

    boolean isCorrectToSecond(Clock clock);

    List<ExtraInfo> getClockExtraInfoList(long clockId);
}
