/*
 * Started, unbound service that on creation schedules the clocks, then asks the clock logic for
 * missed page-style clocks and passes a non-empty list to the onFindMissClock hook for subclasses.
 */
package com.torvonix.android.zdclock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.ClockLogicImpl;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.util.Logger;

import java.util.List;

/**
 * 智能闹钟基础服务类
 */
public class ZDClockBasicService extends Service {

    private IClockLogic mClockLogic;

    /**
     * onCreate runs once per instance, so a repeated startService on a running service reaches
     * only this log line.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        Logger.i("ZDClockService start success");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        // 设置闹钟
        ClockLogicImpl.getInstance(getApplicationContext()).schedule();
        
        // Must be assigned before checkMissClock, which reads it.
        mClockLogic = ClockLogicImpl.getInstance(getApplicationContext());

        checkMissClock();
    }

    protected void onFindMissClock(List<Clock> clockList) {

    }

    private void checkMissClock() {
    	List<Clock> clockList = mClockLogic.getMissPageStyleClockList();

        if (clockList != null && !clockList.isEmpty()) {
            onFindMissClock(clockList);
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
