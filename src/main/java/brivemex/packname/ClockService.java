package brivemex.packname;

import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.ClockLogicImpl;
import com.torvonix.android.zdclock.service.ZDClockBasicService;

/**
 * 后台的Servic的启动器
 *
 */
public class ClockService extends ZDClockBasicService {

	/**
	 * Background service that re-schedules all clocks through the clock logic whenever it is
	 * created, so saved alarms are armed again.
	 */
	private IClockLogic mClockLogic;
	
	@Override
	public void onCreate() {
		super.onCreate();
		ClockLogicImpl.getInstance(getApplicationContext()).schedule();		
		
		mClockLogic = ClockLogicImpl.getInstance(getApplicationContext());
		
		
	}
	
	
	
	

}
