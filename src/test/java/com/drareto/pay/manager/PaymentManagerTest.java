/*
 * Exercises the payment library through PaymentManager with Robolectric: the buy dialog's
 * channels, each channel's order data and results, the web pay page, purchase reports kept for
 * retry, the Base64 helpers and the wallet exchange. Before each test the singleton starts
 * listening on a plain host activity, running background threads are joined, and each channel gets
 * the same product in its own price and currency; afterwards it stops listening and is released.
 * Library state such as GeekDialog.dialog, GeekPayManager.status and PayActivity.mWebView is
 * static, so helpers reset it before use. A purchase counts as bought only when an ACTION_PAYMENT
 * broadcast carries isBuy true.
 */
package com.drareto.pay.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.pay.geeksoftpay.GeekPayManager;
import com.pay.geeksoftpay.PayActivity;
import com.pay.geeksoftpay.R;
import com.pay.geeksoftpay.encoder.BASE64Decoder;
import com.pay.geeksoftpay.encoder.BASE64Encoder;
import com.pay.geeksoftpay.networkutil.NetworkUtil;
import com.pay.geeksoftpay.utils.GeekDialog;
import com.pay.geeksoftpay.utils.GeekTools;
import com.pay.geeksoftpay.utils.ServerAddress;
import com.pay.geeksoftpay.utils.SharePreferences;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PaymentManagerTest {
	/**
	 * The product id, passed as channel_id and to the dialog; the Google channel reports it back
	 * as its item id.
	 */
	private static final String SKU = "com.beikr.pregnancycamera.emotion.growthtree";

	private Activity host;
	private PaymentManager payments;

	@Before
	public void startListening() throws Exception {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		payments = PaymentManager.getInstance();
		payments.startListening(host);
		// Waits for any key-check and upload threads still running, so no server answer lands in
		// the middle of a test.
		joinThreads("ApiKeyValidationThread", "PurchaseUploadThread");
		// Google and PayPal are priced 0.99 USD, the two Alipay channels 6 RMB.
		payments.googlePayment.setPayInfo(product("0.99", "USD"));
		payments.paypalPayment.setPayInfo(product("0.99", "USD"));
		payments.alipayPayment.setPayInfo(product("6", "RMB"));
		payments.webPayment.setPayInfo(product("6", "RMB"));
	}

	@After
	public void stopListening() {
		payments.stopListening();
		// Releasing the singleton lets the next test's getInstance start from a new manager.
		PaymentManager.releaseInstance();
	}

	@Test
	public void acceptedKeyOpensTheDialogWithAlipayPaypalAndWebButNotGoogle() {
		AlertDialog dialog = openDialog();
		assertTrue(dialog.isShowing());
		// Google is among the four channels handed to the dialog but is not shown; the three icons
		// appear as PayPal, Alipay fast pay, Alipay web.
		assertEquals(Arrays.asList(R.drawable.logo_pay_paypal, R.drawable.logo_pay_ali_fast_pay,
				R.drawable.logo_pay_ali_fast_web), icons(dialog));
		// The title is the item name with the price appended directly, with no separator.
		assertEquals("Item: growth tree0.99",
				((TextView) dialog.findViewById(R.id.geekpay_tv_goodsname_goddsprice)).getText().toString());
	}

	@Test
	public void pickingAChannelTicksItAndStoresItsPayType() {
		AlertDialog dialog = openDialog();
		GridView grid = dialog.findViewById(R.id.geekpay_gridview);
		// Position 1 is fast Alipay: picking it stores "alifast" as the pay type and only row 1
		// shows the selected tick.
		grid.performItemClick(null, 1, 1);
		assertEquals("alifast", GeekTools.getPayType(host));
		assertEquals(Arrays.asList(R.drawable.icon_select_no, R.drawable.icon_select_yes, R.drawable.icon_select_no),
				Arrays.asList(tick(grid, 0), tick(grid, 1), tick(grid, 2)));
	}

	@Test
	public void alipayAnswersCancelledAndNothingIsBought() throws Exception {
		// Position 1 confirms fast Alipay; the pay task is joined and its posted result run, and
		// it must not count as a purchase.
		confirm(1);
		joinThreads("AliPayTask");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(boughtBroadcastSent());
	}

	/** The library hands its prepared page to the app, which loads this order's pay address. */
	@Test
	public void webPayLoadsTheOrdersPayAddressAndClosesOnRequest() {
		confirm(2);
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		// Position 2 is web pay, which starts its page with request code 1009; that intent is
		// replayed into a PayActivity.
		assertEquals(1009, started.requestCode);
		PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
		String url = shadowOf(PayActivity.mWebView).getLastLoadedUrl();
		// The address carries the pay type, the price as a float ("6" becomes 6.0), the currency
		// and a trade number, then the URL-encoded item name ("growth tree" becomes growth+tree)
		// and the API key.
		assertTrue(url, url.startsWith(ServerAddress.getServerAds() + "/WebPay?paytype=alipay&total=6.0&curtype=RMB&tradeno="));
		assertTrue(url, url.contains("&itemname=growth+tree&subscribe=0&subscribetype=&apikey="));
		// The "closePayActivity" broadcast finishes the page, and closing it this way is not a
		// purchase.
		payActivity.sendBroadcast(new Intent("closePayActivity"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(payActivity.isFinishing());
		assertFalse(boughtBroadcastSent());
	}

	/** Only a confirmed payment, here given by the test itself, sends isBuy true. */
	@Test
	public void confirmedPaymentsBroadcastBought() throws Exception {
		// Selects "paypal" before the library is asked for its pay object, which then takes result
		// 1099.
		GeekTools.setSharePreferences(host, "paypal");
		// An OK result without a payment confirmation is not a purchase; adding a confirmation
		// with an id makes the same call one.
		GeekPayManager.getInstance(host).getPayObj().afterPay(1099, Activity.RESULT_OK, new Intent());
		assertFalse(boughtBroadcastSent());
		GeekPayManager.getInstance(host).getPayObj().afterPay(1099, Activity.RESULT_OK, new Intent().putExtra(
				"com.paypal.android.sdk.paymentConfirmation", new PaymentConfirmation(new JSONObject("{\"id\":\"PAY-1\"}"))));
		assertTrue(boughtBroadcastSent());

		// Broadcasts are cleared so the PayPal broadcast cannot satisfy the Google checks below.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		payments.googlePayment.afterSuccessful();
		// Request code 1082 is the one the Google entity reports as its result code; RESPONSE_CODE
		// 0 alone is not enough, INAPP_PURCHASE_DATA must come with it.
		payments.googlePayment.afterPay(1082, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0));
		assertFalse(boughtBroadcastSent());
		payments.googlePayment.afterPay(1082, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"1\"}"));
		assertTrue(boughtBroadcastSent());
		// Any report thread is joined so its server call does not outlive the test.
		joinThreads("PurchaseReportThread");
	}

	@Test
	public void eachChannelGetsItsEntityWithAFreshOrderId() {
		com.pay.geeksoftpay.entity.GeekGoogle google =
				(com.pay.geeksoftpay.entity.GeekGoogle) payments.googlePayment.getAllPayInfo();
		assertEquals(SKU, google.getItemId());
		assertEquals(1082, google.getResultCode());
		// Prices come from the string map: "0.99" is held as a double for Google, "6" as a float
		// for Alipay.
		assertEquals(0.99, google.getGoodsPrice(), 1e-9);
		com.pay.geeksoftpay.entity.GeekAli ali = (com.pay.geeksoftpay.entity.GeekAli) payments.alipayPayment.getAllPayInfo();
		assertEquals(6f, ali.getGoodsPrice(), 1e-6);
		// Two consecutive getAllPayInfo calls give different order ids, so each request builds its
		// own entity.
		assertNotEquals(ali.getOrderId(),
				((com.pay.geeksoftpay.entity.GeekAli) payments.alipayPayment.getAllPayInfo()).getOrderId());
		assertEquals("RMB", ((com.pay.geeksoftpay.entity.GeekWeb) payments.webPayment.getAllPayInfo()).getCurType());
	}

	@Test
	public void aReportTheServerCannotTakeStaysStoredForTheRetry() throws Exception {
		// The local server does not take this report, so the library keeps it in the stored
		// purchase data as a JSON object with its TradeNo.
		NetworkUtil.sendToGeekServer(host, "order-1", "growth tree", 0.99f, "paypalsdk", "USD", "", "{}", 0, "", 0L);
		joinThreads("PurchaseReportThread");
		JSONArray stored = SharePreferences.getPurchasedata(host);
		assertEquals(1, stored.length());
		assertEquals("order-1", stored.getJSONObject(0).getString("TradeNo"));

		// After stopListening, a new GeekPayManager uploads stored reports; once that thread ends
		// the store is unchanged, and onDestory then shuts the extra instance down.
		payments.stopListening();
		GeekPayManager retry = GeekPayManager.getInstance(host);
		joinThreads("PurchaseUploadThread");
		assertEquals(stored.toString(), SharePreferences.getPurchasedata(host).toString());
		retry.onDestory();
	}

	@Test
	public void base64TextDecodesBackAcrossLineBreaksAndBadTextFails() throws Exception {
		byte[] data = new byte[100];
		// i * 7 cast to byte wraps past 127, so negative bytes are covered too: i = 20 gives 140,
		// stored as -116.
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 7);
		// 100 bytes become 136 Base64 characters, which the encoder splits over lines; the trim
		// stops a lone trailing line break from passing the check.
		String text = new BASE64Encoder().encode(data);
		assertTrue(text.trim().contains("\n"));
		assertArrayEquals(data, new BASE64Decoder().decodeBuffer(text));
		try {
			// A single character cannot form a Base64 group, so decodeBuffer throws IOException;
			// fail() runs only if it returns, and its AssertionError is not caught here.
			new BASE64Decoder().decodeBuffer("a");
			fail();
		} catch (IOException expected) {
		}
	}

	/** No Alipay wallet is installed: the wallet exchange ends with no answer instead of waiting forever. */
	@Test
	public void walletExchangeEndsWhenNoWalletServiceCanBeBound() throws Exception {
		// Both wallet service actions are declared unbindable, so no wallet service can be
		// reached.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.alipay.android.app.IAlixPay");
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.eg.android.AlipayGphone.IAlixPay");
		// The answers start as "none", so null afterwards shows both calls returned null rather
		// than never running.
		final String[] answer = {"none", "none"};
		Thread call = new Thread() {
			@Override
			public void run() {
				com.alipay.android.app.c.i wallet = new com.alipay.android.app.c.i(host);
				answer[0] = wallet.a("order");
				answer[1] = wallet.b("order");
			}
		};
		// A daemon thread that is still stuck after the five-second join cannot keep the test JVM
		// alive.
		call.setDaemon(true);
		call.start();
		call.join(5000);
		assertFalse(call.isAlive());
		assertArrayEquals(new String[] {null, null}, answer);
	}

	private static Map product(String price, String currency) {
		// A raw map as setPayInfo takes it: price and currency as strings, channel_id the SKU.
		Map map = new HashMap();
		map.put("price", price);
		map.put("currency", currency);
		map.put("name", "growth tree");
		map.put("channel_id", SKU);
		return map;
	}

	/** As both screens call it. */
	private void showBuyDialog() {
		// Clearing the static dialog first means GeekDialog.dialog afterwards is the one this call
		// built.
		GeekDialog.dialog = null;
		GeekDialog.showBuyDialog(host, SKU, new String[] {"growth tree", "growth tree"},
				new double[] {6, 6, 0.99, 0.99}, null,
				new ArrayList<String>(Arrays.asList("google", "paypal", "alifast", "aliweb")));
	}

	private AlertDialog openDialog() {
		// The static status is set to "success" before every open, the state in which the dialog
		// is expected to appear.
		GeekPayManager.status = "success";
		showBuyDialog();
		return GeekDialog.dialog;
	}

	private void confirm(int position) {
		AlertDialog dialog = openDialog();
		((GridView) dialog.findViewById(R.id.geekpay_gridview)).performItemClick(null, position, position);
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ArrayList<Object> icons(AlertDialog dialog) {
		GridView grid = dialog.findViewById(R.id.geekpay_gridview);
		ArrayList<Object> icons = new ArrayList<Object>();
		// Adapter items are the channel icons' drawable ids, compared with R.drawable values.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			icons.add(grid.getAdapter().getItem(i));
		return icons;
	}

	private static int tick(GridView grid, int position) {
		// getView with a null convert view builds a fresh row, so the tick shows the adapter's
		// current selection.
		android.widget.ImageView view = grid.getAdapter().getView(position, null, grid).findViewById(R.id.geekpay_item_select);
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static boolean boughtBroadcastSent() {
		// Any recorded ACTION_PAYMENT broadcast with isBuy true counts; a missing extra reads as
		// false.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (PaymentManager.ACTION_PAYMENT.equals(intent.getAction()) && intent.getBooleanExtra("isBuy", false))
				return true;
		return false;
	}

	private static void joinThreads(String... names) throws InterruptedException {
		// Matches threads by their class's simple name, not their thread name, and joins each for
		// at most 20 seconds; a thread not yet started is not waited for.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (Arrays.asList(names).contains(thread.getClass().getSimpleName()))
				thread.join(20000);
	}
}
