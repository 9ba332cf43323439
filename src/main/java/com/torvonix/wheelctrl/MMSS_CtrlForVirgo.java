package com.torvonix.wheelctrl;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.torvonix.adapters.NumericWheelAdapter;
import com.torvonix.util.Env;
import com.torvonix.wheel.OnWheelChangedListener;
import com.torvonix.wheel.WheelView;

/**
 * Minutes and seconds picker. Minutes run 0..30 and seconds 0..59. While minutes are 0, the
 * seconds wheel is swapped for one running 1..59, so there a wheel index is one less than its
 * seconds.
 */
public class MMSS_CtrlForVirgo extends TimeCtrl {
	int mm;
	int ss;

	WheelView mm_Wheel;
	WheelView ss_Wheel;
	
	NumericWheelAdapter minuteAdapter;
	NumericWheelAdapter secondAdapter;
	
	private final String secondFormat = " %02d  ";

	Context context;

	public MMSS_CtrlForVirgo(Context context, int aMM, int aSS) {
		super(context);
		mm = aMM;
		ss = aSS;
		this.context = context;
		initWheelView();
	}

	public MMSS_CtrlForVirgo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initWheelView();
	}

	@Override
	protected void initWheelView() {
		// v is only inflated on DONUT and up. Below that, v stays null when it is added.
		if (Env.getSDKLevel() >= Build.VERSION_CODES.DONUT) {
			v = ((Activity) mCtx).getLayoutInflater().inflate(
					R.layout.mmss_ctrl_virgo, null);
		}
		this.addView(v, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		mm_Wheel = (WheelView) findViewById(R.id.virgoMM);

		ss_Wheel = (WheelView) findViewById(R.id.virgoSS);

		minuteAdapter = new NumericWheelAdapter(mCtx,0,30, secondFormat);
		secondAdapter = new NumericWheelAdapter(mCtx, 0, 59, secondFormat);
		minuteAdapter.setItemResource(R.layout.picker_item_virgo_mmss);
		secondAdapter.setItemResource(R.layout.picker_item_virgo_mmss);

		OnWheelChangedListener ssListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				System.out.println("ss==" + newValue);
				
				// Uses the stored minute so the seconds range stays in step with it. ss is stored as
				// the seconds shown, read after any swap.
				selectChangeWheels(mm);
				ss = wheel.getCurrentItem() + 60 - secondAdapter.getItemsCount();
				
				if (newValue == 0 || newValue == 30) {
					wheel.stopScrolling();
				}
			}
		};
		OnWheelChangedListener mmListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {

				mm = newValue;
				selectChangeWheels(newValue);

				// Scrolling halts on 0 and 30 so the wheel stops at the ends of the range.
				if(newValue%30==0) {
					wheel.stopScrolling();
				}
			}
		};

		setWheelViewGlobal(ss_Wheel);
		ss_Wheel.setViewAdapter(secondAdapter);
		ss_Wheel.addChangingListener(ssListener);

		setWheelViewGlobal(mm_Wheel);
		mm_Wheel.setViewAdapter(minuteAdapter);
		mm_Wheel.addChangingListener(mmListener);
		

		mm_Wheel.setCurrentItem(mm);
		Set_ss(ss);

	}

	/**
	 * value 0 needs the 1..59 adapter and any other value needs 0..59. Each swap replaces
	 * secondAdapter, whose count is checked to avoid swapping again, and keeps the seconds shown; 0
	 * seconds become 1.
	 */
	private void selectChangeWheels(int value) {

		System.out.println("value=====" + value);
		if (value == 0) {
			if (secondAdapter.getItemsCount() != 59) {
				ss_Wheel.setViewAdapter(createViewAdapter(this.getContext(), 1, 59));
				if (ss_Wheel.getCurrentItem() != 0) {
					ss_Wheel.setCurrentItem(ss_Wheel.getCurrentItem() - 1);
				}
				ss = ss_Wheel.getCurrentItem() + 1;
			}
				
		} else {
			if (secondAdapter.getItemsCount() != 60) {
				ss_Wheel.setViewAdapter(createViewAdapter(this.getContext(), 0, 59));
				ss_Wheel.setCurrentItem(ss);
			}
		}
	}
	
	private NumericWheelAdapter createViewAdapter(Context context,int min, int max) {
		secondAdapter = new NumericWheelAdapter(context, min, max, secondFormat);
		secondAdapter.setItemResource(R.layout.picker_item_virgo_mmss);

		return secondAdapter;
	}

	protected void setWheelViewGlobal(WheelView view) {
		view.setBackgroundResource(android.R.color.transparent);
		view.setCenterDrawableResource(android.R.color.transparent);

		view.setTopShadowColors(TRANSPARENT_COLORS);
		view.setBottomShadowColors(TRANSPARENT_COLORS);

		view.setCyclic(true);
	}

	public int Get_ss() {
		return ss;
	}

	public int Get_mm() {
		return mm;
	}

	public void Set_ss(int ss) {
		this.ss = ss;
		if (ss_Wheel != null)
			ss_Wheel.setCurrentItem(ss + secondAdapter.getItemsCount() - 60);
	}

	public void Set_mm(int mm) {
		this.mm = mm;
		if (mm_Wheel != null)
			mm_Wheel.setCurrentItem(mm);
	}

}
