/*
 * Builds a two-wheel hour and minute picker. It inflates a layout chosen by platform level, puts
 * cyclic, transparent wheels of 0–23 and 0–59 into it, and copies each wheel's selection into the
 * hh and mm fields through change listeners. The getters read those fields, not the wheels, so
 * they stay current only because the listeners keep writing them. The (context, hour, minute)
 * constructor must store its values before initWheelView runs, because that method starts the
 * wheels from the fields.
 */
package com.torvonix.wheelctrl;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torvonix.adapters.NumericWheelAdapter;
import com.torvonix.util.Env;
import com.torvonix.wheel.OnWheelChangedListener;
import com.torvonix.wheel.WheelView;

/**
 * {@code HHMM_Ctrl}用于选择小时和分钟
 * @see HHMM_CtrlForVirgo
 */
public class HHMM_Ctrl extends TimeCtrl {
	WheelView hh_Wheel;
	WheelView mm_Wheel;
	int hh;
	int mm;

	public HHMM_Ctrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		// hh and mm are still 0 here, so a picker built from XML starts at 00:00.
		initWheelView();
	}

	/**
	 * 通过输入的时，分来初始化滚轮的值
	 * @param context Context
	 * @param aHH 输入的小时
	 * @param aMM 输入的分钟
	 */
	public HHMM_Ctrl(Context context, int aHH, int aMM) {
		super(context);
		mm = aMM;
		hh = aHH;
		initWheelView();
	}

	protected void initWheelView() {
		if (Env.getSDKLevel() >= Build.VERSION_CODES.DONUT) {
			// The constructor's context must be an Activity, or this cast throws
			// ClassCastException.
			v = ((Activity) mCtx).getLayoutInflater().inflate(
					R.layout.hhmm_ctrl, null);			
		} else {
			v = ((Activity) mCtx).getLayoutInflater().inflate(
					R.layout.hhmm_v3_ctrl, null);
		}
		addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
		        LinearLayout.LayoutParams.WRAP_CONTENT));

		mm_Wheel = (WheelView) findViewById(R.id.mm);
		hh_Wheel = (WheelView) findViewById(R.id.hh);
		// Both ranges start at 0, so a wheel's item index equals the value it shows. String.format
		// turns 7 into "  07  ".
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(mCtx, 0, 23,
				"  %02d  ");
		NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(mCtx, 0, 59,
				" %02d  ");

		hourAdapter.setItemResource(R.layout.picker_item);
		minuteAdapter.setItemResource(R.layout.picker_item);
		
		OnWheelChangedListener hhListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				HHMM_Ctrl.this.hh = newValue;
				// A scroll through midnight or noon halts on that item. For example, a fling from
				// 22 stops at 00 instead of running on to 01.
				if (newValue == 0 || newValue == 12)
					wheel.stopScrolling();
			}
		};
		
		OnWheelChangedListener mmListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				HHMM_Ctrl.this.mm = newValue;
				// The minute wheel halts on every half hour, so it stops at 0 or 30.
				if (newValue % 30 == 0)
					wheel.stopScrolling();
			}
		};

		// Styling happens before the adapter and listener are attached, and the same steps are
		// repeated for the minute wheel.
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
		view.setCyclic(true);
	}

	/**
	 * 获取小时
	 * @return the hh
	 */
	public int Get_hh() {
		return hh;
	}

	/**
	 * 获取分钟
	 * @return the mm
	 */
	public int Get_mm() {
		return mm;
	}

	/** 设置小时 */
	public void Set_hh(int hh) {
		this.hh = hh;
		// The wheel is null only if the inflated layout has no view with this id. In that case
		// only the field changes.
		if (hh_Wheel != null) {
			hh_Wheel.setCurrentItem(hh);
		}
	}

	/** 设置分钟 */
	public void Set_mm(int mm) {
		this.mm = mm;
		if (mm_Wheel != null) {
			mm_Wheel.setCurrentItem(mm);
		}
	}

}
