/*
 * Follows one purchase of the locked growth tree on the camera screen. While the pay library's
 * status is not success, confirming the buy prompt opens no payment dialog. Once it is success,
 * the PayPal option starts PaymentActivity, and a result without confirmation leaves the tree
 * locked. A RESULT_OK with a confirmation unlocks it, records isBuy, and carries over to the photo
 * screen's stickers. GeekPayManager.status and GeekDialog.dialog are statics shared between steps,
 * so askToBuy clears the dialog before each attempt.
 */
package com.drareto.drareto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.drareto.drareto.R;
import com.drareto.pregnantphoto.processphoto.BKPregnantProcessPhotoActivity;
import com.drareto.pregnantphoto.stickers.BaseStickerView;
import com.drareto.tools.MyContext;
import com.pay.geeksoftpay.GeekPayManager;
import com.pay.geeksoftpay.utils.GeekDialog;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The growth-tree purchase from the app's start, through the camera screen's locked tree. */
@RunWith(RobolectricTestRunner.class)
public class TreePurchaseTest {
	private ActivityController<MainActivity> controller;

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	@Test
	public void treeStaysLockedUntilATestConfirmedPaymentThenShowsUnlockedOnBothScreens() throws Exception {
		Camera.CameraInfo info = new Camera.CameraInfo();
		ShadowCamera.addCameraInfo(0, info);
		FeatureInfo flash = new FeatureInfo();
		flash.name = PackageManager.FEATURE_CAMERA_FLASH;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addSystemAvailableFeature(flash);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A due date 200 days ahead with week 12 stored skips the first-start form.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit()
				.putLong("time_period", System.currentTimeMillis() + 200 * 86400000L).putInt("week", 12).commit();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = controller.get();
		// Waits up to 20 s for each ApiKeyValidationThread, so the pay status is settled before it
		// is checked.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getClass().getSimpleName().equals("ApiKeyValidationThread"))
				thread.join(20000);
		((android.widget.Gallery) a.findViewById(R.id.stickers_Gallery)).setSelection(3);

		// the pay server never accepted the key: "sure" runs to the dialog's gate and no further
		assertNotEquals("success", GeekPayManager.status);
		// null, because askToBuy cleared the dialog and no payment dialog replaced it.
		assertNull(askToBuy(a));

		// Forced to success so the gate is passed without a server.
		GeekPayManager.status = "success";
		AlertDialog dialog = askToBuy(a);
		// The payment dialog offers three items.
		assertEquals(3, ((GridView) dialog.findViewById(com.pay.geeksoftpay.R.id.geekpay_gridview)).getCount());
		ShadowActivity.IntentForResult paypal = payByPaypal(dialog, a);
		// The PayPal screen is built from the started intent. Its result code is handed back with
		// no confirmation data, and the tree stays locked.
		Activity paypalScreen = Robolectric.buildActivity(PaymentActivity.class, paypal.intent).setup().get();
		shadowOf(a).receiveResult(paypal.intent, shadowOf(paypalScreen).getResultCode(), null);
		idle();
		assertFalse(a.isStickerUnlocked(3));

		paypal = payByPaypal(askToBuy(a), a);
		// RESULT_OK with a PaymentConfirmation under the SDK's extra key unlocks the tree and sets
		// isBuy in paymentInfo.
		shadowOf(a).receiveResult(paypal.intent, Activity.RESULT_OK, new Intent().putExtra(
				"com.paypal.android.sdk.paymentConfirmation", new PaymentConfirmation(new JSONObject("{\"id\":\"PAY-1\"}"))));
		idle();
		assertTrue(a.isStickerUnlocked(3));
		assertTrue(a.getSharedPreferences("paymentInfo", 0).getBoolean("isBuy", false));

		((MyContext) RuntimeEnvironment.getApplication()).photoCache.setStickerType(0);
		Intent album = new Intent().putExtra("activityTag", BKPregnantProcessPhotoActivity.TAG_ALBUM);
		BKPregnantProcessPhotoActivity photo = Robolectric.buildActivity(BKPregnantProcessPhotoActivity.class, album).setup().get();
		List stickers = ReflectionHelpers.getField(photo, "mainStickers");
		assertTrue(((BaseStickerView) stickers.get(3)).isBuied());
	}

	/** Shutter on the locked tree, then "sure"; answers the buy dialog, if it opened. */
	private static AlertDialog askToBuy(MainActivity a) {
		// Cleared so that only a dialog opened by this attempt is returned.
		GeekDialog.dialog = null;
		a.findViewById(R.id.choose_take_Button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return GeekDialog.dialog;
	}

	private static ShadowActivity.IntentForResult payByPaypal(AlertDialog dialog, MainActivity a) {
		((GridView) dialog.findViewById(com.pay.geeksoftpay.R.id.geekpay_gridview)).performItemClick(null, 0, 0);
		// Item 0 is picked and the neutral button proceeds. The result must be a start for result
		// of PaymentActivity with the expected request code.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1099, started.requestCode);
		return started;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
