/*
 * Drives the share screen the way the photo screen opens it: an intent carrying the share tag and
 * the path of a JPEG written before each test. Helpers read the channel grid through its adapter,
 * tap a tile's logo, type into the editor and send. Other helpers build conditions on the status
 * text or the latest toast, which LocalServer.waitFor polls while a post is in flight. Tests cover
 * the channel list per locale, the editor's character count and cancel, posts that succeed or fail
 * with their status icons, the back key, and the community login panel against the local server.
 * open must come after any setup the screen reads at creation, such as deleting the photo or
 * filling the activity stack.
 */
package com.drareto.pregnantphoto.processphoto.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drareto.customviews.BKShareView;
import com.drareto.drareto.R;
import com.drareto.feedback.ShareHelper;
import com.drareto.pregnantphoto.processphoto.BKPregnantProcessPhotoActivity;
import com.drareto.tools.ActivityStack;
import com.drareto.drareto.setting.BKPregnatSignActivity;
import com.drareto.tools.ApiClient;
import com.drareto.tools.AppUtils;
import com.drareto.tools.LocalServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The share screen as the photo screen opens it, with a saved photo. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private String photoPath;
    private ActivityController<BKPregnantPhotoShareActivity> controller;
    private BKPregnantPhotoShareActivity activity;

    @Before
    public void savePhoto() throws Exception {
        // mkdirs is needed because the photos folder may not exist yet in a fresh test
        // environment.
        File folder = new File(AppUtils.getAppPhotosDir(), AppUtils.photosFolder);
        folder.mkdirs();
        // The current time in milliseconds gives the file a name unique to this run.
        File photo = new File(folder, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // A blank 120x160 image at quality 100 is enough, since only a readable JPEG at the path
        // matters.
        Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        photoPath = photo.getPath();
    }

    private void open() {
        // Both extras are read when the screen is created, so they must be on the intent before
        // setup.
        Intent intent = new Intent().putExtra("activityTag", BKPregnantProcessPhotoActivity.shareTag)
                .putExtra("path", photoPath);
        // setup takes the screen through create, start and resume, so its views exist before any
        // lookup.
        controller = Robolectric.buildActivity(BKPregnantPhotoShareActivity.class, intent).setup();
        activity = controller.get();
    }

    private GridView grid() {
        return (GridView) activity.findViewById(R.id.shareItem_gridView);
    }

    private void tapTile(int position) {
        // Passing no convertView makes the adapter build a fresh cell with its own logo click
        // handler, which is what the tap triggers.
        View cell = grid().getAdapter().getView(position, null, grid());
        cell.findViewById(R.id.logo_imageView).performClick();
        // Idling runs work the tap posted, such as showing the editor or a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String caption(int position) {
        View cell = grid().getAdapter().getView(position, null, grid());
        return ((TextView) cell.findViewById(R.id.shareTypeTextView)).getText().toString();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void typeAndSend(String text) {
        ((EditText) view(R.id.share_desEditText)).setText(text);
        // The text is set first because send reads the editor's contents when clicked.
        view(R.id.share_sendButton).performClick();
    }

    private Callable<Boolean> statusIs(String text) {
        // The check is evaluated lazily, reading the current status each time, so waitFor can poll
        // it.
        return () -> text.equals(((TextView) view(R.id.shareing_textView)).getText().toString());
    }

    private int icons() {
        // The layout gains one child per finished share, so its child count tracks successes.
        return ((LinearLayout) view(R.id.logo_Layout)).getChildCount();
    }

    @Test
    public void gridShowsChannelsWithoutOwnCommunityOutsideCnTw() {
        open();
        // Outside China and Taiwan there are five tiles, with WeChat at index 3 and Google+ at
        // index 4.
        assertEquals(5, grid().getAdapter().getCount());
        assertEquals("WeChat", caption(3));
        assertEquals("Google+", caption(4));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void gridShowsOwnCommunityInCnAndAsksToLogInWithoutToken() {
        open();
        // Under zh-rCN the community tile takes index 4, pushing Google+ to 5, for six tiles in
        // all.
        assertEquals(6, grid().getAdapter().getCount());
        assertEquals(activity.getString(R.string.share_huaiyunzongdongyuan), caption(4));
        assertEquals("Google+", caption(5));

        openLoginPanel();
        // Without a token the login panel appears and the editor stays hidden.
        assertEquals(View.GONE, view(R.id.editLayout).getVisibility());
        // the fields take the panel's width, so a typed address shows whole
        assertTrue(view(R.id.text_user).getWidth() > view(R.id.View_land).getWidth() / 2);
    }

    @Test
    public void editorCountsWordsAndCancelReturnsToGrid() {
        open();
        // Tile 0 opens the editor in place of the grid.
        tapTile(0);
        assertEquals(View.VISIBLE, view(R.id.editLayout).getVisibility());
        assertEquals(View.GONE, view(R.id.parentshareLayout).getVisibility());
        ((EditText) view(R.id.share_desEditText)).setText("Hello");
        // Five typed characters leave 135, so the limit is 140, counted per character.
        assertEquals("(left 135 words)", ((TextView) view(R.id.share_countText)).getText().toString());

        view(R.id.share_cancelButton).performClick();
        assertEquals(View.GONE, view(R.id.editLayout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.parentshareLayout).getVisibility());
        // Cancel also hides the status view, not only the editor.
        assertEquals(View.GONE, view(R.id.share_status_view).getVisibility());
    }

    @Test
    public void sinaQZoneAndWechatMomentsSharesEndInSuccessWithIcons() throws Exception {
        open();
        tapTile(0);
        typeAndSend("Week 20!");
        // The in-progress status is set during the click, so it can be checked before any wait.
        assertTrue(statusIs("Share to Sina Weibo sharing…").call());
        LocalServer.waitFor(statusIs("Share to Sina Weibo succeeded"));
        assertEquals(1, icons());

        // QZone sharing needs Tencent initialised first, as the camera screen does at launch.
        ShareHelper.initTencent(activity, "YOUR_APP_ID"); // as the camera screen does at the start
        tapTile(2);
        typeAndSend("Week 20 on QZone");
        LocalServer.waitFor(statusIs("Share to QZone succeeded"));

        tapTile(3);
        // The WeChat tile asks where to post; item 1 picks moments and opens the editor.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(View.VISIBLE, view(R.id.editLayout).getVisibility());
        typeAndSend("Week 20 in moments");
        LocalServer.waitFor(statusIs("Share to WeChat succeeded"));
        // Three successes give three icons, one each for Sina, QZone and WeChat.
        assertEquals(3, icons());
    }

    @Test
    public void shareWithNothingToPostFailsAndGooglePlusToastsMissingClient() throws Exception {
        // Deleting the photo before open and sending empty text leaves nothing to post.
        new File(photoPath).delete();
        open();
        tapTile(4);
        typeAndSend("");
        LocalServer.waitFor(statusIs("Share to Google+ failed"));
        assertEquals(0, icons());
        // The toast comes from the Google+ channel finding no client, separate from the failed
        // status.
        assertEquals("Google+ client is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backHidesLoginPanelFirstThenClosesTheShareScreens() {
        // The stack is cleared, then a plain activity is pushed in the photo screen's place so
        // closing can be checked on it.
        ActivityStack.getInstance().finishAll();
        Activity photoScreen = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStack.getInstance().addActivity(photoScreen);
        open();
        // The login panel is shown directly, without going through a tile.
        activity.landView.show();

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // While the panel is visible, the first back only hides it and the screen stays open.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, view(R.id.View_land).getVisibility());
        assertFalse(activity.isFinishing());

        // The second back finishes the share screen and the activity on the stack.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
        assertTrue(photoScreen.isFinishing());
    }

    /** Registers a new account on the stand-in server; returns its email (password "secret"). */
    private String registeredEmail() throws Exception {
        LocalServer.start();
        // nanoTime makes each address unique, so repeated runs never register the same account
        // twice.
        String email = "mom" + System.nanoTime() + "@example.com";
        List<NameValuePair> fields = new ArrayList<NameValuePair>();
        fields.add(new BasicNameValuePair("email", email));
        fields.add(new BasicNameValuePair("nickname", "Mom"));
        fields.add(new BasicNameValuePair("password", "secret"));
        fields.add(new BasicNameValuePair("sex", "0"));
        ApiClient.requestApi(1, ApiClient.registerPath, fields, activity);
        return email;
    }

    /** The own community's tile without a token, then OK on the login prompt. */
    private void openLoginPanel() {
        // Tile 4 is the community tile only under zh-rCN, so callers run with that locale.
        tapTile(4);
        // Confirming the login prompt opens the panel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(R.id.View_land).getVisibility());
    }

    private void logIn(String email, String password) {
        ((EditText) view(R.id.text_user)).setText(email);
        ((EditText) view(R.id.text_pwd)).setText(password);
        view(R.id.land).performClick();
    }

    private Callable<Boolean> toastIs(String text) {
        // The latest toast is read on every poll, so a later toast replaces an earlier one in the
        // check.
        return () -> text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void ownCommunityPostAfterLoggingInAgainstServer() throws Exception {
        open();
        String email = registeredEmail();
        openLoginPanel();
        logIn(email, "wrong");
        // A wrong password gives the failure toast and leaves the panel open.
        LocalServer.waitFor(toastIs("登录失败！"));
        assertEquals(View.VISIBLE, view(R.id.View_land).getVisibility());

        logIn(email, "secret");
        // Login is asynchronous, so the test waits for the editor to appear rather than checking
        // at once.
        LocalServer.waitFor(() -> view(R.id.editLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.View_land).getVisibility());
        typeAndSend("First kick today");
        // The status text names the channel, here the pregnancy community.
        assertTrue(statusIs("Share to Pregnancy community sharing…").call());
        LocalServer.waitFor(statusIs("Share to Pregnancy community succeeded"));
        assertEquals(1, icons());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void loginPanelResetsPasswordClosesAndOpensEditorAfterSignUp() throws Exception {
        open();
        String email = registeredEmail();
        openLoginPanel();
        view(R.id.find_pwd).performClick();
        // An empty address field gives this prompt at once, without waiting on the server.
        assertEquals("请输入邮箱地址！", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.text_user)).setText("nobody@example.com");
        view(R.id.find_pwd).performClick();
        // An unregistered address makes the reset fail.
        LocalServer.waitFor(toastIs("重置密码失败！"));
        ((EditText) view(R.id.text_user)).setText(email);
        view(R.id.find_pwd).performClick();
        LocalServer.waitFor(toastIs("重置密码邮件已发送至您的邮箱"));

        view(R.id.close).performClick();
        assertEquals(View.GONE, view(R.id.View_land).getVisibility());

        openLoginPanel();
        // The sign-up button starts the sign-up screen, checked by its class name.
        view(R.id.sign).performClick();
        assertEquals(BKPregnatSignActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.getSharedPreferences("UserInfo", 0).edit().putString("access_token", "from-sign-up").commit();
        // Storing an access_token in UserInfo and then pausing and resuming acts like a return
        // from sign-up. On resume the token closes the panel and opens the editor.
        controller.pause().resume();
        assertEquals(View.GONE, view(R.id.View_land).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.editLayout).getVisibility());
    }

    @Test
    public void shareViewShowsTheItemsItIsGiven() {
        open();
        Map<String, Object> sina = new HashMap<String, Object>();
        sina.put("logo", R.drawable.btn_fx_sina_1);
        sina.put("des", "Sina");
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        items.add(sina);
        // The view is built from a one-item list of logo and des maps, so its grid shows exactly
        // one tile.
        GridView grid = (GridView) new BKShareView(activity, items).findViewById(R.id.shareItem_gridView);
        assertEquals(1, grid.getAdapter().getCount());
    }
}
