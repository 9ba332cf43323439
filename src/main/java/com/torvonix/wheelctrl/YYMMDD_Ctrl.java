/*
 * Shows a year–month–day picker made of three cyclic wheels and a weekday label, and converts
 * between their positions and a ChineseCalendar. Each constructor sets the year, month and day
 * fields (and optionally the year range or the shared calendar) before calling initWheelView,
 * which inflates the layout, builds the adapters and wires the listeners. Change listeners copy
 * each wheel's value into its field. The shared scroll-finished listener resizes the day wheel to
 * the chosen month and refreshes the weekday text. The calendar field is reused as scratch by
 * initWheelView, the scroll listener and setTime, so its value only reflects the last of those
 * calls.
 */
package com.torvonix.wheelctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.adapters.NumericWheelAdapter;
import com.torvonix.util.ChineseCalendar;
import com.torvonix.wheel.OnWheelChangedListener;
import com.torvonix.wheel.OnWheelScrollListener;
import com.torvonix.wheel.WheelView;

import java.util.Calendar;

public class YYMMDD_Ctrl extends TimeCtrl implements TimeCtrlSupportor {
    private final int MONTH_BEGIN = 1;
    private final int MONTH_END = 12;
    /**
     * Inclusive year range of the year wheel, so the defaults give 134 items; constructors must
     * change it before initWheelView builds the year adapter.
     */
    private int mYearBegin = 1902;
    private int mYearEnd = 2035;

    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    /**
     * year is the full year, month is zero-based like Calendar.MONTH and day is one-based; the
     * change listeners update them as the wheels move.
     */
    int year;
    int month;
    int day;

    View view;
    NumericWheelAdapter dayAdapter;
    /**
     * Item count of the current day adapter; the scroll listener and setTime compare it with the
     * newly computed month length to decide whether to rebuild the adapter.
     */
    int daysCount;
    String[] weekString;

    TextView weekTextView;

    Calendar calendar = Calendar.getInstance();
    /**
     * Captured once at construction; the change listeners compare against its year, month and day,
     * so those stopping points do not move past midnight.
     */
    Calendar today = Calendar.getInstance();

    Context mContext;
    public static String TAG = "YYMMDD_Ctrl";
    /**
     * mCalendarBegin 是选择的下限
     */
    Calendar mCalendarBegin = null;

    public YYMMDD_Ctrl(Context context) {
        super(context);
        // These fields must be filled before initWheelView, because it positions the wheels from
        // them.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        weekString = mCtx.getResources().getStringArray(R.array.weekday_name);
        initWheelView();
    }

    public YYMMDD_Ctrl(Context context, int yearBegin, int yearEnd) {
        super(context);
        // The range is assigned before initWheelView because the year adapter is built there from
        // mYearBegin and mYearEnd.
        mYearBegin = yearBegin;
        mYearEnd = yearEnd;
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        weekString = mCtx.getResources().getStringArray(R.array.weekday_name);
        initWheelView();
    }

    public YYMMDD_Ctrl(Context context, int year, int month, int day) {
        super(context);
        this.year = year;
        this.month = month;
        this.day = day;
        // Setting the calendar here makes initWheelView size the day wheel and compute the weekday
        // from the given date instead of today.
        calendar.set(year, month, day);
        weekString = mCtx.getResources().getStringArray(R.array.week_of_days);
        initWheelView();
    }

    public YYMMDD_Ctrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        weekString = mCtx.getResources().getStringArray(R.array.weekday_name);
        initWheelView();
    }

    @Override
    protected void initWheelView() {

        LayoutInflater.from(mCtx).inflate(R.layout.yymmdd_ctrl2, this);
        view = findViewById(R.id.yymmddCtrl);

        yearWheel = (WheelView) findViewById(R.id.year);
        monthWheel = (WheelView) findViewById(R.id.month);
        dayWheel = (WheelView) findViewById(R.id.day);
        weekTextView = (TextView) findViewById(R.id.week_text);

        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(mCtx, mYearBegin, mYearEnd);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(mCtx, MONTH_BEGIN, MONTH_END);

        // The month length comes from whatever date calendar holds, for example 29 for February
        // 2024.
        daysCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayAdapter = new NumericWheelAdapter(mCtx, 1, daysCount);

        yearAdapter.setItemResource(R.layout.picker_item);
        monthAdapter.setItemResource(R.layout.picker_item);
        dayAdapter.setItemResource(R.layout.picker_item);

        OnWheelChangedListener yearListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                year = indexToYear(newValue);
                // Halts the scroll when the wheel reaches the first year of the range or the
                // current year.
                if (year == mYearBegin || year == today.get(Calendar.YEAR)) {
                    wheel.stopScrolling();
                }
            }
        };

        OnWheelChangedListener monthListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                month = indexToMonth(newValue);
                // Halts the scroll on January or on the current month.
                if (month == Calendar.JANUARY || month == today.get(Calendar.MONTH)) {
                    wheel.stopScrolling();
                }
            }
        };

        OnWheelChangedListener dayListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                day = indexToDay(newValue);
                // Halts the scroll on the first day or on today's day of the month.
                if (day == 1
                        || day == today.get(Calendar.DAY_OF_MONTH)
                   ) {
                    wheel.stopScrolling();
                }
            }
        };

        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                if (wheel == yearWheel || wheel == monthWheel) {
                    // Day 1 is used so a lenient Calendar cannot roll over: keeping day 31 while
                    // moving to February would land in March and report March's length.
                    calendar.set(getYear(), getMonth(), 1);
                    int newDaysCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    if (daysCount != newDaysCount) {
                        int current = dayWheel.getCurrentItem();
                        dayAdapter = new NumericWheelAdapter(mCtx, 1, newDaysCount);
                        dayAdapter.setItemResource(R.layout.picker_item);
                        dayWheel.setViewAdapter(dayAdapter);
                        // Clamps the day index when the month shrinks, for example from January 31
                        // (index 30) to a 28-day February, which gives index 27, the 28th.
                        if (current > newDaysCount - 1) {
                            dayWheel.setCurrentItem(newDaysCount - 1);
                        }
                        daysCount = newDaysCount;
                    }
                }
                calendar.set(getYear(), getMonth(), getDay());
                int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
                // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (weekDay + 5) % 7 maps Monday
                // to index 0 and Sunday to index 6.
                weekTextView.setText(weekString[(weekDay + 5) % 7]);
            }
        };

        setWheelViewGlobal(yearWheel);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.addChangingListener(yearListener);
        yearWheel.addScrollingListener(scrollListener);
        yearWheel.setCurrentItem(yearToIndex(year));
        yearWheel.setVisibleItems(3);

        setWheelViewGlobal(monthWheel);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.addChangingListener(monthListener);
        monthWheel.addScrollingListener(scrollListener);
        monthWheel.setCurrentItem(monthToIndex(month));
        monthWheel.setVisibleItems(3);

        setWheelViewGlobal(dayWheel);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.addChangingListener(dayListener);
        dayWheel.addScrollingListener(scrollListener);
        dayWheel.setCurrentItem(dayToIndex(day));
        dayWheel.setVisibleItems(3);

        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        weekTextView.setText(weekString[(weekDay + 5) % 7]);
    }

    protected void setWheelViewGlobal(WheelView view) {
        view.setBackgroundResource(android.R.color.transparent);
        view.setCenterDrawableResource(android.R.color.transparent);
        view.setTopShadowColors(TRANSPARENT_COLORS);
        view.setBottomShadowColors(TRANSPARENT_COLORS);
        // Cyclic wheels can report indices outside the adapter range, which is why indexToYear
        // wraps negative indices.
        view.setCyclic(true);
    }

    /**
     * Gets current year
     * 
     * @return the year
     */
    public int getYear() {
        // Reads the wheel position rather than the year field, so the value is current even while
        // a change listener has not yet run.
        return indexToYear(yearWheel.getCurrentItem());
    }

    /**
     * Gets current month
     * 
     * @return the month
     */
    public int getMonth() {
        return indexToMonth(monthWheel.getCurrentItem());
    }

    /**
     * Gets current day
     * 
     * @return the day
     */
    public int getDay() {
        return indexToDay(dayWheel.getCurrentItem());
    }

    private int yearToIndex(int year) {
        // For example 2024 with the default range gives (2024 − 1902) % 134 = 122.
        return (year - mYearBegin) % (mYearEnd - mYearBegin + 1);
    }

    private int indexToYear(int index) {
        // Wraps negative indices by the range size, so −1 becomes 133, which is 2035 with the
        // default range.
        while (index < 0) {
            index += mYearEnd - mYearBegin + 1;
        }
        return mYearBegin + index;
    }

    private int monthToIndex(int month) {
        // Identity mapping: the month adapter shows 1 at index 0, which equals Calendar.JANUARY.
        return month;
    }

    private int indexToMonth(int index) {
        return index;
    }

    private int dayToIndex(int day) {
        return day - 1;
    }

    private int indexToDay(int index) {
        return index + 1;
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        // Adds the listener beside the internal ones rather than replacing them, so each call
        // registers one more listener on each of the three wheels.
        yearWheel.addChangingListener(listener);
        monthWheel.addChangingListener(listener);
        dayWheel.addChangingListener(listener);
    }

    public void setOnWheelScrollListener(OnWheelScrollListener l) {
        yearWheel.addScrollingListener(l);
        monthWheel.addScrollingListener(l);
        dayWheel.addScrollingListener(l);
    }

    /**
     * @param month 传入值为 0 表示 一月，传入11表示12月
     */
    public boolean setTime(int year, int month, int day) {
        // A year outside the range is clamped to December 31 of the last year or January 1 of the
        // first year, and false is returned; the month and day are not checked otherwise.
        boolean bRet = true;

        if (year > mYearEnd) {
            year = mYearEnd;
            month = 11;
            day = 31;
            bRet = false;
        } else if (year < mYearBegin) {
            year = mYearBegin;
            month = 0;
            day = 1;
            bRet = false;
        }
        calendar.set(year, month, day);
        int daysCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Rebuilds the day adapter only when the month length differs, and does so before moving
        // the day wheel so that the target index exists.
        if (this.daysCount != daysCount) {
            this.daysCount = daysCount;
            dayAdapter = new NumericWheelAdapter(mCtx, 1, daysCount);
            dayAdapter.setItemResource(R.layout.picker_item);
            dayWheel.setViewAdapter(dayAdapter);
        }

        yearWheel.setCurrentItem(yearToIndex(year));
        monthWheel.setCurrentItem(month);
        dayWheel.setCurrentItem(day - 1);

        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        // Uses the same weekday index mapping as the scroll listener.
        weekTextView.setText(weekString[(weekDay + 5) % 7]);
        return bRet;
    }

    @Override
    public void setTime(ChineseCalendar cc) {
        setTime(cc.get(Calendar.YEAR), cc.get(Calendar.MONTH), cc.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public ChineseCalendar getTime() {
        // Builds the result from the wheel positions and sets the hour to 12.
        ChineseCalendar cc = new ChineseCalendar(getYear(), getMonth(), getDay());
        cc.set(Calendar.HOUR_OF_DAY, 12);
        cc.getTimeInMillis(); // unfreeze cc object;
        return cc;
    }

    /**
     * 单位，年月日，星期
     * @param column
     * <br>value = 0  会隐藏年单位
     * <br>value = 1  会隐藏月单位
     * <br>value = 2  会隐藏日单位
     * <br>value = 3  会隐藏星期单位
     */
    public void hideColumn(int column) {
        // Values other than 0 to 3 hide nothing, but the divider pass below still runs.
        switch (column) {
        case 0:
            view.findViewById(R.id.yearColumn).setVisibility(View.GONE);
            break;
        case 1:
            view.findViewById(R.id.monthColumn).setVisibility(View.GONE);
            break;
        case 2:

            view.findViewById(R.id.dayColumn).setVisibility(View.GONE);
            break;
        case 3:
            view.findViewById(R.id.week_text).setVisibility(View.GONE);
            break;
        }

        // 隐藏最右边可见列的分隔线
        LinearLayout linelayout = (LinearLayout) findViewById(R.id.linelayout);
        // Scans the columns from the right and stops at the first visible child; a visible child
        // that is not a ViewGroup ends the scan without hiding anything.
        for (int i = linelayout.getChildCount() - 1; i >=0; i--) {
            View v = linelayout.getChildAt(i); 
            if (v.getVisibility() == View.VISIBLE) {
                if (v instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) v;
                    vg.findViewById(R.id.columnDivider).setVisibility(View.GONE);
                }
                break;
            }
        }
    }
    
    /**
     * 设置选择的下限
     */
    public void setLowerLimit(Calendar calBegin) {
        // Keeps the given Calendar reference as it is.
        mCalendarBegin = calBegin;
    }
}
