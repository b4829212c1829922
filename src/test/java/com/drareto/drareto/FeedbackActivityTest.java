package com.drareto.drareto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drareto.tools.LocalServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The feedback screen as settings opens it: text (and a picked photo) posted to Sina Weibo. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private BKPregnantFeedbackActivity activity;

    @Before
    public void openFromSettings() {
        Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity = Robolectric.buildActivity(BKPregnantFeedbackActivity.class, intent).setup().get();
    }

    private EditText text() {
        return (EditText) activity.findViewById(R.id.feedDesText);
    }

    private void send() {
        activity.findViewById(R.id.bar_sendButton).performClick();
    }

    /** The success dialog the share's result brings, waited for on the main looper. */
    private AlertDialog successDialog() throws Exception {
        LocalServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void emptyTextShowsToastAndSendsNothing() {
        send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.feed_back_empty), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void textIsPostedAndSuccessDialogClosesScreen() throws Exception {
        text().setText("Nice app");
        send();
        AlertDialog dialog = successDialog();
        assertEquals(activity.getString(R.string.feed_back_succes),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedPhotoIsPreviewedAndPostedWithText() throws Exception {
        activity.findViewById(R.id.choosePhoto).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(activity.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        BitmapDrawable preview = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.choosePhoto)).getDrawable();
        int iconWidth = activity.getResources().getDrawable(R.drawable.icon_xiangche).getIntrinsicWidth();
        assertEquals(iconWidth, preview.getBitmap().getWidth());

        text().setText("With a photo");
        send();
        assertNotNull(successDialog());
    }

    @Test
    public void counterLimitsTextTo134() {
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 140; i++) longText.append('a');
        text().append(longText);
        assertEquals(134, text().length());
        assertEquals("0", ((TextView) activity.findViewById(R.id.wordCount)).getText().toString());
    }

    @Test
    public void shareResultAfterThePageWasClosedAndCollectedIsDropped() {
        activity.finish();
        activity.handler.activityRef.clear(); // as the collector leaves a closed page
        activity.onComplete(null, 0, null);
        activity.onCancel(null, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
