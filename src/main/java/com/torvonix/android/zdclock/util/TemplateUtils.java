/*
 * Builds the local template for a template type constant: a switch picks the string resource for
 * its name, and the name is read from the context's resources at call time, so it follows the
 * current locale.
 */
package com.torvonix.android.zdclock.util;

import android.content.Context;

import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.model.LTemplate;

public class TemplateUtils {

    /**
     * A new LTemplate is created on each call, so a caller may change it without affecting any
     * other caller.
     */
    public static LTemplate getLocalTemplate(Context context, int tplType) {
        LTemplate template = new LTemplate(tplType);
        int resId = 0;
        int largeResId = 0;
        int smallResId = 0;
        int alarmStyle = Constant.ALARM_STYLE_PAGE;

        // The hourly strike is the only type given the strike alarm style. All the others keep
        // the page style, and the resource ids stay 0.
        switch (tplType) {
            // Several types reuse a title or a differently named string, such as TPL_EVERY_DAY
            // using the gap-days text.
            case Constant.TPL_BIRTHDAY:
                resId = R.string.template_birthday;
                break;
            case Constant.TPL_MEMORIAL_DAY:
                resId = R.string.template_memorial_day;
                break;
            case Constant.TPL_TRYST:
                resId = R.string.template_tryst;
                break;
            case Constant.TPL_MEETING:
                resId = R.string.template_meeting;
                break;
            case Constant.TPL_LOAN:
                resId = R.string.template_loan;
                break;
            case Constant.TPL_CREDIT:
                resId = R.string.template_credit;
                break;
            case Constant.TPL_COUNT_DOWN:
                resId = R.string.template_count_down;
                break;
            case Constant.TPL_STEAL_VEGETABLES:
                resId = R.string.template_steal_vegetables;
                break;
            case Constant.TPL_RENT:
                resId = R.string.template_rent;
                break;
            case Constant.TPL_PROPERTY_MANAGEMENT:
                resId = R.string.template_property_management;
                break;
            case Constant.TPL_GET_UP:
                resId = R.string.template_get_up;
                break;
            case Constant.TPL_TEL:
                resId = R.string.template_tel;
                break;

            case Constant.TPL_MEDICINE:
                resId = R.string.template_medicine;
                break;
            case Constant.TPL_SHIFTS:
                resId = R.string.template_shifts;
                break;
            case Constant.TPL_ONCE:
                resId = R.string.template_once;
                break;
            case Constant.TPL_GAP_MONTHS:
                resId = R.string.template_gap_months_title;
                break;
            case Constant.TPL_GAP_WEEK:
                resId = R.string.template_gap_week;
                break;
            case Constant.TPL_BY_MONTH:
                resId = R.string.template_monthly;
                break;
            case Constant.TPL_EVERY_YEAR:
                resId = R.string.template_yearly;
                break;
            case Constant.TPL_EVERY_DAY:
                resId = R.string.template_gap_days;
                break;
            case Constant.TPL_STRIKE:
                // This is the one case that changes two fields, name and style; giving another
                // type its own style means setting alarmStyle in its case the same way.
                resId = R.string.str_strike_template_name;
                // 整点报时样式
                alarmStyle = Constant.ALARM_STYLE_STRIKE;
                break;
            case Constant.TPL_GAP_HOURS:
                resId = R.string.str_gap_hours_template_name;
                break;
            case Constant.TPL_DOUBLE_WEEKS_LOAN:
                resId = R.string.template_double_weeks_loan_title;
                break;
            case Constant.TPL_RENT_FEES_CUSTOM:
                resId = R.string.template_rent_custom_title;
                break;
            default:
                // Any type not listed, including unknown numbers, gets the blank-template name
                // rather than an error.
                resId = R.string.template_blank;
        }
        // Every path sets resId to a real string, so the 0 it starts with is never passed to
        // getString.
        template.setName(context.getString(resId));
        template.setLargeResId(largeResId);
        template.setSmallResId(smallResId);
        // BaseAlarmReceiver checks this style to hand a clock to the strike player rather than to
        // the alarm hook.
        template.setAlarmStyle(alarmStyle);
        return template;
    }
}
