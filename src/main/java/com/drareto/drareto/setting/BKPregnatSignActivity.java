/*
 * Registration screen that collects a user name, account, password with confirmation and a sex
 * choice. It also shows the stored period time from the "UserInfo" preferences with a date 280
 * days earlier, always in year-month-day Chinese form. Pressing OK with matching passwords shows a
 * loading dialog and runs SignUpTask on a new thread with the account, user name, password and a
 * sex code of "1" or "2". Date picks go to SignDateListener with type 1 or 2, as on the settings
 * screen. Cancel and the back key both finish with the push_down_out exit animation.
 */
package com.drareto.drareto.setting;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drareto.customviews.BaseActivity;
import com.drareto.drareto.R;
import com.drareto.tools.AppUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class BKPregnatSignActivity extends BaseActivity implements View.OnClickListener {
    private Button cancelButton, okButton;
    private LinearLayout periodLayout;
    private LinearLayout lastPeriodLayout;
    private EditText userNameInput, accountInput, passwordInput, confirmPasswordInput;
    private ImageView maleButton, femaleButton;
    TextView periodTimeText, lastPeriodTimeText;
    Map pregnancyInfo;
    long periodStartTime, lastPeriodStartTime, originalPeriodTime;
    /**
     * Set in onCreate with the same 1 to 40 week and 1 to 7 day rules as the settings screen;
     * nothing on this screen displays them.
     */
    int pregnancyWeek, pregnancyDay;
    /**
     * While true, OK does not start another sign-up.
     */
    boolean busy = false;
    SharedPreferences prefs;
    Handler handler = new SignActivityHandler(this);

    /**
     * 初始化组件
     */
    private void initViews() {
        cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnTouchListener(AppUtils.darkenTouchListener);
        cancelButton.setOnClickListener(this);

        okButton = (Button) findViewById(R.id.ok);
        okButton.setOnTouchListener(AppUtils.darkenTouchListener);
        okButton.setOnClickListener(this);
        
        periodLayout = (LinearLayout) findViewById(R.id.linear_period);
        periodLayout.setOnTouchListener(AppUtils.darkenTouchListener);
        periodLayout.setOnClickListener(this);
        periodTimeText = (TextView) findViewById(R.id.text_period_time);

        lastPeriodLayout = (LinearLayout) findViewById(R.id.linear_last_period);
        lastPeriodLayout.setOnTouchListener(AppUtils.darkenTouchListener);
        lastPeriodLayout.setOnClickListener(this);
        lastPeriodTimeText = (TextView) findViewById(R.id.text_last_period_time);
        
        // 获取注册用户信息
        userNameInput = (EditText) findViewById(R.id.text_userName);
        accountInput = (EditText) findViewById(R.id.text_zhanghao);
        passwordInput = (EditText) findViewById(R.id.text_set_pwd);
        confirmPasswordInput = (EditText) findViewById(R.id.text_config_pwd);

        femaleButton = (ImageView) findViewById(R.id.sex_nv);
        femaleButton.setOnTouchListener(AppUtils.darkenTouchListener);
        femaleButton.setOnClickListener(this);

        maleButton = (ImageView) findViewById(R.id.sex_nan);
        maleButton.setOnTouchListener(AppUtils.darkenTouchListener);
        maleButton.setOnClickListener(this);

        // Runs the female branch of onClick, so a sex is selected by default and both buttons
        // carry tags; the OK branch calls toString on maleButton's tag, so the tags must be set
        // first.
        femaleButton.performClick();
    }

    /**
     * 创建日期选择对话框
     * 
     * @param timeInMillis 时间戳
     * @return 日期选择对话框
     */
    protected Dialog createDatePickerDialog(Long timeInMillis, int dateType) {
        // Same conversion as the settings screen: only the year needs +1900, since the month is
        // zero-based in both Date and DatePickerDialog.
        Date outDate = new Date(timeInMillis);
        Calendar cal = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new SignDateListener(this, cal, dateType),
                outDate.getYear() + 1900, outDate.getMonth(), outDate.getDate());
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @SuppressWarnings("static-access")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:    //取消注册
                finish();
                // Applied right after finish, this sets the closing animation: no enter animation,
                // and push_down_out on the screen that is leaving.
                overridePendingTransition(0, R.anim.push_down_out);
                break;
            case R.id.ok:              //确认注册
                String password = passwordInput.getText().toString();
                String configPassword = confirmPasswordInput.getText().toString();
                // A mismatch shows a toast and breaks out before any sign-up; two empty fields
                // count as matching.
                if (!password.equals(configPassword)) {    
                    Toast.makeText(this, R.string.mimaduibi, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!busy) {
                    AppUtils.showLoadingDialog(BKPregnatSignActivity.this);
                    String sex;
                    // maleButton's tag is "1" only when male is selected, so sex is "1" for male
                    // and "2" for female.
                    if (maleButton.getTag().toString().equals("1"))
                        sex = maleButton.getTag().toString();
                    else
                        sex = "2";
                    // Argument order is account, user name, password, sex; the task runs off the
                    // main thread while the loading dialog is up.
                    new Thread(new SignUpTask(this, accountInput.getText().toString(), userNameInput.getText()
                            .toString(), passwordInput.getText().toString(), sex)).start();
                }
                break;
            case R.id.sex_nv:    //选择女的
                femaleButton.setBackgroundResource(R.drawable.btn_zhunmama_1);
                maleButton.setBackgroundResource(R.drawable.btn_zhunbaba_0);
                // The selected button's tag becomes "1" and the other's "2"; only maleButton's tag
                // is read when OK is pressed.
                femaleButton.setTag("1");
                maleButton.setTag("2");
                break;
            case R.id.sex_nan:    //选择男的
                femaleButton.setBackgroundResource(R.drawable.btn_zhunmama_0);
                maleButton.setBackgroundResource(R.drawable.btn_zhunbaba_1);
                femaleButton.setTag("2");
                maleButton.setTag("1");
                break;
            case R.id.linear_period:
                createDatePickerDialog(periodStartTime, 1).show();
                break;
            case R.id.linear_last_period:   
                createDatePickerDialog(lastPeriodStartTime, 2).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bkpregnat_sign);
        // initViews runs before the preferences are read, so the default sex selection is in place
        // even when no period time is stored.
        initViews();

        prefs = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        periodStartTime = prefs.getLong("time_period", 0);
        originalPeriodTime = periodStartTime;
        // 0 means no stored time: both times become now and the labels keep their layout text.
        if (periodStartTime == 0) {
            periodStartTime = System.currentTimeMillis();
            lastPeriodStartTime = System.currentTimeMillis();
            originalPeriodTime = periodStartTime;
        } else {
            Date date = new Date(periodStartTime);
            // Same rule as the settings screen: 280 calendar days before the stored time.
            Date lastPeriodDate = new Date(periodStartTime);
            lastPeriodDate.setDate(lastPeriodDate.getDate() - 280);
            lastPeriodStartTime = lastPeriodDate.getTime();
            
            // Unlike the settings screen, there is no country check: dates are always shown as
            // year, zero-padded month and day with Chinese units.
            periodTimeText.setText(date.getYear() + 1900 + "年"
                    + (date.getMonth() + 1 >= 10 ? date.getMonth() + 1 : ("0" + (date.getMonth() + 1))) + "月"
                    + (date.getDate() >= 10 ? date.getDate() : ("0" + date.getDate())) + "日");

            lastPeriodTimeText.setText(lastPeriodDate.getYear() + 1900 + "年"
                    + (lastPeriodDate.getMonth() + 1 >= 10 ? lastPeriodDate.getMonth() + 1 : ("0" + (lastPeriodDate.getMonth() + 1))) + "月"
                    + (lastPeriodDate.getDate() >= 10 ? lastPeriodDate.getDate() : ("0" + lastPeriodDate.getDate())) + "日");

            // Same day count as the settings screen; e.g. 300 days exceeds week 40 and is held at
            // week 40, day 7.
            pregnancyDay = ((int) ((Calendar.getInstance().getTimeInMillis() / 1000 - lastPeriodStartTime / 1000) / (3600 * 24)));
            pregnancyWeek = pregnancyDay / 7 + 1;
            if (pregnancyWeek > 40) {
                pregnancyWeek = 40;
                pregnancyDay = 7;
            } else
                pregnancyDay = pregnancyDay % 7 + 1;
        }
    }

    @SuppressWarnings("static-access")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the screen like Cancel, with the same exit animation, then returns false;
        // other keys use the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.push_down_out);
        } else
            return super.onKeyDown(keyCode, event);
        return false;
    }
}
