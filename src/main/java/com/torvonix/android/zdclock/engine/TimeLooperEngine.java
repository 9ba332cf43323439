/*
 * Computes each repeating timer's next occurrence and arms one system wake-up alarm for the
 * earliest pending ring. schedule(list) merges the subclass's missed timers with the given ones
 * and recomputes each repeating one on a clone, handing it to onLoopTimerChanged. schedule(int)
 * then asks the subclass for the next alarm time, replaces the previously armed alarm and
 * broadcasts completion. The last armed time is kept in ConfigManager so the next run can cancel
 * it.
 */
package com.torvonix.android.zdclock.engine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.torvonix.android.zdclock.engine.looper.ITimeLooper;
import com.torvonix.android.zdclock.engine.looper.TimeLooperFactory;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.impl.exception.LunarExeption;
import com.torvonix.android.zdclock.logic.impl.exception.UnsupportLoopTypeException;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.android.zdclock.util.Logger;
import com.torvonix.android.zdclock.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public abstract class TimeLooperEngine<T extends LoopTimer> implements IEngine<T> {
	private Context mContext;
	
	protected TimeLooperEngine(Context context) {
		mContext = context;
	}
	
	/**
	 * The missed list, when present, is extended in place with mustList. If neither list exists,
	 * nothing is armed and no finish broadcast is sent.
	 */
	public void schedule(List<T> mustList) {
		//首先获取错过的任务
		List<T> loopTimerList = onGetMissList();
		
		if (mustList != null) {
			if (loopTimerList == null) {
				loopTimerList = mustList;
			} else {
				loopTimerList.addAll(mustList);
			}
		}
		
		if (loopTimerList != null) {
			for (T loopTimer : loopTimerList) {
				try {
					//只计算循环类型
					ITimeLooper timeLooper = this.getTimeLooper(loopTimer.getLoopType());
					if (timeLooper != null && timeLooper.isLoop()) {
						// A clone is updated so the timer held in the list keeps its values. The
						// subclass receives the new values through onLoopTimerChanged.
						setNextLoopTime((T) loopTimer.clone());
					}
				} catch (InvalidLoopGapValueListException e) {
					Logger.e("schedule", e);
				}
			}
			//调整下次响铃的时间
			this.schedule(0);
		}
	}
	
	protected long getOnTimeMillis(LoopTimer loopTimer) throws InvalidLoopGapValueListException{
		Logger.i("baseTime:" + getDateStr(loopTimer.getBaseTime()));
		//得到下次循环时间
		long onTime = getTimeLooper(loopTimer.getLoopType()).getNextLooper(loopTimer);
		Logger.i("getOnTimeNextAlarmTime:" + getDateStr(onTime) + ",ms=" + onTime);
		return onTime;
	}
	
	/**
	 * The search base is now, or one millisecond past onTime if that is still ahead, so the
	 * current occurrence is skipped. For example, with onTime at 12:00 and now at 10:00, the
	 * looper searches after 12:00.
	 */
	protected void setNextLoopTime(T loopTimer) throws InvalidLoopGapValueListException {
		//错过闹铃，设置新的循环点
		long baseTime = TimeUtils.now();

		if (baseTime < loopTimer.getOnTime()) {
			baseTime = loopTimer.getOnTime() + 1;
		}
		
		loopTimer.setBaseTime(baseTime);
		//得到下次循环时间
		long onTime = getOnTimeMillis(loopTimer);

		loopTimer.setOnTime(onTime);
		//得到最近的提醒时间
		long nextAlarmTime = getNearestNextAlarmTime(loopTimer);
		loopTimer.setNextAlarmTime(nextAlarmTime);
		onLoopTimerChanged(loopTimer);
	}
	
	protected long getNearestNextAlarmTime(LoopTimer loopTimer) {
		return getNearestNextAlarmTime(loopTimer.getOnTime(), loopTimer.getPreTime());
	}
	
	/**
	 * Returns onTime minus preTime while that is still ahead. Otherwise it steps back from onTime
	 * by a minute, hour or day, chosen by preTime. Example: with onTime 9:00, preTime 30 min and
	 * now 8:45, 8:30 is past, so minute steps give 8:46.
	 */
	private long getNearestNextAlarmTime(long onTime, long preTime) {
		long firstRingTime = onTime - preTime;
		if (firstRingTime > System.currentTimeMillis()) {
			return firstRingTime;
		} else {
			if (preTime < Constant.MILLISECONDS_OF_ONE_HOUR) {
				return findLatestTime(onTime, Constant.MILLISECONDS_OF_ONE_MINUTE);
			} else if (preTime < Constant.MILLISECONDS_OF_ONE_DAY) {
				return findLatestTime(onTime, Constant.MILLISECONDS_OF_ONE_HOUR);
			} else {
				return findLatestTime(onTime, Constant.MILLISECONDS_OF_ONE_DAY);
			}
		}
	}
	
	/**
	 * Each pass subtracts one step only while the result stays after now, so an onTime already
	 * past is returned unchanged. The step must be positive for the loop to end.
	 */
	private long findLatestTime(long onTime, long prevOffset) {
		long targetTime = onTime;
		
		while(true) {
			if (targetTime - prevOffset > System.currentTimeMillis()) {
				targetTime -= prevOffset;
			} else {
				break;
			}
		}
		
		return targetTime;
	}
	
	public synchronized void schedule() {
		schedule(null);
	}
	
	/**
	 * A non-positive time from the subclass skips arming, but the finish broadcast is sent either
	 * way.
	 */
	protected synchronized void schedule(int clockType) {
		long nextAlarmTime = onGetNextAlarmTime();
		if (nextAlarmTime > 0) {
			setNextAlarm(nextAlarmTime);
		}
		
		//发送更新闹钟完毕消息
		sendScheduleFinishBroadcast(clockType);
	}
	
	protected ITimeLooper getTimeLooper(int type) {
		return TimeLooperFactory.getTimeLooper(type);
	}
	
	public static String getDateStr(long ms) {
		return DateFormat.format("yyyy-MM-dd kk:mm", ms).toString();
	}

	/**
	 * 得到循环摘要
	 */
	@Override
	public String getLoopGapValueSummary(LoopTimer loopTimer) {
		if (loopTimer == null)
			return null;

        String gap = "";
        ITimeLooper timeLooper = getTimeLooper(loopTimer.getLoopType());
        if (timeLooper != null)
            gap = timeLooper.getLoopGapString(mContext, loopTimer);

		return gap;
	}
	
	/**
	 * Cancels the previously stored alarm before arming the new one. It then records the new time
	 * for the next cancel and re-arms the date-changed alarm.
	 */
	private void setNextAlarm(long nextAlarmTime) {
		ConfigManager cm = ConfigManager.getInstance(mContext);
		AlarmManager am = (AlarmManager)getAlarmManager();
		
		//取消上次的alarm
		cancelLastAlarmTime(cm, am);
		PendingIntent sender = getAlarmPendingIntent(nextAlarmTime);
		am.set(AlarmManager.RTC_WAKEUP, nextAlarmTime, sender);
		cm.setLastAlarmTime(nextAlarmTime);
		
		this.setDateChangedAlarm();
	}
	
	/**
	 * 设置日期变化的广播
	 */
	private void setDateChangedAlarm() {
		Intent i = new Intent();
		i.setAction("com.torvonix.android.zdclock.ACTION_DATE_CHANGED");
		PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, i,  PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = getAlarmManager();
		long nextDayTime = TimeUtils.getTomorrowTimeMillis()[0];
		am.set(AlarmManager.RTC_WAKEUP, nextDayTime, sender);
	}
		
	private AlarmManager getAlarmManager() {
		return (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
	}
	
	private void cancelLastAlarmTime(ConfigManager cm, AlarmManager am) {
		long lastAlarmTime = cm.getLastAlarmTime();
		if (lastAlarmTime > 0) {
			am.cancel(getAlarmPendingIntent(lastAlarmTime));
		}
	}
	
	/**
	 * Arming and cancelling both build the intent here, so its action and request code must stay
	 * the same for cancel to match.
	 */
	private PendingIntent getAlarmPendingIntent(long nextAlarmTime) {
		Intent intent = new Intent();
		intent.setAction("com.torvonix.android.zdclock.ACTION_ALARM_ALERT");
		intent.putExtra("com.torvonix.android.zdclock.NextAlarmTime", nextAlarmTime);
		return PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * Replaces the gap list with a one-element list holding the looper's default. When that
	 * default is null, the existing list is kept.
	 */
	protected void setDefaultLoopGapValueList(LoopTimer loopTimer) throws UnsupportLoopTypeException {
		ITimeLooper timeLooper = getTimeLooper(loopTimer.getLoopType());
		//默认设置下次提醒时间
		
		Long defaultValue = timeLooper.getDefaultGapValue(loopTimer);
		if (defaultValue != null) {
			loopTimer.setLoopGapValueList(new ArrayList<Long>());
			loopTimer.getLoopGapValueList().add(defaultValue);
		}
		
	}
	
	/**
	 * Null or empty strings pass. Otherwise eight digits are required: a year from 1000 to 9999,
	 * two month digits starting 0 or 1, and two day digits starting 0 to 3.
	 */
	protected void checkLunar(String lunar) throws LunarExeption {
		if (CommonUtils.isNotEmpty(lunar)) {
			Pattern pattern = Pattern.compile("[1-9][0-9]{3}[0-1]{1}[0-9]{1}[0-3]{1}[0-9]{1}");
			if (!pattern.matcher(lunar).matches()) {
				throw new LunarExeption();
			}
		}
	}
	
	private void sendScheduleFinishBroadcast(int action){
		Intent clock = new Intent();
		clock.setAction("com.torvonix.android.zdclock.ACTION_SCHEDULE_FINISH");
		clock.putExtra("ScheduleAction", action);
		clock.addCategory("com.torvonix.android.zdclock.CATEGORY");
		mContext.sendBroadcast(clock);
	}
	
	protected abstract long onGetNextAlarmTime();
	
	protected abstract void onLoopTimerChanged(T loopTimer);
	
	protected abstract List<T> onGetMissList();

	/**
	 * Overwrites the caller's baseTime with its onTime and returns the distance from onTime to the
	 * next occurrence. Returns 0 for an unknown type or an invalid gap list.
	 */
	@Override
	public long getCycleSize(LoopTimer loopTimer) throws OnceTimeException {
		long nextLopperTime = 0;
		ITimeLooper timeLpper = this.getTimeLooper(loopTimer.getLoopType());
		if (timeLpper != null) {
			if (timeLpper.isLoop()) {
				try {
					loopTimer.setBaseTime(loopTimer.getOnTime());
					nextLopperTime = timeLpper.getNextLooper(loopTimer);
					nextLopperTime = nextLopperTime - loopTimer.getOnTime();
				} catch (InvalidLoopGapValueListException e) {
					Logger.e("getCycleSize", e);
				}
			} else {
				throw new OnceTimeException();
			}
		}
		return nextLopperTime;
	}

	/**
	 * 判断闹铃是否是循环
	 */
	protected boolean isLoop(LoopTimer loopTimer) {
		// False for a null timer or a type the factory has no looper for.
		if (loopTimer != null) {
			ITimeLooper timeLooper = getTimeLooper(loopTimer.getLoopType());
			if (timeLooper != null) {
				return timeLooper.isLoop();
			}
		}
		return false;
	}
}
