package brivemex.packname;

import com.torvonix.android.zdclock.logic.impl.ClockLogicImpl;
import com.torvonix.android.zdclock.service.ZDClockBasicService;

/**
 * 后台的Servic的启动器
 *
 * Background service that re-schedules all clocks through the clock logic whenever it is
 * created, so saved alarms are armed again.
 */
public class ClockService extends ZDClockBasicService {

	@Override
	public void onCreate() {
		super.onCreate();
		ClockLogicImpl.getInstance(getApplicationContext()).schedule();		
	}
	
	
	
	

}
