/*
 * Time picker with two cyclic, three-row wheels of zero-padded strings, "00"–"23" and "00"–"59".
 * Each wheel's current item is the hour or minute itself. getHour, getMin and getTime read the
 * wheels directly, and each wheel's own listener passes the pair back through setTime, which wraps
 * values into range. The wheel, adapter and item-array fields are declared below the methods, but
 * Java runs field initializers before the constructor body. The arrays therefore exist when
 * initWheelView fills them.
 */
package com.torvonix.wheelctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.torvonix.adapters.ArrayWheelAdapter;
import com.torvonix.util.ChineseCalendar;
import com.torvonix.wheel.OnWheelChangedListener;
import com.torvonix.wheel.WheelView;

import java.util.Calendar;

/**
 * 挂历用的时间设置控件
 *
 */
public class HHMM_CtrlForCalendar extends TimeCtrl implements TimeCtrlSupportor{

	public static String TAG = "YYMMDD_Ctrl";

	public HHMM_CtrlForCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWheelView();
	}
	
	public HHMM_CtrlForCalendar(Context context) {
		super(context);
		initWheelView();
	}
	
	protected void initWheelView() {
		v = LayoutInflater.from(mCtx).inflate(R.layout.hhmm_ctr_forcalendar, null);
		addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
		        LinearLayout.LayoutParams.WRAP_CONTENT));
		hourWheel = (WheelView) findViewById(R.id.hour);
		minWheel = (WheelView) findViewById(R.id.min);
		
		OnWheelChangedListener hourListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Reapplies the new hour together with the minute wheel's current item, so both
				// wheels go through setTime's range wrapping.
				setTime(newValue, getMin());
			}
		};
		
		OnWheelChangedListener minWheelListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setTime(getHour(), newValue);
			}
		};

		//初始化
		for (int i = HOUR_BEGIN; i <= HOUR_END; i++) {
			// The empty string forces string concatenation. '0' + "" + 7 gives "07", while '0' + 7
			// would give the int 55. Because i starts at 0, each array index equals its value, and
			// the array length of 24 must match HOUR_END + 1.
			hourItems[i] = i < 10 ? '0' + "" + i : i + "";
		}
		for (int i = MIN_BEGIN; i <= MIN_END; i++) {
			minItems[i] = i < 10 ? '0' + "" + i : i + "";
		}
		hourAdapter = new ArrayWheelAdapter<String>(mCtx, hourItems);
		minAdapter = new ArrayWheelAdapter<String>(mCtx, minItems);

		hourAdapter.setItemResource(R.layout.picker_item);
		minAdapter.setItemResource(R.layout.picker_item);
		
		setWheelViewGlobal(hourWheel);
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.addChangingListener(hourListener);
		// Both wheels start at 00:00 whatever the current time is. Callers use setTime to choose
		// another start.
		hourWheel.setCurrentItem(0);
		hourWheel.setVisibleItems(3);
		
		setWheelViewGlobal(minWheel);
		minWheel.setViewAdapter(minAdapter);
		minWheel.addChangingListener(minWheelListener);
		minWheel.setCurrentItem(0);
		minWheel.setVisibleItems(3);
	}

	/** 对选择时间控件进行预设置 */
	protected void setWheelViewGlobal(WheelView view) {
		view.setBackgroundResource(android.R.color.transparent);
		view.setCenterDrawableResource(android.R.color.transparent);		
		view.setTopShadowColors(TRANSPARENT_COLORS);
		view.setBottomShadowColors(TRANSPARENT_COLORS);
		view.setCyclic(true);
	}

    WheelView hourWheel;
    WheelView minWheel;

    ArrayWheelAdapter<String> hourAdapter;
    ArrayWheelAdapter<String> minAdapter;

    final private int HOUR_BEGIN = 0;
    final private int HOUR_END = 23;
    final private int MIN_BEGIN = 0;
    final private int MIN_END = 59;

    /**
     * The array sizes must cover every index from BEGIN to END, or the filling loops throw
     * ArrayIndexOutOfBoundsException.
     */
    String[] hourItems = new String[24];
    String[] minItems = new String[60];
    
    Calendar calendar = Calendar.getInstance();
    Calendar today = Calendar.getInstance();
    
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int min = calendar.get(Calendar.MINUTE);
    
    public int getHour() {
        return hourWheel.getCurrentItem();
    }

    public int getMin() {
        return minWheel.getCurrentItem();
    }

    /**
     * Wraps values of any sign into range. The hour -25 becomes -1, then 23. The hour 30 becomes
     * 6. The minute 75 becomes 15.
     */
    public void setTime(int hour, int min) {
        while (hour < 0) {
            hour = hour + 24;
        }
        hour = hour % 24;
        while (min < 0) {
            min = min + 60;
        }
        min = min % 60;
        
        hourWheel.setCurrentItem(hour);
        minWheel.setCurrentItem(min);
    }
    
    public void setTime(ChineseCalendar cc) {
        setTime(cc.get(Calendar.HOUR_OF_DAY), cc.get(Calendar.MINUTE));
    }
    
    /**
     * Only the hour and minute are overwritten. The date and every other field keep the values a
     * new ChineseCalendar starts with.
     */
    public ChineseCalendar getTime() {
        ChineseCalendar cal = new ChineseCalendar();
        cal.set(Calendar.HOUR_OF_DAY, getHour());
        cal.set(Calendar.MINUTE, getMin());
        return cal;
    }

    /**
     * 设置时间改变监听器
     *
     * @param listener
     */
    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        // The same listener gets changes from both wheels, so it must use its wheel argument to
        // tell whether newValue is an hour or a minute.
        hourWheel.addChangingListener(listener);
        minWheel.addChangingListener(listener);
    }
}
