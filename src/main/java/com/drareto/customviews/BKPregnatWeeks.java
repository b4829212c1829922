package com.drareto.customviews;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drareto.drareto.R;

import java.text.SimpleDateFormat;

/**
 * The pregnancy badge over the photo: the week, the day in that week and a clock that init() starts.
 */
public class BKPregnatWeeks extends RelativeLayout {
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	Handler handler = new WeekTextHandler(this);
	TextView timeTextView;
	private TextView weeksTextView;
	private TextView daysTextView;
	private Thread clockThread;

	public BKPregnatWeeks(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.bkpregnat_weeks, this);
		weeksTextView = (TextView) findViewById(R.id.weeks_TextView);
		daysTextView = (TextView) findViewById(R.id.days_TextView);
		timeTextView = (TextView) findViewById(R.id.time_TextView);
	}

	/** Starts the clock; it runs until the view leaves its window. */
	public void init() {
		clockThread = new Thread(new DateUpdater(this));
		clockThread.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (clockThread != null)
			clockThread.interrupt();
	}

	public void setWeeks(String weeks) {
		weeksTextView.setText(getResources().getString(R.string.weeks_badge, weeks));
	}

	/**
	 * Shows the day in the current week for a due date in millis (0 = not set: nothing shown). The last
	 * period is 280 days before the due date; week = days/7+1, day = days%7+1, held at day 7 past week 40.
	 */
	public void setDays(long dueMillis) {
		if (dueMillis == 0) {
			daysTextView.setText("");
			return;
		}
		long lastPeriod = (dueMillis / 1000 - 24192000L) * 1000;
		int days = (int) ((System.currentTimeMillis() / 1000 - lastPeriod / 1000) / 86400);
		int day = days / 7 + 1 > 40 ? 7 : days % 7 + 1;
		daysTextView.setText(getResources().getString(R.string.days_badge, day));
	}

	/** The view's centre in its parent's coordinates. */
	public Point getPoint() {
		return new Point(getLeft() + getWidth() / 2, getTop() + getHeight() / 2);
	}
}
