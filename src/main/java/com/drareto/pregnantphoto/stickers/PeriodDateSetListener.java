/*
 * Handles the date chosen in a picker opened by PeriodInfoView. Depending on the picker type and
 * how far the date lies from the calendar's date, it stores the pick as either the due date or the
 * last period date, derives the other by a 280-day shift, and writes both into the owner's two
 * text views. After that, in every case, it recomputes the owner's week and day counts from
 * lastPeriodMillis and the calendar's time. Nothing is persisted here; PeriodInfoView saves
 * periodMillis only when its Ok button is pressed.
 */
package com.drareto.pregnantphoto.stickers;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.drareto.tools.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class PeriodDateSetListener implements DatePickerDialog.OnDateSetListener {
	/**
	 * The view whose date fields, text views and week/day counts this listener overwrites; its
	 * country code picks the date format.
	 */
	final PeriodInfoView owner;
	/**
	 * Fixed when the dialog was created, so both the range check and the elapsed-day count measure
	 * against that moment, not the moment the date is set.
	 */
	private final Calendar calendar;
	/**
	 * Compared against 1 and 2 to decide which of the two dates a pick may replace.
	 */
	private final int pickerType;

	PeriodDateSetListener(PeriodInfoView periodInfoView, Calendar calendar,
			int type) {
		owner = periodInfoView;
		this.calendar = calendar;
		pickerType = type;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
			int dayOfMonth) {
		// dayDiff is AppUtils.daysBetween applied to the picked date and the calendar's date, both
		// written as year年month月day日 with unpadded numbers; DatePicker and Calendar months are
		// zero-based, hence the +1 on both sides.
		int dayDiff = Integer.parseInt(AppUtils.daysBetween(year + "年"
				+ (monthOfYear+1) + "月" + dayOfMonth + "日",
				calendar.get(Calendar.YEAR)
						+ "年"
						+ (calendar.get(Calendar.MONTH) + 1)
						+ "月"
						+ calendar.get(Calendar.DAY_OF_MONTH) + "日"));
		// The else branch takes the pick as a due date only for type 1 with dayDiff from -1 up to
		// 279. Every other case lands here, where only a type 2 pick with dayDiff from -281 to -1
		// is applied; the rest leave both dates as they were.
		if (dayDiff < -1 || dayDiff >= 280 || pickerType!=1) {
			if(dayDiff >= -281 && dayDiff < 0 && pickerType == 2){
				SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
				Date pickedDate = null;
				try {
					// Parsing back through the yyyy年MM月dd日 pattern gives local midnight of the
					// picked day.
					pickedDate = format.parse(year+"年"+(monthOfYear + 1)+"月"+dayOfMonth+"日");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				owner.lastPeriodMillis = pickedDate.getTime();
				// Due date is the last period date plus 280 calendar days, so it stays at midnight
				// across a daylight saving change.
				Date periodDate = new Date(owner.lastPeriodMillis);
				periodDate.setDate(periodDate.getDate() + 280);
				owner.periodMillis = periodDate.getTime();
				// CN and TW get year年MM月dd日, others MM/dd/yyyy, both zero-padded; for example 5
				// March 2020 shows as 2020年03月05日 or 03/05/2020.
				if (owner.country.equals("CN") || owner.country.equals("TW")) {
					owner.lastPeriodText.setText(year
							+ "年"
							+ (monthOfYear + 1 >= 10 ? monthOfYear + 1
									: "0" + (monthOfYear + 1))
							+ "月"
							+ (dayOfMonth >= 10 ? dayOfMonth : "0"
									+ dayOfMonth) + "日");
					// Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1.
					owner.periodText.setText(periodDate.getYear() + 1900 + "年"
							+ (periodDate.getMonth() + 1 >= 10 ? periodDate.getMonth() + 1 : "0" + (periodDate.getMonth() + 1))
							+ "月" + (periodDate.getDate() >= 10 ? periodDate.getDate() : "0" + periodDate.getDate()) + "日");					
				} else {
					owner.lastPeriodText.setText((monthOfYear + 1 >= 10 ? monthOfYear + 1
							: "0" + (monthOfYear + 1))
							+ "/"
							+ (dayOfMonth >= 10 ? dayOfMonth : "0" + dayOfMonth)
							+ "/" + year);
					owner.periodText.setText((periodDate.getMonth() + 1 >= 10 ? periodDate.getMonth() + 1 : "0" + (periodDate.getMonth() + 1)) + "/"
							+ (periodDate.getDate() >= 10 ? periodDate.getDate() : "0" + periodDate.getDate()) + "/" +(periodDate.getYear() + 1900));
				}
			}
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
			Date pickedDate = null;
			try {
				pickedDate = format.parse(year+"年"+(monthOfYear + 1)+"月"+dayOfMonth+"日");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			owner.periodMillis = pickedDate.getTime();
			Date lastPeriodDate = new Date(owner.periodMillis);
			// setDate with a day below 1 rolls back through earlier months, so 280 days before 1
			// December 2020 gives 25 February 2020.
			lastPeriodDate.setDate(lastPeriodDate.getDate() - 280);
			owner.lastPeriodMillis = lastPeriodDate.getTime();
			if (owner.country.equals("CN") || owner.country.equals("TW")) {
				owner.periodText.setText(year
						+ "年"
						+ (monthOfYear + 1 >= 10 ? monthOfYear + 1
								: "0" + (monthOfYear + 1))
						+ "月"
						+ (dayOfMonth >= 10 ? dayOfMonth : "0"
								+ dayOfMonth) + "日");
				owner.lastPeriodText.setText(lastPeriodDate.getYear() + 1900 + "年"
						+ (lastPeriodDate.getMonth() + 1 >= 10 ? lastPeriodDate.getMonth() + 1 : "0" + (lastPeriodDate.getMonth() + 1)) + "月"
						+ (lastPeriodDate.getDate() >= 10 ? lastPeriodDate.getDate() : "0" + lastPeriodDate.getDate()) + "日");
			} else {
				owner.periodText.setText((monthOfYear + 1 >= 10 ? monthOfYear + 1
								: "0" + (monthOfYear + 1))
						+ "/"
						+ (dayOfMonth >= 10 ? dayOfMonth : "0" + dayOfMonth)
						+ "/" + year);
				owner.lastPeriodText.setText((lastPeriodDate.getMonth() + 1 >= 10 ? lastPeriodDate.getMonth() + 1 : "0" + (lastPeriodDate.getMonth() + 1)) + "/"
						+ (lastPeriodDate.getDate() >= 10 ? lastPeriodDate.getDate() : "0" + lastPeriodDate.getDate()) + "/" +(lastPeriodDate.getYear()+1900));
			}
		}
		// Whole days elapsed since the last period, truncated by integer division: 45.7 days
		// counts as 45.
		long currentTimeSecond = calendar.getTimeInMillis() / 1000;
		owner.day = (int) ((currentTimeSecond - owner.lastPeriodMillis / 1000) / 86400);
		// Week is 1-based and day becomes the day within that week, 1 to 7: 45 elapsed days give
		// week 7, day 4; 300 days give week 43, which is capped to week 40, day 7.
		owner.week = owner.day / 7 + 1;
		if (owner.week > 40) {
			owner.week = 40;
			owner.day = 7;
		} else {
			owner.day = owner.day % 7 + 1;
		}

	}
}
