/*
 * Builds and shows the payment chooser dialog: a grid of pay icons filtered from a list of type
 * names, a line with the item name and price, and OK and Cancel buttons. The state sits in static
 * fields shared with other classes. showBuyDialog fills payIcons and selectIcons together,
 * getImageId maps a clicked drawable id to a number from 1 to 8, and selectPayType turns that
 * number into a stored Consts key. selectPayType also sets useWebPay, which
 * GeekPayIsLogin.afterLogin reads to choose between PayActivity and the in-app pay object.
 * showBuyDialog must run before either price setter, because it assigns the goodsInfoView they
 * write to.
 */
package com.pay.geeksoftpay.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pay.geeksoftpay.GeekPayBase;
import com.pay.geeksoftpay.GeekPayManager;
import com.pay.geeksoftpay.R;
import com.pay.geeksoftpay.adapter.GeekPayAdapter;
import com.pay.geeksoftpay.google.GeekPayGoogle;

import java.util.ArrayList;
import java.util.Locale;

public class GeekDialog {
	/**
	 * Assigned in showBuyDialog; setRunOnUiThreadEN and setRunOnUiThreadZH dereference it, so
	 * calling them first throws NullPointerException.
	 */
	private static TextView goodsInfoView;
	public static AlertDialog.Builder builder;
	/** 图标集合 */
	static ArrayList payIcons = new ArrayList();
	public static GeekPayAdapter adapter;
	/** 选中图标集合 */
	static ArrayList selectIcons = new ArrayList();
	public static String goodsId;
	public static String goodsName;
	public static double goodsPrice;

	public static AlertDialog dialog;

	/** 默认不使用webpay */
	static boolean useWebPay = false;

	static GeekPayManager payManager;

	static GeekPayBase payBase;

	/**
	 * 根据选中的支付图标保存支付方式并显示商品信息
	 *
	 * @param activity
	 * @param items
	 * @param prices
	 * @param imageId
	 *            getImageId返回的图标编号
	 */
	static void selectPayType(Activity activity, String[] items,
			double[] prices, int imageId) {
		// The numbers come from getImageId. Each case shows the item in one language and saves a
		// Consts key. For example, a click on logo_pay_amazon gives 5, shows the English text and
		// stores PAY_AMAZON. Cases 3 and 4 use the Chinese slots and the rest use the English
		// ones. A value of 0 or any other value changes nothing.
		switch (imageId) {
		case 1:
			GeekTools.setSharePreferences(activity, Consts.PAY_FORTUMO);
			setRunOnUiThreadEN(activity, items, prices);
			break;
		case 2:
			setRunOnUiThreadEN(activity, items, prices);
			GeekTools.setSharePreferences(activity, Consts.PAY_ONEMOBILE);
			break;
		case 3:
			setRunOnUiThreadZH(activity, items, prices);
			GeekTools.setSharePreferences(activity, Consts.PAY_ALIFAST);
			break;
		case 4:
			setRunOnUiThreadZH(activity, items, prices);
			GeekTools.setSharePreferences(activity, Consts.PAY_ALIWEB);
			useWebPay = true;
			break;
		case 5:
			setRunOnUiThreadEN(activity, items, prices);
			GeekTools.setSharePreferences(activity, Consts.PAY_AMAZON);
			break;
		case 6:
			setRunOnUiThreadEN(activity, items, prices);
			GeekTools.setSharePreferences(activity, Consts.PAY_GOOGLE);
			break;
		case 7:
			setRunOnUiThreadEN(activity, items, prices);
			GeekTools.setSharePreferences(activity, Consts.PAY_PAYPAL);
			break;
		case 8:
			setRunOnUiThreadEN(activity, items, prices);
			GeekTools.setSharePreferences(activity, Consts.PAY_PALWEB);
			useWebPay = true;
			break;
		default:
			break;
		}
	}

	/**
	 * 获取图片id
	 *
	 * @param resourseId
	 * @return
	 */
	protected static int getImageId(int resourseId) {
		// A result of 0 means the drawable is none of the eight known logos, and selectPayType
		// ignores it.
		int result = 0;
		if (R.drawable.logo_fortumopay == resourseId) {
			result = 1;
		} else if (R.drawable.logo_pay_1mobile == resourseId) {
			result = 2;
		} else if (R.drawable.logo_pay_ali_fast_pay == resourseId) {
			result = 3;
		} else if (R.drawable.logo_pay_ali_fast_web == resourseId) {
			result = 4;
		} else if (R.drawable.logo_pay_amazon == resourseId) {
			result = 5;
		} else if (R.drawable.logo_pay_google == resourseId) {
			result = 6;
		} else if (R.drawable.logo_pay_paypal == resourseId) {
			result = 7;
		} else if (R.drawable.logo_pay_paypal_web == resourseId) {
			result = 8;
		}

		return result;
	}

	/**
	 * 用在UI线程中设置相关的商品信息(英)
	 *
	 * @param activity
	 * @param items
	 * @param prices
	 */
	protected static void setRunOnUiThreadEN(final Activity activity,
			final String[] items, final double[] prices) {
		// The English text reads items[1] and prices[2], so items needs at least 2 entries and
		// prices at least 3, or this throws ArrayIndexOutOfBoundsException.
		goodsName = items[1];
		goodsPrice = prices[2];
		goodsInfoView.setText(activity.getResources().getString(
				R.string.pay_goods_name_en)
				+ goodsName + "" + goodsPrice);
	}

	/**
	 * 用在UI线程中设置相关的商品信息(中)
	 *
	 * @param activity
	 * @param items
	 * @param prices
	 */
	protected static void setRunOnUiThreadZH(final Activity activity,
			final String[] items, final double[] prices) {
		// The Chinese text reads index 0 of both arrays.
		goodsName = items[0];
		goodsPrice = prices[0];
		goodsInfoView.setText(activity.getResources().getString(
				R.string.pay_goods_name_zh)
				+ goodsName + "" + goodsPrice);
	}

	/**
	 * 弹出购物对话框
	 *
	 * @param activity
	 * @param goodsId
	 */
	public static void showBuyDialog(final Activity activity,
			final String goodsId, final String items[], final double prices[],
			final GeekPayIsLogin isLogin, ArrayList<String> list) {

		// Does nothing unless GeekPayManager.status equals "success" and both arrays are non-null.
		// list is not checked, so a null list throws at the loop below.
		if (!"success".equals(GeekPayManager.status) || items == null
				|| prices == null) {
			return;
		}
		// The layout is inflated fresh on each call, and its TextView replaces any earlier
		// goodsInfoView.
		payManager = GeekPayManager.getInstance(activity);
		View view = View.inflate(activity, R.layout.geekpay_activity, null);
		GridView gridView = (GridView) view.findViewById(R.id.geekpay_gridview);
		goodsInfoView = (TextView) view
				.findViewById(R.id.geekpay_tv_goodsname_goddsprice);

		// Both lists are static, so clearing them keeps icons from an earlier dialog out of the
		// new grid.
		payIcons.clear();
		selectIcons.clear();

		// The icons follow the order of list. Unknown names are skipped, a PAY_GOOGLE entry is
		// also skipped while GeekPayGoogle.isSupportInapp is false, and duplicate names add
		// duplicate icons.
		for (int i = 0; i < list.size(); i++) {
			String payType = list.get(i);
			if (Consts.PAY_ALIFAST.equals(payType)) {
				payIcons.add(R.drawable.logo_pay_ali_fast_pay);
				selectIcons.add(R.drawable.icon_select_no);
			} else if (Consts.PAY_ALIPALWEB.equals(payType)
					&& "".equals(Locale
							.getDefault().getLanguage())) {
				payIcons.add(R.drawable.logo_pay_ali_fast_web);
				selectIcons.add(R.drawable.icon_select_no);
			} else if (Consts.PAY_ALIPALWEB.equals(payType)
					&& !"".equals(Locale
							.getDefault().getLanguage())) {
				payIcons.add(R.drawable.logo_pay_paypal_web);
				selectIcons.add(R.drawable.icon_select_no);
			} else if (Consts.PAY_AMAZON.equals(payType)) {
				payIcons.add(R.drawable.logo_pay_amazon);
				selectIcons.add(R.drawable.icon_select_no);
			} else if (Consts.PAY_FORTUMO.equals(payType)) {
				payIcons.add(R.drawable.logo_fortumopay);
				selectIcons.add(R.drawable.icon_select_no);
			} else if (Consts.PAY_GOOGLE.equals(payType)) {
				if (GeekPayGoogle.isSupportInapp) {
					payIcons.add(R.drawable.logo_pay_google);
					selectIcons.add(R.drawable.icon_select_no);
				}
			} else if (Consts.PAY_ONEMOBILE.equals(payType)) {
				payIcons.add(R.drawable.logo_pay_1mobile);
				selectIcons.add(R.drawable.icon_select_no);
			} else if (Consts.PAY_PAYPAL.equals(payType)) {
				payIcons.add(R.drawable.logo_pay_paypal);
				selectIcons.add(R.drawable.icon_select_no);
			} else if (Consts.PAY_ALIWEB.equals(payType)) {
				payIcons.add(R.drawable.logo_pay_ali_fast_web);
				selectIcons.add(R.drawable.icon_select_no);
			} else if (Consts.PAY_PALWEB.equals(payType)) {
				payIcons.add(R.drawable.logo_pay_paypal_web);
				selectIcons.add(R.drawable.icon_select_no);
			}
		}

		// 显示商品相关信息
		if (("").equals(Locale.getDefault().getLanguage())) {
			setRunOnUiThreadZH(activity, items, prices);
		} else {
			setRunOnUiThreadEN(activity, items, prices);
		}

		// Kept statically so that GeekPayIsLogin.afterLogin can pay for this id.
		GeekDialog.goodsId = goodsId;
		builder = new AlertDialog.Builder(activity);
		adapter = new GeekPayAdapter(activity, selectIcons, payIcons);
		gridView.setAdapter(adapter);
		builder.setView(view);

		// Confirmation goes to PayConfirmListener; the cancel button has no listener and only
		// dismisses the dialog.
		builder.setNeutralButton(R.string.Okay, new PayConfirmListener(
				activity, goodsId, isLogin));

		builder.setNegativeButton(R.string.cancel, null);

		dialog = builder.create();

		// A touch outside the dialog does not close it, so it closes through its buttons or the
		// back key.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// Attached after show(); the listener gets items and prices, which are the arguments
		// selectPayType needs.
		gridView.setOnItemClickListener(new PayItemClickListener(activity,
				items, prices));
	}
}
