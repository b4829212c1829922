/*
 * Settings screen that reads a stored period time from the "UserInfo" preferences and shows it
 * beside a date 280 days earlier and the current pregnancy week. It routes taps to date pickers, a
 * tips screen, feedback and three social-account toggles. ShareSDK results arrive through the
 * PlatformActionListener methods, which only wrap them in a Message for SettingHandler: what 4 on
 * complete, 5 on cancel, 6 on error. Date picks go to PeriodDateListener with type 1 for the
 * period field and 2 for the last-period field. Leaving by the back button or back key broadcasts
 * only if periodStartTime differs from its onCreate value.
 */
package com.drareto.drareto.setting;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.drareto.customviews.BaseActivity;
import com.drareto.feedback.ShareHelper;
import com.drareto.drareto.BKPregnantFeedbackActivity;
import com.drareto.drareto.R;
import com.drareto.tools.AppUtils;
import com.drareto.tools.MyContext;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BKPregnatSettingActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    private RelativeLayout leftButtonLayout;
    private LinearLayout periodLayout;
    private LinearLayout lastPeriodLayout;
    private LinearLayout knowledgeLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout purchaseRestoreLayout;
    TextView periodTimeText, lastPeriodTimeText, weekText, weekText2, knowledgeText;
    String countryCode;
    ImageView sinaWeiboButton, tencentWeiboButton, googleButton;
    /**
     * Raw map handed to the tips screen; it is built lazily in onClick.
     */
    @SuppressWarnings("rawtypes")
    Map pregnancyInfo;
    /**
     * Times in epoch milliseconds; originalPeriodTime is the snapshot taken in onCreate that both
     * exit paths compare periodStartTime against to decide whether to broadcast.
     */
    long periodStartTime, lastPeriodStartTime, originalPeriodTime;
    /**
     * Set in onCreate: week is 1 to 40 and day 1 to 7, and both are copied into pregnancyInfo when
     * the tips entry is tapped; both stay 0 when no period time is stored.
     */
    int pregnancyWeek, pregnancyDay;
    /**
     * While true, taps on the tips entry do nothing.
     */
    boolean busy = false;
    SharedPreferences prefs;
    /**
     * Receives the Messages built in onComplete, onCancel and onError.
     */
    SettingHandler handler = new SettingHandler(this);
    private RelativeLayout adContainer;

    /**
     * 初始化组件
     */
    private void initViews() {
        adContainer = (RelativeLayout) findViewById(R.id.mADcontainer);
        // 返回图标
        leftButtonLayout = (RelativeLayout) findViewById(R.id.left_Button);
        leftButtonLayout.setOnTouchListener(AppUtils.darkenTouchListener);
        leftButtonLayout.setOnClickListener(this);

        periodLayout = (LinearLayout) findViewById(R.id.rela_period);
        periodLayout.setOnTouchListener(AppUtils.darkenTouchListener);
        periodLayout.setOnClickListener(this);
        periodTimeText = (TextView) findViewById(R.id.text_period_time);
        weekText = (TextView) findViewById(R.id.text_week);

        lastPeriodLayout = (LinearLayout) findViewById(R.id.rela_last_period);
        lastPeriodLayout.setOnTouchListener(AppUtils.darkenTouchListener);
        lastPeriodLayout.setOnClickListener(this);
        lastPeriodTimeText = (TextView) findViewById(R.id.text_last_period_time);
        weekText2 = (TextView) findViewById(R.id.text_week2);

        knowledgeLayout = (LinearLayout) findViewById(R.id.xiaozhishi);
        knowledgeLayout.setOnTouchListener(AppUtils.darkenTouchListener);
        knowledgeLayout.setOnClickListener(this);
        knowledgeText = (TextView) findViewById(R.id.text_zhishi);

        feedbackLayout = (LinearLayout) findViewById(R.id.linear_yijian);
        feedbackLayout.setOnTouchListener(AppUtils.darkenTouchListener);
        feedbackLayout.setOnClickListener(this);
        
        purchaseRestoreLayout = (LinearLayout) findViewById(R.id.linear_huifugoumai);
        purchaseRestoreLayout.setOnTouchListener(AppUtils.darkenTouchListener);
        purchaseRestoreLayout.setOnClickListener(this);
        
        sinaWeiboButton = (ImageView) findViewById(R.id.btn_xinlang);
        sinaWeiboButton.setOnClickListener(this);
        sinaWeiboButton.setOnTouchListener(AppUtils.darkenTouchListener);
        // Each toggle image mirrors whether the platform is currently valid; onClick tests the
        // same condition to choose between unbinding and authorizing.
        if (ShareHelper.isPlatformValid(this, SinaWeibo.NAME))
            sinaWeiboButton.setImageResource(R.drawable.btn_on);
        else
            sinaWeiboButton.setImageResource(R.drawable.btn_off);

        tencentWeiboButton = (ImageView) findViewById(R.id.btn_tenxun);
        tencentWeiboButton.setOnClickListener(this);
        tencentWeiboButton.setOnTouchListener(AppUtils.darkenTouchListener);
        if (ShareHelper.isPlatformValid(this, TencentWeibo.NAME))
            tencentWeiboButton.setImageResource(R.drawable.btn_on);
        else
            tencentWeiboButton.setImageResource(R.drawable.btn_off);

        googleButton = (ImageView) findViewById(R.id.btn_google);
        googleButton.setOnClickListener(this);
        googleButton.setOnTouchListener(AppUtils.darkenTouchListener);
        if (ShareHelper.isPlatformValid(this, GooglePlus.NAME))
            googleButton.setImageResource(R.drawable.btn_on);
        else
            googleButton.setImageResource(R.drawable.btn_off);

        // 只输出是否存在token，不输出token本身
        System.out.println("share = token = " + (ShareHelper.getPlatformToken(this, SinaWeibo.NAME) != null));
    }

    /**
     * 创建日期选择对话框
     * 
     * @param timeInMillis 时间戳
     * @return 日期选择对话框
     */
    protected Dialog createDatePickerDialog(Long timeInMillis, int dateType) {
        // Date.getYear counts from 1900 and getMonth is zero-based, matching DatePickerDialog's
        // month argument, so only the year needs adjusting; the Long is unboxed here, and both
        // callers in onClick pass long fields.
        Date outDate = new Date(timeInMillis);
        Calendar cal = Calendar.getInstance();
        // The fresh Calendar and dateType go to PeriodDateListener, which receives the chosen
        // date; dateType 1 is the period field and 2 the last-period field.
        DatePickerDialog dialog = new DatePickerDialog(this, new PeriodDateListener(this, cal, dateType),
                outDate.getYear() + 1900, outDate.getMonth(), outDate.getDate());
        dialog.setCanceledOnTouchOutside(true);
        return dialog;

    }

    /*
     * (non-Javadoc)
     * @see cn.sharesdk.framework.PlatformActionListener#onCancel(cn.sharesdk.framework.Platform, int)
     */
    @Override
    public void onCancel(Platform platform, int action) {
        System.out.println("share = onCancel = " + platform.getClass().getSimpleName() + " " + action);
        // Views are not touched here; the platform travels to SettingHandler as what 5.
        Message msg = new Message();
        msg.what = 5;
        msg.obj = platform;
        handler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.left_Button: // 返回图标
                // No broadcast is sent when the period time is unchanged since onCreate, so
                // receivers only hear about real edits.
                if (originalPeriodTime != periodStartTime) {
                    Intent periodIntent = new Intent();
                    periodIntent.setAction("com.beikr.drareto.period");
                    sendBroadcast(periodIntent);
                }
                finish();
                break;
            case R.id.xiaozhishi:    // 怀孕小知识
                if (!busy) {

                    // The map is created once with empty title and content; later taps overwrite
                    // only week and day and keep whatever title and content the map already holds.
                    if (pregnancyInfo == null) {

                        pregnancyInfo = new HashMap();
                        pregnancyInfo.put("title", "");
                        pregnancyInfo.put("content", "");
                        pregnancyInfo.put("week", pregnancyWeek);
                        pregnancyInfo.put("day", pregnancyDay);

                    } else {
                        pregnancyInfo.put("week", pregnancyWeek);
                        pregnancyInfo.put("day", pregnancyDay);
                    }
                    ((MyContext) getApplication()).setValues(pregnancyInfo);
                    intent = new Intent();
                    intent.setClass(this, BkPregnantXiaoZhiShiActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rela_period:
                createDatePickerDialog(periodStartTime, 1).show();
                break;
            case R.id.rela_last_period:
                createDatePickerDialog(lastPeriodStartTime, 2).show();
                break;
            case R.id.linear_yijian:    //用户意见反馈
                // Feedback opens without a transition animation.
                Intent feedbackIntent = new Intent().setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                feedbackIntent.setClass(this, BKPregnantFeedbackActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.btn_xinlang:    //微博登录
                Platform sinaWeibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
                // A valid account is removed and the image switched off at once; otherwise
                // authorize runs with this activity as listener and the image is left unchanged
                // here, since the outcome arrives later through onComplete, onCancel or onError.
                if (ShareHelper.isPlatformValid(this, SinaWeibo.NAME)) {
                    sinaWeibo.removeAccount();
                    sinaWeiboButton.setImageResource(R.drawable.btn_off);
                } else {
                    sinaWeibo.setPlatformActionListener(this);
                    sinaWeibo.authorize();
                }
                break;
            case R.id.btn_tenxun:     //微博登录
                Platform tencentWeibo = ShareSDK.getPlatform(this, TencentWeibo.NAME);
                if (ShareHelper.isPlatformValid(this, TencentWeibo.NAME)) {
                    tencentWeibo.removeAccount();
                    tencentWeiboButton.setImageResource(R.drawable.btn_off);
                } else {
                    tencentWeibo.setPlatformActionListener(this);
                    tencentWeibo.authorize();
                }
                break;
            case R.id.btn_google:    //Google+登录
                Platform google = ShareSDK.getPlatform(this, GooglePlus.NAME);
                if (ShareHelper.isPlatformValid(this, GooglePlus.NAME)) {
                    google.removeAccount();
                    googleButton.setImageResource(R.drawable.btn_off);
                } else {
                    google.setPlatformActionListener(this);
                    google.authorize();
                }
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see cn.sharesdk.framework.PlatformActionListener#onComplete(cn.sharesdk.framework.Platform, int, java.util.HashMap)
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap res) {
        Message msg = new Message();
        // Success travels as what 4 with the platform; the result map res is not forwarded.
        msg.what = 4;
        msg.obj = platform;
        handler.sendMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bkpregnat_setting);
        // The country code picks the date format below: CN and TW get year-month-day with Chinese
        // units, and all others get month/day/year.
        countryCode = getResources().getConfiguration().locale.getCountry();
        initViews();
        prefs = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // 0 means no stored time: both times become now, the snapshot matches, and no sync, date
        // labels or week texts are set.
        periodStartTime = prefs.getLong("time_period", 0);
        originalPeriodTime = periodStartTime;
        if (periodStartTime == 0) {
            periodStartTime = System.currentTimeMillis();
            lastPeriodStartTime = System.currentTimeMillis();
            originalPeriodTime = periodStartTime;
        } else {
            // The sync task runs off the main thread and gets the stored time in whole seconds as
            // a decimal string, e.g. 1500000000123 ms becomes "1500000000".
            new Thread(new PeriodSyncTask(this, (periodStartTime / 1000) + "")).start();

            Date date = new Date(periodStartTime);
            // lastPeriodStartTime is 280 calendar days (40 weeks) before the stored time, so a
            // daylight saving change between them keeps the time of day.
            Date lastPeriodDate = new Date(periodStartTime);
            lastPeriodDate.setDate(lastPeriodDate.getDate() - 280);
            lastPeriodStartTime = lastPeriodDate.getTime();

            if (countryCode.equals("CN") || countryCode.equals("TW")) {
                // Month and day are zero-padded to two digits, e.g. month index 2 with day 5 gives
                // "03" and "05".
                periodTimeText.setText(date.getYear() + 1900 + "年"
                        + (date.getMonth() + 1 >= 10 ? date.getMonth() + 1 : ("0" + (date.getMonth() + 1))) + "月"
                        + (date.getDate() >= 10 ? date.getDate() : ("0" + date.getDate())) + "日");

                lastPeriodTimeText.setText(lastPeriodDate.getYear() + 1900 + "年"
                        + (lastPeriodDate.getMonth() + 1 >= 10 ? lastPeriodDate.getMonth() + 1 : ("0" + (lastPeriodDate.getMonth() + 1))) + "月"
                        + (lastPeriodDate.getDate() >= 10 ? lastPeriodDate.getDate() : ("0" + lastPeriodDate.getDate())) + "日");
            } else {
                // Other countries get MM/DD/YYYY with the same padding, e.g. "03/05/" followed by
                // the four-digit year.
                periodTimeText.setText((date.getMonth() + 1 >= 10 ? date.getMonth() + 1 : ("0" + (date.getMonth() + 1))) + "/"
                        + (date.getDate() >= 10 ? date.getDate() : ("0" + date.getDate())) + "/" + (date.getYear() + 1900));

                lastPeriodTimeText.setText((lastPeriodDate.getMonth() + 1 >= 10 ? lastPeriodDate.getMonth() + 1 : ("0" + (lastPeriodDate.getMonth() + 1)))
                        + "/" + (lastPeriodDate.getDate() >= 10 ? lastPeriodDate.getDate() : ("0" + lastPeriodDate.getDate())) + "/" + (lastPeriodDate.getYear() + 1900));
            }

            // Counts whole days from lastPeriodStartTime to now, with both times truncated to
            // seconds first; e.g. 45 days gives week 45 / 7 + 1 = 7 and day 45 % 7 + 1 = 4.
            pregnancyDay = ((int) ((Calendar.getInstance().getTimeInMillis() / 1000 - lastPeriodStartTime / 1000) / (3600 * 24)));
            pregnancyWeek = pregnancyDay / 7 + 1;
            // From 280 days on the week would pass 40, so it is held at week 40, day 7.
            if (pregnancyWeek > 40) {
                pregnancyWeek = 40;
                pregnancyDay = 7;
            } else
                pregnancyDay = pregnancyDay % 7 + 1;
            weekText.setText(pregnancyWeek + "");
            weekText2.setText(pregnancyWeek + "");
        }
    }

    /*
     * (non-Javadoc)
     * @see cn.sharesdk.framework.PlatformActionListener#onError(cn.sharesdk.framework.Platform, int, java.lang.Throwable)
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        // A Message carries one obj, so the platform and the throwable are packed into a map under
        // the keys "Platform" and "Throwable" and sent as what 6.
        Map obj = new HashMap();
        obj.put("Platform", platform);
        obj.put("Throwable", t);
        System.out.println("share = onError = " + platform.getClass().getSimpleName() + " " + t + " " + action);
        Message msg = new Message();
        msg.what = 6;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the back button: it broadcasts only if the period time changed,
        // then finishes and returns false, while other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (originalPeriodTime != periodStartTime) {
                Intent periodIntent = new Intent();
                periodIntent.setAction("com.beikr.drareto.period");
                sendBroadcast(periodIntent);
            }
            finish();
        } else
            return super.onKeyDown(keyCode, event);
        return false;
    }
}
