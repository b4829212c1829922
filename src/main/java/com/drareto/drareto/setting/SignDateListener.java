/*
 * Handles a date picked on the sign screen, using the same 280 calendar day rules as the settings
 * screen's listener. It fills the activity's period fields and both date texts, always in the
 * year-month-day form, and recomputes the pregnancy week and day. It writes nothing to prefs and
 * starts no request. The values stay in the activity's fields; SignActivityHandler saves
 * periodStartTime and the week later, once sign-up succeeds.
 */
package com.drareto.drareto.setting;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.drareto.tools.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 该类的作用是当用户调用日期选择器，进行了时间的选择
 * dateType的类型值表示用户修改了最后一次例假时间或者预产期
 */
class SignDateListener implements DatePickerDialog.OnDateSetListener {

    final BKPregnatSignActivity activity;
    /**
     * "Today": its date is compared with the picked date, and its millisecond time is the end
     * point of the day count.
     */
    private final Calendar calendar;
    private final int dateType;

    SignDateListener(BKPregnatSignActivity activity, Calendar calendar, int dateType) {
        this.activity = activity;
        this.calendar = calendar;

        this.dateType = dateType;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {

        String time = "" + year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
        String nowTime = "" + calendar.get(Calendar.YEAR) + "年"
                + (calendar.get(Calendar.MONTH) + 1) + "月"
                + calendar.get(Calendar.DATE) + "日";
        // The result is parsed as an int. Type 1 is accepted for -1 through 279 and type 2 for
        // -281 through -1; outside these ranges, both dates keep their previous values.
        int days = Integer.parseInt(AppUtils.daysBetween(time, nowTime));

        if (days >= -1 && days < 280 && dateType == 1) {
            // Unpadded months and days still parse because the unit characters split the fields.
            // The result is local midnight.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            Date date = null;
            try {
                date = sdf.parse(year + "年" + (monthOfYear + 1) + "月"
                        + dayOfMonth + "日");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            activity.periodStartTime = date.getTime();
            // 280 calendar days earlier, so a daylight saving change between them keeps midnight.
            Date lastPeriodDate = new Date(activity.periodStartTime);
            // The day is rolled back 280 calendar days, carrying into earlier months and years.
            lastPeriodDate.setDate(lastPeriodDate.getDate() - 280);
            activity.lastPeriodStartTime = lastPeriodDate.getTime();
            activity.periodTimeText.setText(year + "年"
                    + ((monthOfYear + 1 >= 10) ? (monthOfYear + 1) : ("0" + (monthOfYear + 1))) + "月"
                    + ((dayOfMonth >= 10) ? (dayOfMonth) : ("0" + dayOfMonth)) + "日");
            // getYear counts from 1900 and getMonth from 0, hence the offsets. Single-digit months
            // and days are padded with 0.
            activity.lastPeriodTimeText.setText(lastPeriodDate.getYear() + 1900 + "年"
                    + ((lastPeriodDate.getMonth() + 1 >= 10) ? (lastPeriodDate.getMonth() + 1) : ("0" + (lastPeriodDate.getMonth() + 1))) + "月"
                    + ((lastPeriodDate.getDate() >= 10) ? (lastPeriodDate.getDate()) : ("0" + lastPeriodDate.getDate())) + "日");
        } else if (days >= -281 && days < 0 && dateType == 2) {
            // Type 2: the picked date becomes lastPeriodStartTime, and periodStartTime lies 280
            // calendar days after it.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            Date date = null;
            try {
                date = sdf.parse(year + "年" + (monthOfYear + 1) + "月"
                        + dayOfMonth + "日");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            activity.lastPeriodStartTime = date.getTime();
            Date dueDate = new Date(activity.lastPeriodStartTime);
            dueDate.setDate(dueDate.getDate() + 280);
            activity.periodStartTime = dueDate.getTime();
            activity.lastPeriodTimeText.setText(year + "年"
                    + ((monthOfYear + 1 >= 10) ? (monthOfYear + 1) : ("0" + (monthOfYear + 1))) + "月"
                    + ((dayOfMonth >= 10) ? (dayOfMonth) : ("0" + dayOfMonth)) + "日");
            activity.periodTimeText.setText(dueDate.getYear() + 1900 + "年"
                    + ((dueDate.getMonth() + 1 >= 10) ? (dueDate.getMonth() + 1) : ("0" + (dueDate.getMonth() + 1))) + "月"
                    + ((dueDate.getDate() >= 10) ? (dueDate.getDate()) : ("0" + dueDate.getDate())) + "日");
        }

        // Whole days since lastPeriodStartTime are truncated. For 10 days, this gives week 2, day
        // 4; past week 40, the result is fixed at week 40, day 7.
        activity.pregnancyDay = (int) ((calendar.getTimeInMillis() / 1000 - activity.lastPeriodStartTime / 1000) / (60 * 60 * 24));
        activity.pregnancyWeek = (activity.pregnancyDay / 7) + 1;
        if (activity.pregnancyWeek > 40) {
            activity.pregnancyWeek = 40;
            activity.pregnancyDay = 7;
        } else {
            activity.pregnancyDay = (activity.pregnancyDay % 7) + 1;
        }
    }

}
