/*
 * Applies a date picked in the period dialog to BKPregnatSetPeriodActivity, keeping its two dates
 * 280 days apart, and derives the current week and day. With operate 1 the pick sets period, and
 * lastPeriodTime becomes 280 days earlier. With operate 2 the pick sets lastPeriodTime, and period
 * becomes 280 days later. A pick outside the allowed range leaves both dates unchanged, but week
 * and day are still recomputed from the stored lastPeriodTime.
 */
package com.drareto.drareto.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.drareto.tools.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class PeriodDateListener implements DatePickerDialog.OnDateSetListener {
    final BKPregnatSetPeriodActivity activity;
    private final Calendar now;
    private final int operate;

    PeriodDateListener(BKPregnatSetPeriodActivity activity, Calendar now, int operate) {
        this.activity = activity;
        this.now = now;
        this.operate = operate;
    }

    public void onDateSet(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
        SimpleDateFormat sdf;
        // toNow is the day count AppUtils.daysBetween returns for the picked date and today, both
        // written as year年month月day日 without padding. Picker and Calendar months are zero-based,
        // hence the +1.
        int toNow = Integer.parseInt(AppUtils.daysBetween(new StringBuilder(String.valueOf(selectedYear)).append("年").append(monthOfYear + 1).append("月").append(dayOfMonth).append("日").toString(), new StringBuilder(String.valueOf(this.now.get(Calendar.YEAR))).append("年").append(this.now.get(Calendar.MONTH) + 1).append("月").append(this.now.get(Calendar.DAY_OF_MONTH)).append("日").toString()));
        // operate 1 accepts toNow from -1 to 279, and operate 2 accepts -281 to -1.
        if (toNow >= -1 && toNow < 280 && this.operate == 1) {
            sdf = new SimpleDateFormat("yyyy年MM月dd日");
            Date chooseTime = null;
            try {
                chooseTime = sdf.parse(new StringBuilder(String.valueOf(selectedYear)).append("年").append(monthOfYear + 1).append("月").append(dayOfMonth).append("日").toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            this.activity.period = chooseTime.getTime();
            // Month and day are zero-padded for display, so monthOfYear 2 with day 5 shows as
            // 03月05日.
            this.activity.periodText.setText(new StringBuilder(String.valueOf(selectedYear)).append("年").append(monthOfYear + 1 >= 10 ? Integer.valueOf(monthOfYear + 1) : "0" + (monthOfYear + 1)).append("月").append(dayOfMonth >= 10 ? Integer.valueOf(dayOfMonth) : "0" + dayOfMonth).append("日").toString());
            // 280 calendar days earlier
            Date lastDate = new Date(this.activity.period);
            // setDate accepts out-of-range values and rolls into earlier months and years, so
            // taking 280 from the day field moves the date back 280 calendar days.
            lastDate.setDate(lastDate.getDate() - 280);
            this.activity.lastPeriodTime = lastDate.getTime();
            this.activity.lastPeriodText.setText(new StringBuilder(String.valueOf(lastDate.getYear() + 1900)).append("年").append(lastDate.getMonth() + 1 >= 10 ? Integer.valueOf(lastDate.getMonth() + 1) : "0" + (lastDate.getMonth() + 1)).append("月").append(lastDate.getDate() >= 10 ? Integer.valueOf(lastDate.getDate()) : "0" + lastDate.getDate()).append("日").toString());
        } else if (toNow >= -281 && toNow < 0 && this.operate == 2) {
            sdf = new SimpleDateFormat("yyyy年MM月dd日");
            Date dueTime = null;
            try {
                dueTime = sdf.parse(new StringBuilder(String.valueOf(selectedYear)).append("年").append(monthOfYear + 1).append("月").append(dayOfMonth).append("日").toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            this.activity.lastPeriodTime = dueTime.getTime();
            this.activity.lastPeriodText.setText(new StringBuilder(String.valueOf(selectedYear)).append("年").append(monthOfYear + 1 >= 10 ? Integer.valueOf(monthOfYear + 1) : "0" + (monthOfYear + 1)).append("月").append(dayOfMonth >= 10 ? Integer.valueOf(dayOfMonth) : "0" + dayOfMonth).append("日").toString());
            Date dueDate = new Date(this.activity.lastPeriodTime);
            dueDate.setDate(dueDate.getDate() + 280);
            this.activity.period = dueDate.getTime();
            this.activity.periodText.setText(new StringBuilder(String.valueOf(dueDate.getYear() + 1900)).append("年").append(dueDate.getMonth() + 1 >= 10 ? Integer.valueOf(dueDate.getMonth() + 1) : "0" + (dueDate.getMonth() + 1)).append("月").append(dueDate.getDate() >= 10 ? Integer.valueOf(dueDate.getDate()) : "0" + dueDate.getDate()).append("日").toString());
        }
        // Counts whole days since lastPeriodTime. For example, 20 days gives week 20/7+1 = 3 and,
        // after the modulo below, day 20%7+1 = 7.
        this.activity.day = (int) ((this.now.getTimeInMillis() / 1000 - this.activity.lastPeriodTime / 1000) / 86400);
        this.activity.week = (this.activity.day / 7) + 1;
        // Past week 40 both values are pinned. For example, 290 days gives week 290/7+1 = 42,
        // which becomes week 40, day 7.
        if (this.activity.week > 40) {
            this.activity.week = 40;
            this.activity.day = 7;
            return;
        }
        this.activity.day = (this.activity.day % 7) + 1;
    }
}
