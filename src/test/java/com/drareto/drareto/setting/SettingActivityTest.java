/*
 * Drives the setting, tips and sign-up screens through Robolectric against a local server, and
 * checks what they store in the "UserInfo" preferences, show in their views and broadcast. The
 * helpers open a screen, answer its date picker and read its texts, so each test is a run of
 * clicks followed by assertions on preferences, texts, started intents and dialogs. Dates come
 * from day(), which counts calendar days from today's midnight, so expected values such as week 26
 * hold on whatever day the suite runs. Server work is awaited with LocalServer.waitFor or by
 * idling the main looper before anything is checked.
 */
package com.drareto.drareto.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drareto.drareto.BKPregnantFeedbackActivity;
import com.drareto.drareto.R;
import com.drareto.tools.ApiClient;
import com.drareto.tools.LocalServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings as the camera screen opens it, the tips screen, and sign-up as the login panel opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        // prefs opens the same "UserInfo" file the screens write, so assertions read exactly what
        // a pick or a sign-up stored.
        prefs = app.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    private BKPregnatSettingActivity openSettings() {
        // setup() takes the activity through create, start and resume, so its views and any
        // request begun on open are live when the helper returns.
        Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return Robolectric.buildActivity(BKPregnatSettingActivity.class, intent).setup().get();
    }

    /** Midnight of the day `days` from today. */
    public static Calendar day(int days) {
        // The days are added before the time is cut to midnight, so two results are always a whole
        // number of calendar days apart, even when a clock change makes their millisecond gap
        // differ from a multiple of 24 hours.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Opens the date picker behind the row, picks the date and presses OK. */
    private static void pick(android.app.Activity activity, int rowId, Calendar date) {
        activity.findViewById(rowId).performClick();
        // getLatestDialog returns the dialog the row click just showed; the cast throws if the row
        // opened something else.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based like the picker's month, so it is passed on unchanged.
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the OK handler posted to the main thread, so preferences and texts
        // are settled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dueDatePickStoresDateAndWeekAndLeavingBroadcastsPeriod() {
        BKPregnatSettingActivity activity = openSettings();
        Calendar due = day(100);
        pick(activity, R.id.rela_period, due);

        assertEquals(due.getTimeInMillis(), prefs.getLong("time_period", 0));
        assertEquals(26, prefs.getInt("week", 0)); // 180 days since the last period
        // Both week labels show the stored value: 180 days is 25 full weeks plus 5 days, so the
        // current week is 26.
        assertEquals("26", text(activity, R.id.text_week));
        assertEquals("26", text(activity, R.id.text_week2));
        // Dates are shown month first as MM/dd/yyyy, with the month counted from 1.
        assertEquals(String.format("%02d/%02d/%d", due.get(Calendar.MONTH) + 1, due.get(Calendar.DAY_OF_MONTH),
                due.get(Calendar.YEAR)), text(activity, R.id.text_period_time));
        // The last period lies 280 days before the due date: day(100 - 280) is day(-180).
        Calendar last = day(100 - 280);
        assertEquals(String.format("%02d/%02d/%d", last.get(Calendar.MONTH) + 1, last.get(Calendar.DAY_OF_MONTH),
                last.get(Calendar.YEAR)), text(activity, R.id.text_last_period_time));

        // Leaving through the back button finishes the screen and sends the period broadcast,
        // which must be the first broadcast recorded in this test.
        activity.findViewById(R.id.left_Button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("com.beikr.drareto.period", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void lastPeriodPickSetsDueDate280DaysLaterAndOutOfWindowPickChangesNoText() {
        BKPregnatSettingActivity activity = openSettings();
        // A last period of day(-30) moves the due date to day(-30 + 280) = day(250); 30 days is 4
        // weeks plus 2 days, hence week 5.
        pick(activity, R.id.rela_last_period, day(-30));
        assertEquals(day(250).getTimeInMillis(), prefs.getLong("time_period", 0));
        assertEquals("5", text(activity, R.id.text_week));
        String dueText = text(activity, R.id.text_period_time);

        pick(activity, R.id.rela_period, day(300)); // due dates are taken up to 279 days ahead
        // The out-of-window pick is dropped: the due-date text and the week keep the values from
        // the last-period pick.
        assertEquals(dueText, text(activity, R.id.text_period_time));
        assertEquals("5", text(activity, R.id.text_week));
    }

    @Test
    public void dailyTipShowsServerContentAndTipsScreenShowsWeekDayTitleAndContent() throws Exception {
        // The due date is stored before the screen opens, so the tip request made on open already
        // counts from day 181.
        prefs.edit().putLong("time_period", day(100).getTimeInMillis()).commit();
        final BKPregnatSettingActivity activity = openSettings();
        final String fallback = app.getString(R.string.text_zhishi);
        // Both conditions are awaited together: the server's tip has replaced the fallback from
        // resources and the busy flag is clear, so assertions run after the request has ended.
        LocalServer.waitFor(() -> !fallback.equals(text(activity, R.id.text_zhishi)) && !activity.busy);
        // A due date 100 days ahead puts today 180 days after the last period, which is day 181 of
        // 280; the shown text is the failure message so a mismatch shows what arrived.
        assertTrue(text(activity, R.id.text_zhishi), text(activity, R.id.text_zhishi).startsWith("Day 181 of 280"));

        activity.findViewById(R.id.xiaozhishi).performClick();
        // The tips row starts BkPregnantXiaoZhiShiActivity; its intent is then replayed into a
        // real instance so the extras it carries drive the tips screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BkPregnantXiaoZhiShiActivity.class.getName(), next.getComponent().getClassName());
        BkPregnantXiaoZhiShiActivity tips = Robolectric.buildActivity(BkPregnantXiaoZhiShiActivity.class, next).setup().get();
        // Day offset 180 gives week 180 / 7 + 1 = 26 and day 180 % 7 + 1 = 6; the button and the
        // title spell this in two ways.
        assertEquals("week 26,day 6", text(tips, R.id.center_Button));
        assertEquals("Week 26, day 6", text(tips, R.id.text_title));
        // The tips screen shows the very text the setting screen got from the server.
        assertEquals(text(activity, R.id.text_zhishi), text(tips, R.id.text_content));
        tips.findViewById(R.id.left_Button).performClick();
        assertTrue(tips.isFinishing());
    }

    @Test
    public void withoutNetworkTheFallbackTipStays() throws Exception {
        prefs.edit().putLong("time_period", day(100).getTimeInMillis()).commit();
        // Clearing the active network info makes the device look offline before the screen opens.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BKPregnatSettingActivity activity = openSettings();
        // The half-second sleep and the idle give any background work started on open the chance
        // to post a result; the fallback must still be shown and busy must be clear.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.text_zhishi), text(activity, R.id.text_zhishi));
        assertFalse(activity.busy);
    }

    @Test
    public void recommendOpensStoreOrShowsNoMarketToast() {
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so the
        // first click finds no store and must show the no-market toast.
        shadowOf(app).checkActivities(true);
        BkPregnantXiaoZhiShiActivity tips = Robolectric.buildActivity(BkPregnantXiaoZhiShiActivity.class).setup().get();
        tips.findViewById(R.id.tuijian).performClick();
        assertEquals(app.getString(R.string.no_market), ShadowToast.getTextOfLatestToast());

        ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
        // A store activity with a VIEW filter for the market scheme is registered, so the second
        // click resolves and the started intent's data can be read.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        tips.findViewById(R.id.tuijian).performClick();
        assertEquals("market://details?id=com.beikr.PregnancyParter",
                shadowOf(tips).getNextStartedActivity().getData().toString());
    }

    @Test
    public void feedbackRowOpensFeedbackScreen() {
        BKPregnatSettingActivity activity = openSettings();
        activity.findViewById(R.id.linear_yijian).performClick();
        assertEquals(BKPregnantFeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static int iconOf(android.app.Activity activity, int id) {
        // getCreatedFromResId yields the drawable's resource id, so icons compare directly with
        // R.drawable values.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void accountLinksToggleBetweenAuthorizedAndRemoved() {
        BKPregnatSettingActivity activity = openSettings();
        // The first click on a platform authorizes it; idling lets the result switch the icon to
        // btn_on.
        activity.findViewById(R.id.btn_xinlang).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.btn_on, iconOf(activity, R.id.btn_xinlang));
        activity.findViewById(R.id.btn_google).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.btn_on, iconOf(activity, R.id.btn_google));

        // A second click on an authorized platform removes it at once, without idling, and leaves
        // the other platform authorized.
        activity.findViewById(R.id.btn_xinlang).performClick();
        assertEquals(R.drawable.btn_off, iconOf(activity, R.id.btn_xinlang));
        assertFalse(com.drareto.feedback.ShareHelper.isPlatformValid(activity, cn.sharesdk.sina.weibo.SinaWeibo.NAME));
        assertTrue(com.drareto.feedback.ShareHelper.isPlatformValid(activity, cn.sharesdk.google.GooglePlus.NAME));
    }

    private BKPregnatSignActivity fillSignUp(String email, String confirm) {
        // Nickname and password are fixed; any confirm other than "secret" yields the mismatch
        // case.
        BKPregnatSignActivity activity = Robolectric.buildActivity(BKPregnatSignActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.text_zhanghao)).setText(email);
        ((EditText) activity.findViewById(R.id.text_userName)).setText("Ann");
        ((EditText) activity.findViewById(R.id.text_set_pwd)).setText("secret");
        ((EditText) activity.findViewById(R.id.text_config_pwd)).setText(confirm);
        return activity;
    }

    @Test
    public void signUpStoresTokenAndChangedDateThenCloses() throws Exception {
        // The nanoTime suffix gives a new address on every run, so the server never refuses it as
        // already registered.
        final BKPregnatSignActivity activity = fillSignUp("ann" + System.nanoTime() + "@example.com", "secret");
        // The sex_nan choice is stored as "1".
        activity.findViewById(R.id.sex_nan).performClick();
        pick(activity, R.id.linear_period, day(100));
        activity.findViewById(R.id.ok).performClick();
        // The screen finishing marks the end of the sign-up flow, so every stored value is checked
        // after it.
        LocalServer.waitFor(activity::isFinishing);

        assertEquals(32, prefs.getString("access_token", "").length());
        assertEquals("1", prefs.getString("sex", ""));
        assertEquals(day(100).getTimeInMillis(), prefs.getLong("time_period", 0));
        assertEquals(26, prefs.getInt("week", 0));
        assertEquals("com.beikr.drareto.period", shadowOf(app).getBroadcastIntents().get(0).getAction());
        // The latest dialog is the one shown while the request ran, and it must have been
        // dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void takenEmailAndMismatchedPasswordsLeaveTheScreenOpenWithoutToken() throws Exception {
        String email = "bea" + System.nanoTime() + "@example.com";
        // The address is registered directly through ApiClient first, so the later sign-up with it
        // meets a server that already holds it.
        List<NameValuePair> taken = new ArrayList<NameValuePair>();
        for (String[] f : new String[][] {{"email", email}, {"nickname", "Bea"}, {"password", "x"}, {"sex", "2"}}) {
            taken.add(new BasicNameValuePair(f[0], f[1]));
        }
        assertTrue(ApiClient.requestApi(1, ApiClient.registerPath, taken, app) != null);

        BKPregnatSignActivity mismatch = fillSignUp(email, "other");
        // Mismatched passwords are caught before any request: a toast appears and no progress
        // dialog is ever shown.
        mismatch.findViewById(R.id.ok).performClick();
        assertEquals(app.getString(R.string.mimaduibi), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        final BKPregnatSignActivity refused = fillSignUp(email, "secret");
        refused.findViewById(R.id.ok).performClick();
        // With matching passwords the progress dialog shows at once; the wait ends when the
        // refusal dismisses it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        LocalServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the refusal the screen stays open, busy is reset and no token is stored.
        assertFalse(refused.isFinishing());
        assertFalse(refused.busy);
        assertFalse(prefs.contains("access_token"));
    }

    /** First day k from today in from..to-1 whose midnight is summer time while day k + shift's is not. */
    public static int summerDay(int from, int to, int shift) {
        // Scans k from from up to to - 1 and returns the first day whose midnight is in daylight
        // time while the day shift days away is not, so the two dates lie on opposite sides of a
        // clock change; if no day in the range qualifies the test fails here instead of proving
        // nothing.
        for (int k = from; k < to; k++) {
            if (TimeZone.getDefault().inDaylightTime(day(k).getTime()) && !TimeZone.getDefault().inDaylightTime(day(k + shift).getTime())) return k;
        }
        throw new AssertionError("no such day");
    }

    private static String usDate(Calendar c) {
        return String.format("%02d/%02d/%d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.YEAR));
    }

    @Test
    public void datesAcrossADaylightSavingChangeStay280CalendarDaysApart() {
        TimeZone old = TimeZone.getDefault();
        // The default zone is switched to one with daylight saving and restored in finally, so
        // later tests keep the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // due lies in -1..279, inside the window the due picker accepts, and its last period
            // 280 days earlier is in standard time; last lies in -281..-1 and its due date 280
            // days later is in standard time. Each span crosses a one-hour shift, so stepping 280
            // times 24 hours from a midnight lands an hour off midnight on the neighbouring
            // calendar day.
            int due = summerDay(-1, 280, -280), last = summerDay(-281, 0, 280);
            BKPregnatSettingActivity activity = openSettings();
            pick(activity, R.id.rela_period, day(due));
            assertEquals(usDate(day(due - 280)), text(activity, R.id.text_last_period_time));
            // A freshly opened setting screen must derive the same last-period date from what the
            // pick stored, not only the screen that made the pick.
            assertEquals(usDate(day(due - 280)), text(openSettings(), R.id.text_last_period_time));
            Calendar lastOnSignUp = day(due - 280);
            // The sign-up screen shows the last period in year, month, day order with unit
            // characters, and must land on the same calendar day.
            assertEquals(String.format("%d年%02d月%02d日", lastOnSignUp.get(Calendar.YEAR), lastOnSignUp.get(Calendar.MONTH) + 1,
                    lastOnSignUp.get(Calendar.DAY_OF_MONTH)), text(fillSignUp("x@example.com", "x"), R.id.text_last_period_time));

            pick(activity, R.id.rela_last_period, day(last));
            // In the other direction the stored due date must be exactly the midnight of day(last
            // + 280).
            assertEquals(day(last + 280).getTimeInMillis(), prefs.getLong("time_period", 0));
            BKPregnatSignActivity sign = fillSignUp("x@example.com", "x");
            pick(sign, R.id.linear_last_period, day(last));
            // The sign-up screen keeps its derived due date in periodStartTime, which must reach
            // that same midnight.
            assertEquals(day(last + 280).getTimeInMillis(), sign.periodStartTime);
        } finally {
            TimeZone.setDefault(old);
        }
    }

    @Test
    public void syncResultAfterTheScreenWasClosedAndCollectedIsDropped() {
        BKPregnatSettingActivity activity = openSettings();
        activity.findViewById(R.id.left_Button).performClick();
        activity.handler.activityRef.clear(); // as the collector leaves a closed screen
        // There is no assertion: the test passes when handling the message after the reference was
        // cleared throws nothing on the main looper.
        activity.handler.sendEmptyMessage(3);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
