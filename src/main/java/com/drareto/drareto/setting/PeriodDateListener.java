/*
 * Handles a date picked on the settings screen. It treats the date as one end of a 280 calendar
 * day span and computes the other end, writing both as millisecond values into the activity's
 * fields and showing both in its text views. From the result it derives the pregnancy week and
 * day. It saves the week and periodStartTime to prefs. If periodStartTime now differs from
 * originalPeriodTime, it starts a PeriodSyncTask thread, whose result comes back through the
 * activity's handler.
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
class PeriodDateListener implements DatePickerDialog.OnDateSetListener {

    /**
     * 1 means the picked date becomes periodStartTime and lastPeriodStartTime is derived from it;
     * 2 means the reverse. Any other value skips both branches but still recomputes and saves the
     * week.
     */
    private final int dateType;
    /**
     * Reference "today": its date is compared with the picked date, and its millisecond time is
     * the end point of the pregnancy day count.
     */
    private final Calendar calendar;
    final BKPregnatSettingActivity activity;

    PeriodDateListener(BKPregnatSettingActivity activity, Calendar calendar, int dateType) {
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
        // The picked date and today are passed as unpadded year/month/day strings, and the result
        // is parsed as an int. Type 1 is accepted only for -1 through 279, and type 2 only for
        // -281 through -1. For a date outside its range, neither branch runs, so the fields keep
        // their old values.
        int days = Integer.parseInt(AppUtils.daysBetween(time, nowTime));
        if (days >= -1 && days < 280 && dateType == 1) {
            // Parsing ignores the pattern's digit counts here because the unit characters separate
            // the fields, so unpadded input such as 3 and 5 parses. The result is local midnight
            // in the default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            Date date = null;
            try {
                date = sdf.parse(year + "年" + (monthOfYear + 1) + "月"
                        + dayOfMonth + "日");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            activity.periodStartTime = date.getTime();
            // 280 calendar days earlier, so a daylight saving change between the two dates keeps
            // the last period start at midnight.
            Date lastPeriodDate = new Date(activity.periodStartTime);
            // setDate with an out-of-range day rolls the month and year backward as needed. This
            // gives a true calendar offset rather than 280 times 24 hours.
            lastPeriodDate.setDate(lastPeriodDate.getDate() - 280);
            activity.lastPeriodStartTime = lastPeriodDate.getTime();

            // Only for country codes CN and TW is the year-month-day form with Chinese unit
            // characters used; all others get month/day/year with slashes. In both forms, values
            // below 10 are zero-padded, so monthOfYear 2 and day 5 become 03 and 05.
            if (activity.countryCode.equals("CN") || activity.countryCode.equals("TW")) {
                activity.periodTimeText.setText(year + "年"
                        + ((monthOfYear + 1 >= 10) ? (monthOfYear + 1) : ("0" + (monthOfYear + 1))) + "月"
                        + ((dayOfMonth >= 10) ? (dayOfMonth) : ("0" + dayOfMonth)) + "日");
                // Date.getYear counts years from 1900 and getMonth starts at 0, hence the +1900
                // and +1 when formatting the derived date.
                activity.lastPeriodTimeText.setText(lastPeriodDate.getYear() + 1900 + "年"
                        + ((lastPeriodDate.getMonth() + 1 >= 10) ? (lastPeriodDate.getMonth() + 1) : ("0" + (lastPeriodDate.getMonth() + 1))) + "月"
                        + ((lastPeriodDate.getDate() >= 10) ? (lastPeriodDate.getDate()) : ("0" + lastPeriodDate.getDate())) + "日");
            } else {
                activity.periodTimeText.setText(((monthOfYear + 1 >= 10) ? (monthOfYear + 1) : ("0" + (monthOfYear + 1))) + "/"
                        + ((dayOfMonth >= 10) ? (dayOfMonth) : ("0" + dayOfMonth)) + "/" + year);
                activity.lastPeriodTimeText.setText(((lastPeriodDate.getMonth() + 1 >= 10) ? (lastPeriodDate.getMonth() + 1) : ("0" + (lastPeriodDate.getMonth() + 1))) + "/"
                        + ((lastPeriodDate.getDate() >= 10) ? (lastPeriodDate.getDate()) : ("0" + lastPeriodDate.getDate())) + "/" + (lastPeriodDate.getYear() + 1900));
            }
        } else if (days >= -281 && days < 0 && dateType == 2) {
            // Type 2: the picked date becomes lastPeriodStartTime. periodStartTime is set 280
            // calendar days later, again through a rolling setDate.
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

            if (activity.countryCode.equals("CN") || activity.countryCode.equals("TW")) {
                activity.lastPeriodTimeText.setText(year + "年"
                        + ((monthOfYear + 1 >= 10) ? (monthOfYear + 1) : ("0" + (monthOfYear + 1))) + "月"
                        + ((dayOfMonth >= 10) ? (dayOfMonth) : ("0" + dayOfMonth)) + "日");

                activity.periodTimeText.setText(dueDate.getYear() + 1900 + "年"
                        + ((dueDate.getMonth() + 1 >= 10) ? (dueDate.getMonth() + 1) : ("0" + (dueDate.getMonth() + 1))) + "月"
                        + ((dueDate.getDate() >= 10) ? (dueDate.getDate()) : ("0" + dueDate.getDate())) + "日");
            } else {
                activity.lastPeriodTimeText.setText(((monthOfYear + 1 >= 10) ? (monthOfYear + 1) : ("0" + (monthOfYear + 1))) + "/"
                        + ((dayOfMonth >= 10) ? (dayOfMonth) : ("0" + dayOfMonth)) + "/" + year);

                activity.periodTimeText.setText(((dueDate.getMonth() + 1 >= 10) ? (dueDate.getMonth() + 1) : ("0" + (dueDate.getMonth() + 1))) + "/"
                        + ((dueDate.getDate() >= 10) ? (dueDate.getDate()) : ("0" + dueDate.getDate())) + "/" + (dueDate.getYear() + 1900));
            }


        }

        // Whole days from lastPeriodStartTime to today: seconds are divided by 86400, and the
        // division truncates. For 45 days, the week is 45/7+1 = 7 and the day is 45%7+1 = 4. At
        // 280 days or more the week would exceed 40, so it is held at week 40, day 7.
        activity.pregnancyDay = (int) ((calendar.getTimeInMillis() / 1000 - activity.lastPeriodStartTime / 1000) / (60 * 60 * 24));
        activity.pregnancyWeek = (activity.pregnancyDay / 7) + 1;
        if (activity.pregnancyWeek > 40) {
            activity.pregnancyWeek = 40;
            activity.pregnancyDay = 7;
        } else {
            activity.pregnancyDay = (activity.pregnancyDay % 7) + 1;
        }
        // The same week number is shown in both week views.
        activity.weekText.setText(activity.pregnancyWeek + "");
        activity.weekText2.setText(activity.pregnancyWeek + "");

        // Each value goes through its own editor, and commit writes synchronously on the calling
        // thread.
        activity.prefs.edit().putLong("time_period", activity.periodStartTime).commit();
        activity.prefs.edit().putInt("week", activity.pregnancyWeek).commit();

        // The server is contacted only when the date actually changed. The request runs on a new
        // thread so the network call stays off the thread delivering this callback. The timestamp
        // is sent in seconds.
        if (activity.originalPeriodTime != activity.periodStartTime) {
            new Thread(new PeriodSyncTask(activity, "" + (activity.periodStartTime / 1000))).start();
        }
    }

}
