/*
 * Shows a lunar date as three cyclic wheels for year, month and day, plus a weekday label. Every
 * change goes through setTime, which converts a Gregorian date to lunar when asked, clamps it into
 * the year range, rebuilds the month list only when the year's leap month differs and the day list
 * only when the month length differs, and then positions the wheels. The getters read the wheels
 * back, and getMonth turns the month index into a month number that is negative for a leap month.
 * When any wheel stops scrolling, the read-back date goes through setTime again.
 */
package com.torvonix.wheelctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.adapters.ArrayWheelAdapter;
import com.torvonix.adapters.NumericWheelAdapter;
import com.torvonix.util.ChineseCalendar;
import com.torvonix.wheel.OnWheelChangedListener;
import com.torvonix.wheel.OnWheelScrollListener;
import com.torvonix.wheel.WheelView;

import java.util.Calendar;

public class Lunar_Ctrl2 extends TimeCtrl implements TimeCtrlSupportor {
	public static String TAG = "Lunar_Ctrl";
	/**
	 * Inclusive lunar year range of the year wheel; setTime clamps into it and the index maths
	 * spans mYearEnd - mYearBegin + 1 years.
	 */
	private int mYearBegin = 1902;
	private int mYearEnd = 2035;

	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	TextView weekTextView;

	/**
	 * Leap month of the year in the month list, in the signed form the code tests: -n is a leap
	 * month following month n, 0 is none. It starts at -100 so the first setTime sees a change and
	 * builds the list.
	 */
	int leapMonth = -100;
	/**
	 * Length of the month in the day list; -1 makes the first setTime build it.
	 */
	int daysOfMonth = -1;

	int year, month, day;

	String[] dayString;
	String[] monthString;

	String[] monthStringRes;
	String[] dayStringRes;
	String[] weekStringRes;

	String leapWord;

	Calendar calendar = Calendar.getInstance();
	Calendar today = Calendar.getInstance();

	ArrayWheelAdapter<String> monthAdapter;
	ArrayWheelAdapter<String> dayAdapter;

	View view;

	/**
	 * Resource arrays are loaded before initWheelView because its first setTime call reads them.
	 */
	public Lunar_Ctrl2(Context context) {
		super(context);
		monthStringRes = mCtx.getResources().getStringArray(
				R.array.lunarMonthName);

		dayStringRes = mCtx.getResources().getStringArray(
				R.array.lunar_days_of_month);
		weekStringRes = mCtx.getResources().getStringArray(
				R.array.weekday_name);
		leapWord = mCtx.getResources().getString(R.string.run);
		initWheelView();
	}

	public Lunar_Ctrl2(Context context, int yearBegin, int yearEnd) {
		super(context);
		// The range is stored before initWheelView, which sizes the year adapter and clamps the
		// first date with it.
		mYearBegin = yearBegin;
		mYearEnd = yearEnd;
		monthStringRes = mCtx.getResources().getStringArray(
				R.array.lunarMonthName);

		dayStringRes = mCtx.getResources().getStringArray(
				R.array.lunar_days_of_month);
		weekStringRes = mCtx.getResources().getStringArray(
				R.array.weekday_name);
		leapWord = mCtx.getResources().getString(R.string.run);
		initWheelView();
	}

	public Lunar_Ctrl2(Context context, AttributeSet attrs) {
		super(context, attrs);
		monthStringRes = mCtx.getResources().getStringArray(
				R.array.lunarMonthName);

		dayStringRes = mCtx.getResources().getStringArray(
				R.array.lunar_days_of_month);
		weekStringRes = mCtx.getResources().getStringArray(
				R.array.weekday_name);
		leapWord = mCtx.getResources().getString(R.string.run);
		initWheelView();
	}

	protected void initWheelView() {
		LayoutInflater.from(mCtx).inflate(R.layout.lunar_ctrl2,
				this);
		view = findViewById(R.id.lunarCtrl);
		yearWheel = (WheelView) findViewById(R.id.year);
		monthWheel = (WheelView) findViewById(R.id.month);
		dayWheel = (WheelView) findViewById(R.id.day);
		weekTextView = (TextView) findViewById(R.id.week_text);

		setWheelViewGlobal(yearWheel);

		setWheelViewGlobal(monthWheel);

		setWheelViewGlobal(dayWheel);

		// One item per year, so item 0 is mYearBegin.
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(mCtx,
				mYearBegin, mYearEnd);
		yearWheel.setViewAdapter(yearAdapter);
		yearAdapter.setItemResource(R.layout.picker_item);

		// Starts on today: Calendar.MONTH is zero-based, hence +1, and false makes setTime convert
		// the Gregorian date to lunar.
		setTime(false, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DATE));

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				// Setting the read-back date again rebuilds the month and day lists for a new year
				// or month and clamps the day to the new length.
				setTime(true, getYear(), getMonth(), getDay());
			}
		};

		yearWheel.addScrollingListener(scrollListener);
		dayWheel.addScrollingListener(scrollListener);
		monthWheel.addScrollingListener(scrollListener);
	}

	protected void setWheelViewGlobal(WheelView view) {
		view.setBackgroundResource(android.R.color.transparent);
		view.setCenterDrawableResource(android.R.color.transparent);

		view.setTopShadowColors(TRANSPARENT_COLORS);
		view.setBottomShadowColors(TRANSPARENT_COLORS);

		view.setVisibleItems(3);
		view.setCyclic(true);
	}

	public int getYear() {
		return indexToYear(yearWheel.getCurrentItem());
	}

	/**
	 * Example with leapMonth -4: indexes 0..3 give 1..4, index 4 gives -4 for the leap month, and
	 * index 5 gives 5, since the extra entry shifts later months by one. Without a leap month,
	 * index + 1.
	 */
	public int getMonth() {

		int index = monthWheel.getCurrentItem();
		if (leapMonth < 0) {
			if (index == -leapMonth)
				index = -index;
			else if (index < -leapMonth)
				index++;
		} else
			index++;
		return index;
	}

	public int getDay() {
		return dayWheel.getCurrentItem() + 1;
	}

	/**
	 * Uses the labels at the current wheel indexes, so the text matches what is shown.
	 */
	public String getLunarString() {
		return this.getYear() + getResources().getString(R.string.year)
				+ monthString[monthWheel.getCurrentItem()]
				+ dayString[dayWheel.getCurrentItem()];
	}

	/**
	 * Expects a year already clamped into range; with 1902 to 2035, 1902 maps to 0 and 2035 to
	 * 133.
	 */
	private int yearToIndex(int year) {
		return (year - mYearBegin) % ((mYearEnd - mYearBegin) + 1);
	}

	/**
	 * Adds the span until the index is non-negative; with the default range, -1 becomes 133, which
	 * is 2035.
	 */
	private int indexToYear(int index) {
		while (index < 0) {
			index += (mYearEnd - mYearBegin + 1);
		}
		return mYearBegin + index;
	}

	/**
	 * Returns false when the date lay outside the year range and was clamped.
	 */
	public synchronized boolean setTime(boolean isLunar, int year, int month,
			int day) {
		boolean inRange = true;
		ChineseCalendar cc = new ChineseCalendar(isLunar, year, month, day);
		int lunarYear, lunarMonth, lunarDay;
		if (!isLunar) {
			lunarYear = cc.get(ChineseCalendar.CHINESE_YEAR);
			lunarMonth = cc.get(ChineseCalendar.CHINESE_MONTH);
			lunarDay = cc.get(ChineseCalendar.CHINESE_DATE);
		} else {
			lunarYear = year;
			lunarMonth = month;
			lunarDay = day;
		}
		// Out-of-range dates snap to the last day of month 12 of the last year, or to the first
		// day of the first year.
		if (lunarYear > mYearEnd) {
			lunarYear = mYearEnd;
			lunarMonth = 12;
			lunarDay = ChineseCalendar.daysInChineseMonth(mYearEnd, 12);
			inRange = false;
		} else if (lunarYear < mYearBegin) {
			lunarYear = mYearBegin;
			lunarMonth = 1;
			lunarDay = 1;
			inRange = false;
		}

		yearWheel.setCurrentItem(yearToIndex(lunarYear));

		int tempLeapMonth = ChineseCalendar.getLunarLeapMonth(lunarYear);

		// The month list depends only on the year's leap month, so it is rebuilt only when that
		// changes.
		if (leapMonth != tempLeapMonth) {
			leapMonth = tempLeapMonth;
			if (leapMonth == 0) {
				monthString = new String[12];
			} else {
				monthString = new String[13];
			}

			// the leap month entry is labelled after the preceding month
			for (int i = 0, j = 0; i < monthString.length; i++, j++) {
				// For leapMonth -4, i = 4 steps j back to 3, giving leapWord plus the first
				// character of month 4's label; j then resumes at 4 for month 5.
				if (leapMonth != 0 && -(leapMonth) == i) {
					monthString[i] = leapWord + monthStringRes[--j].charAt(0);
				} else {
					monthString[i] = monthStringRes[j];
				}
				Log.d(TAG, monthString[i]);
			}

			monthAdapter = new ArrayWheelAdapter<String>(mCtx, monthString);
			monthAdapter.setItemResource(R.layout.picker_item_lunar);
			monthWheel.setViewAdapter(monthAdapter);
		}

		// A negative month that is not this year's leap month is taken as the ordinary month of
		// that number.
		if (lunarMonth != leapMonth && lunarMonth < 0) {
			lunarMonth = -lunarMonth;
		}
		// Inverse of getMonth: with leapMonth -4, months 1..4 go to indexes 0..3, the leap month
		// -4 to 4 and month 5 to 5.
		if (leapMonth != lunarMonth && (-leapMonth >= lunarMonth || leapMonth == 0)) {
			int m = lunarMonth;
			monthWheel.setCurrentItem(m - 1);
		} else {
			monthWheel.setCurrentItem(Math.abs(lunarMonth));
		}
		
		// getMonth reads back the index just set, so leap months are looked up in their signed
		// form.
		int tempDaysOfMonth = ChineseCalendar.daysInChineseMonth(lunarYear,
				getMonth());
		if (daysOfMonth != tempDaysOfMonth) {
			dayString = new String[tempDaysOfMonth];
			for (int i = 0; i < dayString.length; i++) {
				dayString[i] = dayStringRes[i];
			}
			dayAdapter = new ArrayWheelAdapter<String>(mCtx, dayString);
			dayAdapter.setItemResource(R.layout.picker_item_lunar);
			dayWheel.setViewAdapter(dayAdapter);

			// Keeps the day index inside the new, shorter list.
			dayWheel.setCurrentItem(Math.min(lunarDay, tempDaysOfMonth) - 1);
			daysOfMonth = tempDaysOfMonth;
		} else {
			dayWheel.setCurrentItem(lunarDay - 1);
		}

		// A clamped date takes its weekday from the day now shown.
		if (!inRange)
			cc = new ChineseCalendar(true, lunarYear, lunarMonth, lunarDay);
		int w = cc.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs Sunday 1 to Saturday 7; (w + 5) % 7 maps Monday to 0 and Sunday to 6,
		// so the resource array is read Monday-first.
		weekTextView.setText(weekStringRes[(w + 5) % 7]);
		return inRange;
	}

	public void setOnWheelChangedListener(OnWheelChangedListener listener) {
		yearWheel.addChangingListener(listener);
		monthWheel.addChangingListener(listener);
		dayWheel.addChangingListener(listener);
	}

	public void setTime(ChineseCalendar cc) {
		setTime(true, cc.get(ChineseCalendar.CHINESE_YEAR),
				cc.get(ChineseCalendar.CHINESE_MONTH),
				cc.get(ChineseCalendar.CHINESE_DATE));
	}

	/**
	 * A leap month is passed on as the negative value from getMonth.
	 */
	public ChineseCalendar getTime() {
		ChineseCalendar cc = new ChineseCalendar(true, getYear(), getMonth(),
				getDay());
		// forces the calendar fields to be computed
		cc.get(Calendar.YEAR);
		return cc;
	}

	/**
	 * c picks year 0, month 1, day 2 or the weekday label 3; other values hide nothing. Afterwards
	 * the last visible child of the row loses its column divider, so no divider trails the
	 * rightmost shown column.
	 */
	public void hideColumn(int c) {
		switch (c) {
		case 0:
			view.findViewById(R.id.yearColumn).setVisibility(GONE);
			break;
		case 1:
			view.findViewById(R.id.monthColumn).setVisibility(GONE);
			break;
		case 2:
			view.findViewById(R.id.dayColumn).setVisibility(GONE);
			break;
		case 3:
			view.findViewById(R.id.week_text).setVisibility(GONE);
		}
		LinearLayout lay = (LinearLayout) this.findViewById(R.id.linelayout);
		for (int i = lay.getChildCount() - 1; i >= 0; i--) {
			View v = lay.getChildAt(i);
			if (v.getVisibility() == View.VISIBLE) {
				if (v instanceof ViewGroup) {
					((ViewGroup) v).findViewById(R.id.columnDivider)
							.setVisibility(View.GONE);
				}
				break;
			}

		}

	}

}
