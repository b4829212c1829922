/*
 * Lets the user pick a date, kept as milliseconds under time_period in the UserInfo preferences,
 * along with a second date 280 days earlier, and shows a week and day count from that earlier date
 * to now. Each row opens a date picker whose PeriodDateListener gets this activity, a Calendar and
 * a row id. OK stores the value and week and sends a broadcast only when period differs from the
 * loaded value.
 */
package com.drareto.drareto.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drareto.customviews.BaseActivity;
import com.drareto.drareto.R;
import com.drareto.tools.AppUtils;

import java.util.Calendar;
import java.util.Date;

public class BKPregnatSetPeriodActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout periodLayout;
	private LinearLayout lastPeriodLayout;
	private Button okButton;
	private Button landSignButton;

	TextView periodText;
	TextView lastPeriodText;

	/**
	 * Millisecond time of the chosen date; a stored 0 means none was saved, and then it starts at
	 * the current time.
	 */
	long period;
	long lastPeriodTime;// 上一次月经时间
	/**
	 * Holds the stored value, so OK saves only when period has changed; with a stored date kept,
	 * OK just closes the page.
	 */
	long currentPeriod;

	int week;// 孕周
	int day;// 孕天

	private SharedPreferences prefs;

	private void initViews() {
		periodLayout = (LinearLayout) findViewById(R.id.linear_period);
		periodLayout.setOnTouchListener(AppUtils.darkenTouchListener);
		periodLayout.setOnClickListener(this);
		periodText = (TextView) findViewById(R.id.text_period_time);
		lastPeriodLayout = (LinearLayout) findViewById(R.id.linear_last_period);
		lastPeriodLayout.setOnTouchListener(AppUtils.darkenTouchListener);
		lastPeriodLayout.setOnClickListener(this);
		lastPeriodText = (TextView) findViewById(R.id.text_last_period_time);
		okButton = (Button) findViewById(R.id.ok);
		okButton.setOnTouchListener(AppUtils.darkenTouchListener);
		okButton.setOnClickListener(this);
		landSignButton = (Button) findViewById(R.id.land_sign);
		landSignButton.setOnTouchListener(AppUtils.darkenTouchListener);
		landSignButton.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	protected Dialog createDatePickerDialog(Long time, final int period_id) {
		// Date.getYear counts from 1900 and getMonth from 0, the month base DatePickerDialog also
		// takes, so only the year needs adjusting.
		Date d = new Date(time);
		Calendar c = Calendar.getInstance();
		Dialog dialog = new DatePickerDialog(this, new PeriodDateListener(
				this, c, period_id), d.getYear() + 1900, d.getMonth(),
				d.getDate());
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luruyunqi_layout);
		initViews();

		prefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
		period = prefs.getLong("time_period", 0);

		currentPeriod = period;

		if (period == 0) {
			period = System.currentTimeMillis();
			lastPeriodTime = System.currentTimeMillis();
			// With nothing stored, period and currentPeriod both hold now, so OK does nothing
			// until period changes; the text rows, week and day keep their initial values.
			currentPeriod = period;
		} else {
			Date d = new Date(period);

			// Formats as year, 年, two-digit month, 月, two-digit day, 日; month index 2 shows as 03
			// and day 5 as 05.
			periodText.setText(""
					+ (d.getYear() + 1900)
					+ "年"
					+ (d.getMonth() + 1 >= 10 ? "" + (d.getMonth() + 1)
							: "0" + (d.getMonth() + 1))
					+ "月"
					+ (d.getDate() >= 10 ? "" + d.getDate() : "0" + d.getDate())
					+ "日");
			// 280 calendar days before period, so a daylight saving change between them keeps the
			// time of day.
			Date d1 = new Date(period);
			d1.setDate(d1.getDate() - 280);
			lastPeriodTime = d1.getTime();
			lastPeriodText.setText(""
					+ (d1.getYear() + 1900)
					+ "年"
					+ (d1.getMonth() + 1 >= 10 ? "" + (d1.getMonth() + 1)
							: "0" + (d1.getMonth() + 1))
					+ "月"
					+ (d1.getDate() >= 10 ? "" + d1.getDate() : "0" + d1.getDate())
					+ "日");
			Calendar now = Calendar.getInstance();
			long s = now.getTimeInMillis();
			// Elapsed whole days from lastPeriodTime to now, truncated; after 100 days, week is
			// 100/7+1 = 15 and day is 100%7+1 = 3.
			day = (int) ((s / 1000 - lastPeriodTime / 1000) / (3600 * 24));
			week = day / 7 + 1;
			// From 280 elapsed days on, week would exceed 40, so the count is held at week 40, day
			// 7.
			if(week>40){
				week=40;
				day=7;
			}else{
				day=day%7+1;
			}
			
		}

	}

	@Override
	public void onClick(View v) {
		Long longDates;
		switch (v.getId()) {
		// Each picker opens on the date its row holds: lastPeriodTime for id 2, period for id 1.
		case R.id.linear_last_period:
			longDates = Long.valueOf(lastPeriodTime);
			createDatePickerDialog(longDates, 2).show();
			break;
		case R.id.linear_period:
			longDates = Long.valueOf(period);
			createDatePickerDialog(longDates, 1).show();
			break;
		case R.id.ok:
			// 时间有改动时保存，发送广播，finish掉本页！
			if (currentPeriod != period) {
				// Period and week are written and committed in two separate edits before the
				// broadcast is sent.
				prefs.edit().putLong("time_period", period).commit();
				prefs.edit().putInt("week", week).commit();
				Intent intent = new Intent();
				intent.setAction("com.beikr.drareto.period");
				sendBroadcast(intent);// 发送广播
				BKPregnatSetPeriodActivity.this.finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} else if (prefs.getLong("time_period", 0) != 0) {
				BKPregnatSetPeriodActivity.this.finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			break;
		case R.id.land_sign:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed, so this page closes only through OK: after a change, or with a stored
		// date kept.
		case KeyEvent.KEYCODE_BACK:
			
			return true;
			default:
		}
		return super.onKeyDown(keyCode, event);
	}
}
