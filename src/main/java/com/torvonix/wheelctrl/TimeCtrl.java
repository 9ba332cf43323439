/*
 * Base LinearLayout for the wheel controls: it keeps the context, reads the display density into
 * dpi_factor on construction, and holds in v the view a subclass inflates. initWheelView is an
 * empty hook that the subclasses override and call from their own constructors. The locale checks
 * re-read the default locale on each call.
 */
package com.torvonix.wheelctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.Locale;

public class TimeCtrl extends LinearLayout 
{
	protected Context mCtx;

	/**
	 * Three zero colour values, which are fully transparent, used to blank the wheel shadow
	 * gradients.
	 */
	protected static final int [] TRANSPARENT_COLORS = new int [] {0,0,0};
	
	protected View v = null;
			
	protected float dpi_factor = 1.0f;

	protected String locale = "";
	private static final String En_1 = "en";
	private static final String Zh_1 = "zh";
	private static final String Zh_2 = "zh_TW";
	private static final String Zh_3 = "zh_HK";
	private static final String Zh_4 = "zh_CN";
	
	
	public TimeCtrl(Context context) 
	{
		super(context);
		mCtx = context;
		initDpi(context);
	}
	
	public TimeCtrl(Context context, AttributeSet attrs) 
	{
        super(context, attrs);
        mCtx = context;
        initDpi(context);
	}


	protected void initWheelView() 
	{
	}

	public View getV() {
		return v;
	}

	private void initDpi(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager;
		manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display di = manager.getDefaultDisplay();
		di.getMetrics(dm);
		dpi_factor = dm.density;
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	protected void drawText(Canvas canvas) {

	}
	
	private void localeFind()
	{
		Locale myLoc = Locale.getDefault();
		locale = myLoc.toString();
	}
	
	/**
	 * True for any locale string containing en, such as en_US.
	 */
	protected boolean isEnglish()
	{
		localeFind();
		return locale.contains(En_1);
	}
	
	/**
	 * True for any locale string containing zh, such as zh_CN or zh_TW.
	 */
	protected boolean isChinese()
	{
		localeFind();
		return locale.contains(Zh_1) || locale.contains(Zh_2)
				|| locale.contains(Zh_3) || locale.contains(Zh_4);
	}
}
