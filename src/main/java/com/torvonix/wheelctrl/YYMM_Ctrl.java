/*
 * Shows a year–month picker made of two cyclic wheels and converts between it and a
 * ChineseCalendar whose day is fixed to 1. Both constructors call initWheelView, which inflates
 * and attaches the layout, builds a fixed year adapter and a month adapter, and installs change
 * listeners that copy wheel values into the year and month fields. The getters return those
 * fields, and the setters update the fields and move the wheels, so setTime and getTime go through
 * the fields rather than reading the wheels directly.
 */
package com.torvonix.wheelctrl;

import android.content.Context;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torvonix.adapters.NumericWheelAdapter;
import com.torvonix.util.ChineseCalendar;
import com.torvonix.util.ViewUtils;
import com.torvonix.wheel.OnWheelChangedListener;
import com.torvonix.wheel.WheelView;

import java.util.Calendar;

public class YYMM_Ctrl extends TimeCtrl implements TimeCtrlSupportor {
    private final int MONTH_BEGIN = 1;
    private final int MONTH_END = 12;
    /**
     * Inclusive year range of 134 items; yearToIndex and indexToYear both depend on it.
     */
    private final int YEAR_BEGIN = 1902;
    private final int YEAR_END = 2035;

    WheelView yearWheel;
    WheelView monthWheel;
    int year;
    /**
     * month is zero-based like Calendar.MONTH, matching the identity month mapping below.
     */
    int month;

    public YYMM_Ctrl(Context context) {
        super(context);
        initWheelView();
    }

    public YYMM_Ctrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWheelView();
    }

    @Override
    protected void initWheelView() {
        // The layout is inflated without a parent and then added with full-width, wrap-height
        // parameters.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.yymm_ctrl, null);
        addView(view, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        yearWheel = (WheelView) findViewById(R.id.yy);
        monthWheel = (WheelView) findViewById(R.id.mm);

        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(mCtx, YEAR_BEGIN, YEAR_END);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(mCtx, MONTH_BEGIN, MONTH_END);

        yearAdapter.setItemResource(R.layout.picker_item);
        monthAdapter.setItemResource(R.layout.picker_item);

        OnWheelChangedListener yearListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                year = indexToYear(newValue);
                // Halts the scroll on any of the years in this condition, one of which is the
                // current year.
                if (year == YEAR_BEGIN - 1 || year == 2020 || year == Calendar.getInstance().get(Calendar.YEAR)) {
                    wheel.stopScrolling();
                }
            }
        };

        OnWheelChangedListener monthListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                month = indexToMonth(newValue);
                // Halts the scroll on the current month.
                if (month == Calendar.getInstance().get(Calendar.MONTH)) {
                    wheel.stopScrolling();
                }
            }
        };

        setWheelViewGlobal(yearWheel);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.addChangingListener(yearListener);
        yearWheel.setCurrentItem(yearToIndex(year));
        yearWheel.setVisibleItems(3);

        setWheelViewGlobal(monthWheel);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.addChangingListener(monthListener);
        monthWheel.setCurrentItem(monthToIndex(month));
        monthWheel.setVisibleItems(3);

        // 滚轮中间背景按 REPEAT 平铺
        ViewUtils.fixBackgroundTileMode(findViewById(R.id.yearScrollerMiddle), Shader.TileMode.REPEAT, null);
        ViewUtils.fixBackgroundTileMode(findViewById(R.id.monthScrollerMiddle), Shader.TileMode.REPEAT, null);
    }

    protected void setWheelViewGlobal(WheelView view) {
        view.setBackgroundResource(android.R.color.transparent);
        view.setCenterDrawableResource(android.R.color.transparent);
        view.setTopShadowColors(TRANSPARENT_COLORS);
        view.setBottomShadowColors(TRANSPARENT_COLORS);
        view.setCyclic(true);
    }

    public int getYear() {
        // Returns the field kept in step by the year listener and setYear, not a fresh read of the
        // wheel.
        return year;
    }

    public void setYear(int year) {
        this.year = year;
        // The null check lets this be called while the wheels do not exist yet; the field is still
        // stored.
        if (yearWheel != null) {
            yearWheel.setCurrentItem(yearToIndex(year));
        }
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
        if (monthWheel != null) {
            monthWheel.setCurrentItem(monthToIndex(month));
        }
    }

    private int yearToIndex(int year) {
        // For example 2000 gives (2000 − 1902) % 134 = 98.
        return (year - YEAR_BEGIN) % (YEAR_END - YEAR_BEGIN + 1);
    }

    private int indexToYear(int index) {
        // Negative indices from the cyclic wheel wrap by 134, so −1 becomes 2035.
        while (index < 0) {
            index += YEAR_END - YEAR_BEGIN + 1;
        }
        return YEAR_BEGIN + index;
    }

    private int monthToIndex(int month) {
        return month;
    }

    private int indexToMonth(int index) {
        return index;
    }

    @Override
    public void setTime(ChineseCalendar cc) {
        setYear(cc.get(Calendar.YEAR));
        setMonth(cc.get(Calendar.MONTH));
    }
    @Override
    public ChineseCalendar getTime() {
        // The day is always 1 and the hour is set to 12, so only the year and month come from the
        // wheels.
        ChineseCalendar cc = new ChineseCalendar(getYear(), getMonth(), 1);
        cc.set(Calendar.HOUR_OF_DAY, 12);
        cc.getTimeInMillis(); // unfreeze cc object;
        return cc;
    }
}
