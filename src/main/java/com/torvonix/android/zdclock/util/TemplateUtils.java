package com.torvonix.android.zdclock.util;

import android.content.Context;

import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.model.LTemplate;

public class TemplateUtils {

    public static LTemplate getLocalTemplate(Context context, int tplType) {
        LTemplate template = new LTemplate(tplType);
        int resId = 0;
        int largeResId = 0;
        int smallResId = 0;
        int alarmStyle = 0;

        // Type 22 is the only one given alarm style 1 (the hourly strike). All the others keep 0,
        // and the resource ids stay 0.
        switch (tplType) {
            case 1:
                resId = R.string.template_birthday;
                break;
            case 2:
                resId = R.string.template_memorial_day;
                break;
            case 3:
                resId = R.string.template_tryst;
                break;
            case 4:
                resId = R.string.template_meeting;
                break;
            case 5:
                resId = R.string.template_loan;
                break;
            case 6:
                resId = R.string.template_credit;
                break;
            case 7:
                resId = R.string.template_count_down;
                break;
            case 8:
                resId = R.string.template_steal_vegetables;
                break;
            case 9:
                resId = R.string.template_rent;
                break;
            case 10:
                resId = R.string.template_property_management;
                break;
            case 11:
                resId = R.string.template_get_up;
                break;
            case 13:
                resId = R.string.template_tel;
                break;

            case 14:
                resId = R.string.template_medicine;
                break;
            case 16:
                resId = R.string.template_shifts;
                break;
            case 17:
                resId = R.string.template_once;
                break;
            case 25:
                resId = R.string.template_gap_months_title;
                break;
            case 21:
                resId = R.string.template_gap_week;
                break;
            case 19:
                resId = R.string.template_monthly;
                break;
            case 20:
                resId = R.string.template_yearly;
                break;
            case 23:
                resId = R.string.template_gap_days;
                break;
            case 22:
                resId = R.string.str_strike_template_name;
                // 整点报时样式
                alarmStyle = 1;
                break;
            case 24:
                resId = R.string.str_gap_hours_template_name;
                break;
            case 1001:
                resId = R.string.template_double_weeks_loan_title;
                break;
            case 1002:
                resId = R.string.template_rent_custom_title;
                break;
            // Unknown types, including 12, 15 and 18, get the blank template name.
            default:
                resId = R.string.template_blank;
        }
        template.setName(context.getString(resId));
        template.setLargeResId(largeResId);
        template.setSmallResId(smallResId);
        template.setAlarmStyle(alarmStyle);
        return template;
    }
}
