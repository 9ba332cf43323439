/*
 * This screen edits the daily get-up clock. It loads the clock for template Constant.TPL_GET_UP,
 * or a new Clock when none exists, and shows its hour and minute in an HHMM_Ctrl wheel. On OK it
 * saves the clock through ClockLogicImpl as a daily loop with a five-minute snooze, then starts
 * ClockService, whose onCreate calls schedule(). Three option rows each open DownloadActivity with
 * a different V extra. Content goes through BaseActivity.setContentView, which adds the custom
 * title.
 */
package brivemex.packname;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zd.upload.DataManager;
import com.torvonix.android.zdclock.engine.IEngine;
import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.impl.ClockLogicImpl;
import com.torvonix.android.zdclock.logic.impl.exception.InvalidNextAlarmTimeException;
import com.torvonix.android.zdclock.logic.impl.exception.LunarExeption;
import com.torvonix.android.zdclock.logic.impl.exception.UniqueClockException;
import com.torvonix.android.zdclock.logic.impl.exception.UnsupportLoopTypeException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.wheelctrl.HHMM_Ctrl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 闹钟设置对象
 *
 */
public class ClockSettingActivity extends BaseActivity implements View.OnClickListener{

	private HHMM_Ctrl ctrl;
	
	private LinearLayout optionLayout1,optionLayout2,optionLayout3;
	private Button ok;
	
	/**
	 * 系统设置的闹钟的对象
	 */
	Clock clock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The BaseActivity onCreate requests the custom title feature, which has to happen before
		// setContentView.
		super.onCreate(savedInstanceState);
		
		/*
		 * 对窗口的基本设置
		 */
		setContentView(R.layout.setting_layout);
		
		// This needs the content set first, because it looks up R.id.basebj.
		applyThemeBackground();
		// ctrl is null on each new instance; the guard adds the wheel to the time layout only
		// once.
		if(ctrl==null){
		LinearLayout myLayout = (LinearLayout) findViewById(R.id.time);
		ctrl = onGetDateView();
		myLayout.addView(ctrl);
		
		}

		/*
		 * 拿出闹钟Tpid为11的模板的闹钟
		 */
		clock = ClockLogicImpl.getInstance(this).getClockByTID(Constant.TPL_GET_UP);			
		
		if(clock == null){
			clock = new Clock();
		}
		
		optionLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		optionLayout1.setOnClickListener(this);
		optionLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		optionLayout2.setOnClickListener(this);
		optionLayout3 = (LinearLayout) findViewById(R.id.linearLayout3);
		optionLayout3.setOnClickListener(this);
		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(this);
	
		/*
		 * 初始化时间
		 */
		initTime();
	}
	
	/**
	 * This needs both clock and ctrl set, so onCreate calls it last. It overwrites the wheel's
	 * starting value of 7:30.
	 */
	private void initTime(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(clock.getAlarmTime());
		
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int m = calendar.get(Calendar.MINUTE);
		
		ctrl.Set_hh(h);
		ctrl.Set_mm(m);
		
	}
	
	protected HHMM_Ctrl onGetDateView() {
		return new HHMM_Ctrl(this, 7, 30);
	}	

    //当完成时间设置反应
	@Override
	public void onClick(View v) {
		switch(v.getId()){//完成了时间设置,ok的反应
		case R.id.ok:
			
			
			DataManager.getInstance().writeToFile(this, "cu");
			int h = ctrl.Get_hh();
			int m = ctrl.Get_mm();

			// The Calendar starts at the current moment and only the hour and minute are replaced.
			// The date, seconds and milliseconds stay current: picking 7:30 at 10:15:42 gives
			// today at 07:30:42.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, h);
			calendar.set(Calendar.MINUTE, m);
			
			clock.setAlarmTime(calendar.getTimeInMillis());
			clock.setLoopType(IEngine.LOOP_TYPE_DAY); //重复模式
			clock.setTemplateType(Constant.TPL_GET_UP);
			// The snooze is 5 × 60 × 1000 = 300,000 ms.
			clock.setDelayTime(5 * 60 * 1000);  //默认贪睡时间5分钟
			clock.setEnabled(true);
			List<Long> list = new ArrayList<Long>();
			// This is milliseconds since midnight. For 7:30 that is 25,200,000 + 1,800,000 =
			// 27,000,000. The largest value, 23:59, is 86,340,000, which fits in an int.
			long timeSpan = (h * 1000*60*60 + m*60*1000);				

			list.add(timeSpan);			
			clock.setLoopGapValueList(list);
			
			// Each save exception is only printed; the service still starts and the screen still
			// closes.
			try {
				ClockLogicImpl.getInstance(this).addOrEditClock(clock);
				
			} catch (UnsupportLoopTypeException e1) {				
				e1.printStackTrace();
			} catch (LunarExeption e1) {
				e1.printStackTrace();
			} catch (InvalidNextAlarmTimeException e1) {
				e1.printStackTrace();
			} catch (InvalidLoopGapValueListException e1) {
				e1.printStackTrace();
			}catch (UniqueClockException e1) {
				e1.printStackTrace();
			}
			Intent intent=new Intent();
			intent.setClass(getApplicationContext(), ClockService.class);
			startService(intent);
			finish();
			
			break;
		case R.id.linearLayout1://选项按钮1的响应程序
			// The three option rows differ only in the V extra (4, 5 or 6) passed to
			// DownloadActivity. Each also writes the same "co" marker.
			Intent intent01 = new Intent(this,DownloadActivity.class);
			Bundle bundle01 = new Bundle();
			bundle01.putInt("V",4);
			intent01.putExtras(bundle01);
			DataManager.getInstance().writeToFile(this, "co");
			startActivity(intent01);
			break;
		case R.id.linearLayout2://选项按钮2的响应程序
			Intent intent02 = new Intent(this,DownloadActivity.class);
			Bundle bundle02 = new Bundle();
			bundle02.putInt("V",5);
			intent02.putExtras(bundle02);
			DataManager.getInstance().writeToFile(this, "co");
			startActivity(intent02);
			break;
		case R.id.linearLayout3://选项按钮3的响应程序
			Intent intent03 = new Intent(this,DownloadActivity.class);
			Bundle bundle03 = new Bundle();
			bundle03.putInt("V",6);
			intent03.putExtras(bundle03);
			DataManager.getInstance().writeToFile(this, "co");
			startActivity(intent03);			
			break;
		default:
			break;
		}
		
		
		
	}


}
