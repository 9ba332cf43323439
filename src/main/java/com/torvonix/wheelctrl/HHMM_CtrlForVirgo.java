/*
 * Three-wheel time picker with an AM/PM wheel, an hour wheel and a minute wheel. Change listeners
 * copy their selections into the noon, hh and mm fields, and the getters return those fields. The
 * device's 24-hour setting decides whether the hour adapter runs 0–23 or 1–12, whether the
 * RelativeLayout holding the AM/PM wheel is shown, and which item layout every adapter uses.
 * Constructors must store the context and starting values before initWheelView seeds the wheels
 * from them. The inflater comes from mCtx cast to an Activity, so the context must be an Activity.
 */
package com.torvonix.wheelctrl;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvonix.adapters.ArrayWheelAdapter;
import com.torvonix.adapters.NumericWheelAdapter;
import com.torvonix.util.Env;
import com.torvonix.wheel.OnWheelChangedListener;
import com.torvonix.wheel.WheelView;

/**
 * {@code HHMM_CtrlForVirgo}用于选择时间（上午/下午、小时和分钟）
 * @see HHMM_CtrlForLeo
 */
public class HHMM_CtrlForVirgo extends TimeCtrl{
	WheelView hh_Wheel;
	WheelView noon_Wheel;
	WheelView mm_Wheel;
	
	int hh;
	int mm;
	int noon;
	
	Context context;
	NumericWheelAdapter hourAdapter ;
	RelativeLayout noonView;
	String[] noonItem;
	
	public HHMM_CtrlForVirgo(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must be assigned before initWheelView, which passes it to is24HourFormat.
		this.context=context;
		initWheelView();
	}

	public HHMM_CtrlForVirgo(Context context,  int aHH, int aMM) {
		super(context);
		mm = aMM;
		hh = aHH;
		this.context=context;
		initWheelView();
	}
	
	public HHMM_CtrlForVirgo(Context context, String[] noon, int aHH, int aMM) {
		super(context);
		mm = aMM;
		hh = aHH;
		// Only this constructor supplies the AM/PM labels. With the others, noonItem is still null
		// when the noon adapter is created.
		noonItem=noon;
		this.context=context;
		initWheelView();
	}

	protected void initWheelView() {
		if (Env.getSDKLevel() >= Build.VERSION_CODES.DONUT) {
			v = ((Activity) mCtx).getLayoutInflater().inflate(
					R.layout.hhmm_ctrl_virgo, null);
		} else {
			v = ((Activity) mCtx).getLayoutInflater().inflate(
					R.layout.hhmm_v3_ctrl_virgo, null);
		}
		
		addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
		        LinearLayout.LayoutParams.WRAP_CONTENT));
		mm_Wheel = (WheelView) findViewById(R.id.mm);
		hh_Wheel = (WheelView) findViewById(R.id.hh);
		
		noon_Wheel = (WheelView) findViewById(R.id.noon);
		// The whole container is hidden or shown, not only the wheel, so any surrounding views in
		// that layout go with it.
		noonView=(RelativeLayout) findViewById(R.id.noonLayout);

		// 判断是否是24小时制
		if (android.text.format.DateFormat.is24HourFormat(context)) {
			// The padding spaces are part of each label. String.format turns 9 into " 09  ", and
			// the minute pattern turns it into "  09 ".
			hourAdapter = new NumericWheelAdapter(mCtx, 0, 23, " %02d  ");
			
			noonView.setVisibility(View.GONE);
		} else {
			noonView.setVisibility(View.VISIBLE);
			
			// In 12-hour mode the hour adapter lists 1 to 12.
			hourAdapter = new NumericWheelAdapter(mCtx, 1, 12, " %02d  ");
		}
		
		NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(mCtx, 0, 59, "  %02d ");
		
		ArrayWheelAdapter<?> noonAdapter  = new ArrayWheelAdapter<Object>(mCtx, noonItem);

		// The 24-hour check runs again, here to pick the two-wheel or the three-wheel item layout
		// for all adapters.
		if (android.text.format.DateFormat.is24HourFormat(context)) {
			hourAdapter.setItemResource(R.layout.picker_item_virgo);
			minuteAdapter.setItemResource(R.layout.picker_item_virgo);
			noonAdapter.setItemResource(R.layout.picker_item_virgo);
		} else {
			hourAdapter.setItemResource(R.layout.picker_item_virgo3wheels);
			minuteAdapter.setItemResource(R.layout.picker_item_virgo3wheels);
    		noonAdapter.setItemResource(R.layout.picker_item_virgo3wheels);
		}
		
		//监听器
		OnWheelChangedListener noonListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				HHMM_CtrlForVirgo.this.noon = newValue;
				System.out.println("noon->>"+noon);
			}
		};
		OnWheelChangedListener hhListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				HHMM_CtrlForVirgo.this.hh = newValue;
				// A scroll halts when the hour wheel reaches index 0 or 12. The minute listener
				// below halts on indexes divisible by 30.
				if (newValue == 0 || newValue == 12)
					wheel.stopScrolling();
			}
		};
		OnWheelChangedListener mmListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				HHMM_CtrlForVirgo.this.mm = newValue;
				if (newValue % 30 == 0)
					wheel.stopScrolling();
			}
		};

		
		setWheelViewGlobal(noon_Wheel);
		noon_Wheel.setViewAdapter(noonAdapter);
		noon_Wheel.addChangingListener(noonListener);
		// The wheels are seeded from the fields, so a hidden AM/PM wheel still starts at noon's
		// value, 0 by default.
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
        // The AM/PM wheel is non-cyclic so scrolling past its last label does not wrap. The hour
        // and minute wheels wrap.
        if (view == noon_Wheel) {
            view.setCyclic(false);
        } else {
            view.setCyclic(true);
        }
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
		// If the layout lacks this wheel, only the field is updated.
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
