/*
 * Manages alarm clocks as one shared instance on top of the generic TimeLooperEngine, which
 * supplies loop lookup, on-time and next-alarm computation and scheduling. Adding or editing runs
 * verifyAndSetClock to normalize the clock and compute its on-time and next alarm time, then saves
 * through the clock DAO, rewrites extra info rows and calls schedule. Finishing writes history,
 * then deletes a one-shot clock or advances a looping one. Delays move only the next alarm time,
 * capped at the pending on-time or the next loop occurrence, and update the delay counter or reset
 * it. The engine's hooks are answered from the clock DAO.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.IClockDAO;
import com.torvonix.android.zdclock.dao.IExtraInfoDAO;
import com.torvonix.android.zdclock.dao.IHistoryClockDAO;
import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.TimeLooperEngine;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.engine.looper.ITimeLooper;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.IMediaSettingsLogic;
import com.torvonix.android.zdclock.logic.ITemplateLogic;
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
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.model.Template;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.android.zdclock.util.Logger;
import com.torvonix.android.zdclock.util.TimeUtils;

import java.util.Calendar;
import java.util.List;

public class ClockLogicImpl extends TimeLooperEngine<Clock> implements IClockLogic {
	/**
	 * Created by the first getInstance call; later calls return it and ignore their own context
	 * argument.
	 */
	private static IClockLogic sInstance;
	
	private IClockDAO mClockDAO;
	private IExtraInfoDAO mExtraInfoDAO;
	private IHistoryClockDAO mHistoryClockDAO;
	
	private IMediaSettingsLogic mMediaSettingsLogic;
	private ITemplateLogic mTemplateLogic;
	
	/**
	 * Used to reach the template and media settings singletons when a clock lacks a title or media
	 * settings.
	 */
	private Context mContext;
	
	private ClockLogicImpl(Context context) {
		super(context);
		
		mContext = context;
		mTemplateLogic = TemplateLogicImpl.getInstance(context);
		mClockDAO = DAOFactory.getClockDAO(context);
		mExtraInfoDAO = DAOFactory.getExtraInfoDAO(context);
		mHistoryClockDAO = DAOFactory.getHistoryClockDAO(context);
		mMediaSettingsLogic = MediaSettingsLogicImpl.getInstance(context);
	}
	
	/**
	 * Lazily builds the shared instance on first use.
	 */
	public static IClockLogic getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ClockLogicImpl(context);
		}
		
		return sInstance;
	}
	
	@Override
	protected long onGetNextAlarmTime() {
		return mClockDAO.findNextAlarmTime();
	}
	
	@Override
	public List<Clock> getPageAlarmStyleClockList() {
		// Page-style template types are looked up on every call and used as the DAO filter.
		final int[] types = mTemplateLogic.getTemplateTypeByAlarmStyle(Constant.ALARM_STYLE_PAGE);
		
		return mClockDAO.findListByTemplateTypes(types);
	}
	
	@Override
	public Clock getNextPageAlarmClock() throws NoClockInOneMonthException {		
		final int[] types = mTemplateLogic.getTemplateTypeByAlarmStyle(Constant.ALARM_STYLE_PAGE);
		Clock clock = mClockDAO.findNextAlarmClock(types);
		
		if (clock != null) {
			clock = mClockDAO.findNextAlarmClockInOneMonth(types);			
			if (clock == null) {
				throw new NoClockInOneMonthException();
			}
		}
		
		return clock;
	}
	
	@Override
	public List<Clock> getMissPageStyleClockList() {
		final int[] types = mTemplateLogic.getTemplateTypeByAlarmStyle(Constant.ALARM_STYLE_PAGE);

		// Same miss query as the engine hook onGetMissList, but restricted to page-style template
		// types.
		return mClockDAO.findBeforeList(types);
	}
	
	@Override
	public Clock getClockFromHistory(HistoryClock clock) {
		Clock tempClock = clock.clone();
		
		Clock findClock = mClockDAO.find(clock.getClockId());
		if (findClock == null) {
			tempClock.setId(0);
			
			if (tempClock.getTemplateType() == Constant.TPL_COUNT_DOWN) {
				// A history entry whose clock is gone is restored as a new clock (id 0); for
				// a count-down the original gap between create time and on-time is replayed
				// from now, e.g. a 300000 ms gap gives an alarm 5 minutes from now.
				long cutSecond = clock.getOnTime() - clock.getClockCreateTime();
				tempClock.setAlarmTime(System.currentTimeMillis() + cutSecond);
			}
			
			// A restored clock without media settings gets the non-null defaults for its template
			// type.
			if (tempClock.getMediaSettings() == null) {
				MediaSettings ms = MediaSettingsLogicImpl.getInstance(mContext).getNotNullMediaSettingsByTid(tempClock.getTemplateType());
				tempClock.setMediaSettings(ms);
			}
		} else {
			tempClock = findClock;
		}
		
		return tempClock;
	}
	
	@Override
	public List<Clock> getPageAlarmStyleClockList(long timestamp) {
		final int[] types = mTemplateLogic.getTemplateTypeByAlarmStyle(Constant.ALARM_STYLE_PAGE);
		
		return mClockDAO.findListByNextAlarmTime(timestamp, types);
	}

	@Override
	public int getClockCountByNextAlarmTime(long alarmTime) {
		return mClockDAO.countByNextAlarmTime(alarmTime);
	}
	
	@Override
	public int getPageStyleClockPosition(long id) {
		final int[] types = mTemplateLogic.getTemplateTypeByAlarmStyle(Constant.ALARM_STYLE_PAGE);
		
		return mClockDAO.findPosInListOrByNextAlarmTimeAsc(id, types); 
	}
	
	@Override
	public List<Clock> getClockListByNextAlarmTime(long onTime) {
		return mClockDAO.findListByNextAlarmTime(onTime);
	}
	
	@Override
	public int getMissPageStyleClockCount() {
		final int[] types = mTemplateLogic.getTemplateTypeByAlarmStyle(Constant.ALARM_STYLE_PAGE);
		return mClockDAO.countBefore(types);
	}
	
	@Override
	public List<Clock> getAllClockList() {
		return mClockDAO.findAll();
	}
	
	@Override
	public List<ExtraInfo> getClockExtraInfoList(long clockId) {
		return mExtraInfoDAO.findListByClockId(clockId);
	}

	@Override
	public int getClockCount() {
		return mClockDAO.countAll();
	}
	
	@Override
	public Clock getClockById(long clockId) {
		return mClockDAO.find(clockId);
	}
	
	@Override
	public Clock getClockByTID(int templateType) {
		return mClockDAO.findByTemplateType(templateType);
	}

	@Override
	public int getEnabledClockCount() {
		// Passing true makes the DAO count only enabled clocks.
		return mClockDAO.count(true);
	}
	
	@Override
	public void addClockList(List<Clock> clockList) {
		if (clockList != null && !clockList.isEmpty()) {
			for (Clock clock : clockList) {
				try {
					addClock(clock);
				} catch (UnsupportLoopTypeException e) {
					Logger.e("addClockList", e);
				} catch (LunarExeption e) {
					Logger.e("addClockList", e);
				} catch (InvalidNextAlarmTimeException e) {
					Logger.e("addClockList", e);
				} catch (InvalidLoopGapValueListException e) {
					Logger.e("addClockList", e);
				} catch (UniqueClockException e) {
					Logger.e("addClockList", e);
				}
			}

			schedule(Constant.SCHEDULE_ACTION_ADD);
		}
	}
	
	/**
	 * Verification runs first, so a clock that throws is never saved. Extra info rows take the
	 * clock's id as it stands after save and are written even if save returned false.
	 */
	private boolean addClock(Clock clock) throws UnsupportLoopTypeException, LunarExeption, InvalidNextAlarmTimeException, InvalidLoopGapValueListException, UniqueClockException {
		boolean done = false;
		
		if (clock != null) {
			verifyAndSetClock(clock);
			
			// Count-down and steal-vegetables clocks keep second precision in their create time; every other clock
			// is truncated to the minute.
			if (isCorrectToSecond(clock)) {
				clock.setCreateTime(TimeUtils.nowCorrectToSecond());
			} else {
				clock.setCreateTime(TimeUtils.nowCorrectToMinute());
			}
			
			verifyMediaSettings(clock);
			
			done = mClockDAO.save(clock);

			saveExtraInfo(clock);
		}
		
		return done;
	}
	
	// only one strike clock may exist
	private void checkStrike(Clock clock) throws UniqueClockException {
		if (clock.getTemplateType() == Constant.TPL_STRIKE) {
			Clock tmp = mClockDAO.findByTemplateType(Constant.TPL_STRIKE);
			if (tmp != null) {
				// A new clock (id 0) or one with a different id is refused when a strike clock
				// already exists; re-saving that same clock passes.
				if (clock.getId() == 0 || clock.getId() != tmp.getId()) {
					throw new UniqueClockException();
				}
			}
		}
	}
	
	/**
	 * Lunar and strike checks run before anything on the clock is changed. The gap list is
	 * defaulted and sorted, the year fixed and the base time set before getOnTimeMillis and
	 * getNearestNextAlarmTime run, so both see the normalized clock. A clock rejected for its
	 * on-time has already had those fields changed.
	 */
	private void verifyAndSetClock(Clock clock) throws LunarExeption, UnsupportLoopTypeException, InvalidNextAlarmTimeException, InvalidLoopGapValueListException, UniqueClockException {
		checkLunar(clock.getLunar());

		checkStrike(clock);
		
		if (clock.getLoopGapValueList() == null) {
			setDefaultLoopGapValueList(clock);
		}

		ClockHelper.sortList(clock.getLoopGapValueList());
		
		Calendar alarmCalendar = Calendar.getInstance();
		alarmCalendar.setTimeInMillis(clock.getAlarmTime());
		// A year below IGNORE_OR_UNSUPPORTED_YEAR marks an alarm time given without a real year;
		// the current year is put in so on-time computation has a usable date.
		if (alarmCalendar.get(Calendar.YEAR) < Constant.IGNORE_OR_UNSUPPORTED_YEAR) {
			Calendar now = Calendar.getInstance();
			alarmCalendar.set(Calendar.YEAR, now.get(Calendar.YEAR));
			clock.setAlarmTime(alarmCalendar.getTimeInMillis());
		}

		// Now becomes the reference point from which the on-time and next alarm time below are
		// computed.
		clock.setBaseTime(System.currentTimeMillis());
		
		long onTime = getOnTimeMillis(clock);
		Logger.i(getDateStr(clock.getAlarmTime()));
		// An on-time equal to now is rejected as well.
		if (onTime <= TimeUtils.now()) {
			throw new InvalidNextAlarmTimeException();
		}
		clock.setOnTime(onTime);
		
		long nextAlarmTime = getNearestNextAlarmTime(clock);
		
		clock.setNextAlarmTime(nextAlarmTime);
		Logger.i("next alarm time is " + getDateStr(clock.getNextAlarmTime()));
		Logger.i("alarm time is " + getDateStr(clock.getAlarmTime()));
		
		// A missing or non-positive delay defaults to 10 minutes.
		if (clock.getDelayTime() <= 0) {
				clock.setDelayTime(Constant.DEFAULT_DELAY_TIME);
		}
		
		// An empty title is filled from the template the clock came from, else from a lookup by
		// template type; if neither yields a template, the title stays empty.
		if (!CommonUtils.isNotEmpty(clock.getTitle())) {
			Template tpl = clock.getFromTemplate();
			if (tpl == null) {
				tpl = TemplateLogicImpl.getInstance(mContext).getTemplateByTypeId(clock.getTemplateType());
			}
			if (tpl != null) {
				clock.setTitle(tpl.getName());
			}
		}
		
		if (clock.getMediaSettings() == null) {
			MediaSettings ms = mMediaSettingsLogic.getNotNullMediaSettingsByTid(clock.getTemplateType());
			clock.setMediaSettings(ms);
		}
	}

	@Override
	public boolean addOrEditClock(Clock clock) throws UnsupportLoopTypeException, LunarExeption, InvalidNextAlarmTimeException, InvalidLoopGapValueListException, UniqueClockException {
		boolean done = false;
		
		if (clock != null) {
			boolean isUpdate = clock.getId() > 0;
			
			// Scheduling only happens when the DAO reports success.
			int operateType = Constant.SCHEDULE_ACTION_UPDATE;
			if (isUpdate) {
				done = editClock(clock);
			} else {
				operateType = Constant.SCHEDULE_ACTION_ADD;
				done = addClock(clock);
			}
			
			if (done) {
				schedule(operateType);
			}
		}
		
		return done;
	}
	
	/**
	 * The next alarm time is cleared before verification recomputes it. Extra info rows are
	 * deleted and rewritten from the clock's list whatever update returns; a null list leaves the
	 * clock with no extra info.
	 */
	private boolean editClock(Clock clock) throws UnsupportLoopTypeException, LunarExeption, InvalidNextAlarmTimeException, InvalidLoopGapValueListException, UniqueClockException {
		boolean done = false; 
		if (clock == null) {
			return done;
		}
		
		clock.setNextAlarmTime(0);
		verifyAndSetClock(clock);
	
		verifyMediaSettings(clock);
		
		done = mClockDAO.update(clock);
		
		mExtraInfoDAO.deleteByClockId(clock.getId());
		
		List<ExtraInfo> extraInfoList = clock.getExtraInfoList();
		if (extraInfoList != null) {
			for (ExtraInfo extraInfo : extraInfoList) {
				extraInfo.setClockId((int) clock.getId());
				mExtraInfoDAO.save(extraInfo);
			}
		}
		
		return done;
	}

	/**
	 * Fills in default media settings for the template type when none are set.
	 */
	private void verifyMediaSettings(Clock clock) {
		if (clock.getMediaSettings() == null) {
			MediaSettings ms = mMediaSettingsLogic.getNotNullMediaSettingsByTid(clock.getTemplateType());
			clock.setMediaSettings(ms);
		}
	}
	
	/**
	 * A null list writes nothing; each row is tied to the clock's current id.
	 */
	private void saveExtraInfo(Clock clock) {
		List<ExtraInfo> extraInfoList = clock.getExtraInfoList();
		if (extraInfoList != null) {
			for (ExtraInfo extraInfo : extraInfoList) {
				extraInfo.setClockId(clock.getId());
				mExtraInfoDAO.save(extraInfo);
			}
		}
	}

	@Override
	protected List<Clock> onGetMissList() {
		return mClockDAO.findBeforeList();
	}
	
	@Override
	protected void onLoopTimerChanged(Clock loopTimer) {
		mClockDAO.updateNextAlarmTime(loopTimer.getId(), loopTimer.getNextAlarmTime());
		mClockDAO.updateOnTime(loopTimer.getId(), loopTimer.getOnTime());
		mClockDAO.resetDelay(loopTimer);
	}
	
	/**
	 * History is written first, while the clock still holds the finished occurrence's times. A
	 * one-shot clock is deleted; a looping one is advanced by setNextLoopTime, which can throw.
	 * For an unknown loop type nothing is deleted, marked finished or scheduled, though history
	 * may already be saved.
	 */
	private void finishClock(Clock clock, int dealType) throws InvalidLoopGapValueListException {
		if (clock != null) {
			if (clock.isCreateHistory()) {
				saveClockHistoryFromClock(clock, dealType, Constant.HISTORY_TYPE_FINISH);
			}
			
			ITimeLooper timeLooper = getTimeLooper(clock.getLoopType());
			if (timeLooper != null) {
				if (!timeLooper.isLoop()) {
					mClockDAO.delete(clock.getId());
				} else {
					setNextLoopTime(clock);
				}
				
				clock.setFinished(true);

				schedule();
			}
		}
	}
	
	@Override
	public void finishClock(List<Clock> clockList) {
		if (clockList != null) {
			for (Clock clock : clockList) {
				try {
					finishClock(clock, Constant.DEAL_TYPE_AUTO);
				} catch (InvalidLoopGapValueListException e) {
					Logger.e("finishClock", e);
				}
			}
		}
	}
	
	@Override
	public boolean finishClock(Clock clock) {
		try {
			finishClock(clock, Constant.DEAL_TYPE_USER);
		} catch (InvalidLoopGapValueListException e) {
			Logger.e(e);
			return false;
		}
		
		return true;
	}

	/**
	 * Returns the stored next alarm time, or 0 for a null clock. While the on-time is still ahead,
	 * the requested time is capped at it: with on-time 08:00, now 07:50 and a request of 08:10,
	 * the alarm moves to 08:00.
	 */
	private long delayClock(Clock clock, long onTime, int dealType) throws ClockCannotDelayException, DelayCountOutMaxException {
		if (clock == null) {
			return 0;
		}
		
		if (!isClockCanDelay(clock)) {
			throw new ClockCannotDelayException();
		}
		
		// Only auto delays and get-up clocks count against the delay counter; every other delay
		// resets the delay state instead.
		boolean isLimit = dealType == Constant.DEAL_TYPE_AUTO
						|| clock.getTemplateType() == Constant.TPL_GET_UP;
	
		
		if (clock.getOnTime() > System.currentTimeMillis()) {
			if (onTime > clock.getOnTime()) {
				onTime = clock.getOnTime();
			}
		} else {
			// The on-time has passed, so for a looping clock a delay reaching the next loop
			// occurrence is capped there and the skipped occurrence is recorded as history with
			// an auto deal type as unfinished.
			Clock dbClock = mClockDAO.find(clock.getId());
			if (onTime >= dbClock.getNextAlarmTime() && isLoop(dbClock)) {
				saveClockHistoryFromClock(clock, Constant.DEAL_TYPE_AUTO, Constant.HISTORY_TYPE_UNFINISH);
				onTime = dbClock.getNextAlarmTime();
			}
		}
		
		// The counter is raised both in the table and on the object, so a count of 2 becomes 3 in
		// each.
		if (isLimit) {
			mClockDAO.updateDelayCount(clock.getId(), dealType, clock.getDelayCount() + 1);
			clock.setDelayCount(clock.getDelayCount() + 1);
		} else {
			mClockDAO.resetDelay(clock);
		}
		
		// The on-time is written back unchanged; only the next alarm time moves, so history and
		// later finishing still measure from the original on-time.
		mClockDAO.updateOnTime(clock.getId(), clock.getOnTime());
		mClockDAO.updateNextAlarmTime(clock.getId(), onTime);
		
		clock.setNextAlarmTime(onTime);
		schedule();
		
		return onTime;
	}

	@Override
	public void delayByUser(Clock clock) throws ClockCannotDelayException, InvalidLoopGapValueListException, DelayCountOutMaxException {
		// The delay counts from the start of the current minute: at 07:42:30 with a 600000 ms
		// delay, the request is 07:52:00. The resulting time is discarded.
		long delayTime = TimeUtils.nowCorrectToMinute() + clock.getDelayTime();
		delayClock(clock, delayTime, Constant.DEAL_TYPE_USER);
	}

	@Override
	public long delayOneDayByUser(Clock clock) throws ClockCannotDelayException, DelayCountOutMaxException {
		// Requests one day after the current minute; the returned distance from now reflects any
		// cap applied by delayClock.
		long delay = TimeUtils.nowCorrectToMinute() + Constant.MILLISECONDS_OF_ONE_DAY;
		long nextAlarmTime = delayClock(clock, delay, Constant.DEAL_TYPE_USER);
	
		return nextAlarmTime - TimeUtils.now();
	}
	
	@Override
	public long delayByAuto(Clock clock) throws ClockCannotDelayException, DelayCountOutMaxException {
		// An automatic delay always counts against the delay counter.
		long delay = TimeUtils.nowCorrectToMinute() + clock.getDelayTime();
		long onTime = delayClock(clock, delay, Constant.DEAL_TYPE_AUTO);
		
		return onTime - TimeUtils.now();
	}
	
	@Override
	public long delayByUser(Clock clock, long onTime) throws ClockCannotDelayException, DelayCountOutMaxException {
		onTime = delayClock(clock, onTime, Constant.DEAL_TYPE_USER);
		
		return onTime - TimeUtils.now();
	}
	
	@Override
	public boolean isCanDelayToTomorrow(Clock clock) {
		return isCanDelayToThisTime(clock, TimeUtils.now() + Constant.MILLISECONDS_OF_ONE_DAY);
	}

	@Override
	public boolean setEnabled(long clockId, boolean isOn) throws EnableTimeoutClockException {
		Clock clock = mClockDAO.find(clockId);
		
		if (clock == null) {
			return false;
		}
		
		if (clock.isEnabled() == isOn) {
			return true;
		}
		
		boolean isMissClock = false;
		if (isOn) {
			try {
				ITimeLooper timeLooper = getTimeLooper(clock.getLoopType());
				if (timeLooper == null) {
					return false;
				}
				
				long onTime = clock.getOnTime();
				if (onTime < TimeUtils.now()) {
					if (timeLooper.isLoop()) {
						// History is switched off on a copy, so advancing past the missed
						// occurrence writes no history entry.
						clock = clock.clone();
						clock.setCreateHistory(false);
						finishClock(clock, Constant.DEAL_TYPE_AUTO);
					} else {
						isMissClock = true;
					}
				} else {
					// For a clock still ahead, the next alarm time is recomputed from the stored
					// clock before enabling.
					long nextAlarmTime = getNearestNextAlarmTime(clock);
					mClockDAO.updateNextAlarmTime(clockId, nextAlarmTime);
				}
			} catch (InvalidLoopGapValueListException e) {
				// A gap list error is only logged, and the clock is still enabled below.
				Logger.e(e);
			}
		}
		
		mClockDAO.setEnabled(clockId, isOn);
		schedule();
		
		// Thrown only after the flag is stored and schedule has run, so a caller catching it finds
		// the clock already enabled.
		if (isOn && isMissClock) {
			throw new EnableTimeoutClockException();
		}
		return true;
	}

	@Override
	public boolean isClockCanEnabled(Clock clock) {
		if (clock == null) {
			return false;
		}
		
		int loopType = clock.getLoopType();
		long nextAlarmTime = clock.getNextAlarmTime();
		// Clocks that loop within one day or not at all cannot be re-enabled once their next
		// alarm time has passed.
		if (nextAlarmTime <= System.currentTimeMillis() && (loopType == LOOP_TYPE_NONE_IN_ONE_DAY || loopType == LOOP_TYPE_NONE_EXPLICIT)) {
			return false;
		}
		
		return true;
	}

	@Override
	public boolean isClockCanDelay(Clock clock) {
		if (clock != null) {
			int templateType = clock.getTemplateType();
			// Count-down and steal-vegetables clocks never allow delay; they are the same types kept
			// to the second in create time.
			if (templateType != Constant.TPL_COUNT_DOWN
				&& templateType != Constant.TPL_STEAL_VEGETABLES) {
				return true;
			}
		}
		
		return false;	
	}
	
	@Override
	public boolean isMissClock(Clock clock) {
		// A disabled clock is never a miss; an enabled one is a miss once its next alarm time is
		// strictly before now.
		return clock != null && clock.isEnabled()
				 && clock.getNextAlarmTime() < System.currentTimeMillis();
	}
	
	@Override
	public boolean isMissClock(long clockId) {
		// A missing id gives a null clock and so false.
		Clock clock = mClockDAO.find(clockId);
		
		return isMissClock(clock);
	}
	@Override
	public boolean isCorrectToSecond(Clock clock) {
		if (clock != null) {
			int templateType = clock.getTemplateType();
			if(templateType == Constant.TPL_COUNT_DOWN 
			|| templateType == Constant.TPL_STEAL_VEGETABLES) {
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public boolean deleteClock(long clockId) {
		boolean enabled = mClockDAO.delete(clockId);
		
	    mExtraInfoDAO.deleteByClockId(clockId);

		if (enabled) {
			schedule(Constant.SCHEDULE_ACTION_DELETE);
		}
		
		return enabled;
	}
	
	/**
	 * Distance is the second-truncated now minus the on-time, and 0 when the clock fires at its
	 * on-time and that moment has come. With on-time 08:00:00 delayed to 08:10, finishing at
	 * 08:12:00 gives 720000 ms; finishing at 07:59:00 gives -60000.
	 */
	private void saveClockHistoryFromClock(Clock clock, int dealType, int type) {
		HistoryClock hc = new HistoryClock();
		if (clock.getNextAlarmTime() == clock.getOnTime() && TimeUtils.nowCorrectToSecond() >= clock.getOnTime()) {
			hc.setDistance(0);			
		} else {
			hc.setDistance(TimeUtils.nowCorrectToSecond() - clock.getOnTime());
		}
		hc.copyFrom(clock);
		hc.setClockId(clock.getId());
		hc.setDealType(dealType);
		hc.setType(type);

		mHistoryClockDAO.save(hc);
	}
	
	/**
	 * A non-looping clock can always be delayed. For a looping one the nearest next occurrence is
	 * computed, and the target must not be later than it. The caller's clock keeps the base time
	 * set here.
	 */
	private boolean isCanDelayToThisTime(Clock clock, long delayToTime) {
		ITimeLooper timeLooper = getTimeLooper(clock.getLoopType());
		if (timeLooper == null) {
			return false;
		}
		
		boolean isLoop = timeLooper.isLoop();
		if (isLoop) {
			// Before the on-time, the search starts just after it so the pending on-time itself is
			// not found; after it, the search starts from now.
			long baseTime = TimeUtils.now() < clock.getOnTime() ? clock.getOnTime() + 1 : TimeUtils.now();
			clock.setBaseTime(baseTime);
			long nextAlarmTime = getNearestNextAlarmTime(clock);
			if (delayToTime > nextAlarmTime) {
				return false;
			}
		}
		
		return true;
	}
}
