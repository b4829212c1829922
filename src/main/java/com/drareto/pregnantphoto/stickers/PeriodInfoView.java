/*
 * Shows a panel for entering the due date and the last period date. On creation it loads the saved
 * due date from SharedPreferences, derives the last period date 280 days earlier, fills both text
 * views in a country-dependent format and computes week and day; with nothing saved, both dates
 * start at the current time and the text views keep their layout content. Tapping either row opens
 * a DatePickerDialog whose PeriodDateSetListener writes back into this view's package-private
 * fields. Ok persists the due date and week, broadcasts a change and hides the parent view, but
 * only once the due date differs from the loaded value.
 */
package com.drareto.pregnantphoto.stickers;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drareto.drareto.R;
import com.drareto.tools.AppUtils;

import java.util.Calendar;
import java.util.Date;

public class PeriodInfoView extends BaseStickerView implements View.OnClickListener {
	protected Animation pushRightInAnimation;
	protected Animation pushRightOutAnimation;
	/**
	 * 1-based week count capped at 40; left at 0 when nothing was saved, until the listener
	 * computes it.
	 */
	int week;
	/**
	 * Day within the current week, 1 to 7, once computed.
	 */
	int day;
	long lastPeriodMillis;
	/**
	 * The due date as loaded, or the current time when nothing was saved; Ok compares periodMillis
	 * against it to detect a change.
	 */
	long savedPeriodMillis;
	long periodMillis;
	/**
	 * Country code of the locale at construction; CN and TW select the year年MM月dd日 display, every
	 * other code the MM/dd/yyyy one.
	 */
	String country;
	TextView periodText, lastPeriodText;
	private LinearLayout periodLayout, lastPeriodLayout;
	private Button okButton;
	private Button landSignButton;
	private ImageView topTipImage;
	private SharedPreferences preferences;

	public PeriodInfoView(Context context, SharedPreferences preferences) {
		super(context);
		country = context.getResources().getConfiguration().locale.getCountry();
		this.preferences = preferences;
		pushRightInAnimation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
		pushRightOutAnimation = AnimationUtils
				.loadAnimation(context, R.anim.push_right_out);
		initView();
	}

	private void initView() {
		inflater.inflate(R.layout.luruyunqi_layout, this);
		topTipImage = (ImageView) findViewById(R.id.toptip);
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
		// 0 is the default for an absent key and marks that no due date was stored.
		periodMillis = preferences.getLong("time_period", 0);
		savedPeriodMillis = periodMillis;
		if (periodMillis == 0) {
			periodMillis = System.currentTimeMillis();
			lastPeriodMillis = System.currentTimeMillis();
			// Re-copied so the Ok check still sees no change until a date is actually picked.
			savedPeriodMillis = periodMillis;
		} else {
			Date periodDate = new Date(periodMillis);
			// 280 calendar days before the due date
			Date lastPeriodDate = new Date(periodMillis);
			// setDate rolls below day 1 back into earlier months, giving exactly 280 calendar days
			// before the due date.
			lastPeriodDate.setDate(lastPeriodDate.getDate() - 280);
			lastPeriodMillis = lastPeriodDate.getTime();
			if (country.equals("CN") || country.equals("TW")) {
				periodText.setText(periodDate.getYear() + 1900 + "年"
						+ (periodDate.getMonth() + 1 >= 10 ? periodDate.getMonth() + 1 : "0" + (periodDate.getMonth() + 1)) + "月"
						+ (periodDate.getDate() >= 10 ? periodDate.getDate() : "0" + periodDate.getDate()) + "日");
				lastPeriodText.setText(lastPeriodDate.getYear() + 1900 + "年"
						+ (lastPeriodDate.getMonth() + 1 >= 10 ? lastPeriodDate.getMonth() + 1 : "0" + (lastPeriodDate.getMonth() + 1))
						+ "月" + (lastPeriodDate.getDate() >= 10 ? lastPeriodDate.getDate() : "0" + lastPeriodDate.getDate()) + "日");
			} else {
				periodText.setText((periodDate.getMonth() + 1 >= 10 ? periodDate.getMonth() + 1 : "0" + (periodDate.getMonth() + 1)) + "/"
						+ (periodDate.getDate() >= 10 ? periodDate.getDate() : "0" + periodDate.getDate()) + "/" + (periodDate.getYear() + 1900));
				lastPeriodText.setText((lastPeriodDate.getMonth() + 1 >= 10 ? lastPeriodDate.getMonth() + 1 : "0" + (lastPeriodDate.getMonth() + 1))
						+ "/" + (lastPeriodDate.getDate() >= 10 ? lastPeriodDate.getDate() : "0" + lastPeriodDate.getDate()) + "/" + (lastPeriodDate.getYear() + 1900));
			}
			Calendar calendar = Calendar.getInstance();
			long currentTimeSecond = calendar.getTimeInMillis() / 1000;
			// Same week/day derivation as PeriodDateSetListener, measured from the moment the view
			// is built: 100 elapsed days give week 15, day 3.
			day = (int) ((currentTimeSecond - lastPeriodMillis / 1000) / 86400);
			week = day / 7 + 1;
			if (week > 40) {
				week = 40;
				day = 7;
			} else {
				day = day % 7 + 1;
			}
		}
		setAnimation(pushRightInAnimation);
		pushRightInAnimation.start();
		// Only CN and TW get the bg_luyunqi_wenzi tip image; every other country gets the _en
		// variant.
		if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
			topTipImage.setImageResource(R.drawable.bg_luyunqi_wenzi);
		} else if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
			topTipImage.setImageResource(R.drawable.bg_luyunqi_wenzi);
		} else {
			topTipImage.setImageResource(R.drawable.bg_luyunqi_wenzi_en);
		}
	}

	/**
	 * The picker opens on the date in millis. Type 1 edits the due date and type 2 edits the last
	 * period date. The Calendar taken here serves as "today" for the listener's range checks and
	 * week count.
	 */
	protected Dialog createDatePickerDialog(Long millis, int type) {
		// Date.getYear is offset from 1900 and getMonth is zero-based, which matches the year and
		// month arguments DatePickerDialog takes.
		Date date = new Date(millis);
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog result = null;
		result = new DatePickerDialog(context, new PeriodDateSetListener(this,
				calendar, type), date.getYear() + 1900, date.getMonth(),
				date.getDate());
		// Cancelling by an outside tap does not reach the listener, so no field changes.
		result.setCanceledOnTouchOutside(true);
		return result;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ok:
			// Saving happens only when the due date moved away from the loaded value; otherwise Ok
			// does nothing and the panel stays visible.
			if (savedPeriodMillis != periodMillis) {
				// The two values go through separate edits, each written synchronously by commit.
				preferences.edit().putLong("time_period", periodMillis).commit();
				preferences.edit().putInt("week", week).commit();
				Intent intent = new Intent();
				// The broadcast carries no extras; the new values exist only in the preferences
				// just written.
				intent.setAction("com.beikr.drareto.period");
				context.sendBroadcast(intent);
				((View)getParent()).setAnimation(pushRightOutAnimation);
				pushRightOutAnimation.start();
				((View)getParent()).setVisibility(View.GONE);
			}
			break;
		case R.id.linear_period:
			// Type 1 opens on the due date; type 2 below opens on the last period date.
			createDatePickerDialog(periodMillis, 1).show();
			break;
		case R.id.linear_last_period:
			createDatePickerDialog(lastPeriodMillis, 2).show();			
		}

	}

}
