/*
 * Three-wheel time picker with an AM/PM wheel, an hour wheel and a minute wheel. Change listeners
 * copy their selections into the noon, hh and mm fields, and the getters return those fields. The
 * device's 24-hour setting decides three things: whether the hour adapter runs 0–23 or 1–12,
 * whether the AM/PM wheel is shown, and which item layout all three adapters use. Constructors
 * must store the context and starting values before initWheelView, which reads them to seed the
 * wheels. The layout is inflated through mCtx cast to an Activity.
 */
package com.torvonix.wheelctrl;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torvonix.adapters.ArrayWheelAdapter;
import com.torvonix.adapters.NumericWheelAdapter;
import com.torvonix.util.Env;
import com.torvonix.wheel.OnWheelChangedListener;
import com.torvonix.wheel.WheelView;

/**
 * {@code HHMM_CtrlForLeo}用于选择时间（上午/下午、小时和分钟）
 * @see HHMM_CtrlForVirgo
 */
public class HHMM_CtrlForLeo extends TimeCtrl {
	WheelView hh_Wheel;
	WheelView noon_Wheel;
	WheelView mm_Wheel;
	
	int hh;
	int mm;
	int noon;
	
	Context context;
	NumericWheelAdapter hourAdapter ;
	String[] noonItem;
	
	public HHMM_CtrlForLeo(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set before initWheelView because is24HourFormat reads this field.
		this.context=context;
		initWheelView();
	}

	public HHMM_CtrlForLeo(Context context,  int aHH, int aMM) {
		super(context);
		mm = aMM;
		hh = aHH;
		this.context=context;
		initWheelView();
	}
	
	public HHMM_CtrlForLeo(Context context, String[] noon, int aHH, int aMM) {
		super(context);
		mm = aMM;
		hh = aHH;
		// Only this constructor supplies the AM/PM labels. With the other constructors, noonItem
		// is still null when the noon adapter is built.
		noonItem=noon;
		this.context=context;
		initWheelView();
	}

	protected void initWheelView() {
		if (Env.getSDKLevel() >= Build.VERSION_CODES.DONUT) {
			v = ((Activity) mCtx).getLayoutInflater().inflate(
					R.layout.hhmm_ctrl_leo, null);			
		} else {
			v = ((Activity) mCtx).getLayoutInflater().inflate(
					R.layout.hhmm_v3_ctrl_leo, null);
		}
		
		addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
		        LinearLayout.LayoutParams.WRAP_CONTENT));
		mm_Wheel = (WheelView) findViewById(R.id.mm);
		hh_Wheel = (WheelView) findViewById(R.id.hh);
		
		noon_Wheel = (WheelView) findViewById(R.id.noonLeo);

		// 判断是否是24小时制
		if (android.text.format.DateFormat.is24HourFormat(context)) {
			// In 24-hour mode the AM/PM wheel is hidden but still gets an adapter and a listener
			// below.
			hourAdapter = new NumericWheelAdapter(mCtx, 0, 23, "%02d");
			
			noon_Wheel.setVisibility(View.GONE);
		} else {
			noon_Wheel.setVisibility(View.VISIBLE);
			
			hourAdapter = new NumericWheelAdapter(mCtx, 1, 12, "%02d");
		}
		
		NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(mCtx, 0, 59, "%02d");
		
		ArrayWheelAdapter<?> noonAdapter  = new ArrayWheelAdapter<Object>(mCtx, noonItem);

		// The same 24-hour check is made again, here to choose the item layout for a two-wheel or
		// a three-wheel arrangement.
		if (android.text.format.DateFormat.is24HourFormat(context)) {
			hourAdapter.setItemResource(R.layout.picker_item_leo);
			minuteAdapter.setItemResource(R.layout.picker_item_leo);
			noonAdapter.setItemResource(R.layout.picker_item_leo);
		} else {
			hourAdapter.setItemResource(R.layout.picker_item_leo3wheels);
			minuteAdapter.setItemResource(R.layout.picker_item_leo3wheels);
    		noonAdapter.setItemResource(R.layout.picker_item_leo3wheels);
		}
		
		//监听器
		OnWheelChangedListener noonListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				HHMM_CtrlForLeo.this.noon = newValue;
				System.out.println("noon->>"+noon);
			}
		};
		OnWheelChangedListener hhListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				HHMM_CtrlForLeo.this.hh = newValue;
				// Like the minute listener below, this stops a scroll on 0 or 12 for hours and on
				// multiples of 30 for minutes.
				if (newValue == 0 || newValue == 12)
					wheel.stopScrolling();
			}
		};
		OnWheelChangedListener mmListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				HHMM_CtrlForLeo.this.mm = newValue;
				if (newValue % 30 == 0)
					wheel.stopScrolling();
			}
		};

		
		setWheelViewGlobal(noon_Wheel);
		noon_Wheel.setViewAdapter(noonAdapter);
		noon_Wheel.addChangingListener(noonListener);
		// noon is 0 unless Set_noon was called, so the wheel starts on the first label.
		noon_Wheel.setCurrentItem(noon);
		
		setWheelViewGlobal(hh_Wheel);
		hh_Wheel.setViewAdapter(hourAdapter);
		hh_Wheel.addChangingListener(hhListener);
		hh_Wheel.setCurrentItem(hh);

		setWheelViewGlobal(mm_Wheel);
		mm_Wheel.setViewAdapter(minuteAdapter);
		mm_Wheel.addChangingListener(mmListener);
		mm_Wheel.setCurrentItem(mm);
		
	}

	/** 对选择时间控件进行预设置 */
	protected void setWheelViewGlobal(WheelView view) {		
		view.setBackgroundResource(android.R.color.transparent);
		view.setCenterDrawableResource(android.R.color.transparent);
		view.setTopShadowColors(TRANSPARENT_COLORS);
		view.setBottomShadowColors(TRANSPARENT_COLORS);
		// The AM/PM wheel does not wrap from its last label back to its first. The hour and minute
		// wheels do.
		if(view==noon_Wheel)view.setCyclic(false);
		else view.setCyclic(true);
	}

	public int Get_noon(){
		return noon;
	}
	
	public int Get_hh() {
		return hh;
	}
	
	public int Get_mm() {
		return mm;
	}
	
	public void Set_noon(int noon) {
		this.noon = noon;
		// The null check covers a layout without this id. In that case only the field is stored.
		if (noon_Wheel != null) {
			noon_Wheel.setCurrentItem(noon);
		}
	}
	
	public void Set_hh(int hh) {
		this.hh = hh;
		if (hh_Wheel != null) {
			hh_Wheel.setCurrentItem(hh);
		}
	}

	public void Set_mm(int mm) {
		this.mm = mm;
		if (mm_Wheel != null) {
			mm_Wheel.setCurrentItem(mm);
		}
	}

}
