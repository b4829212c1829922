/*
 * Shows the share screen for a saved photo whose path arrives in the "path" extra. A share button
 * sets shareChannel and opens the text editor; for wechatType it first asks friend or moments and
 * stores the answer in selectedIndex. The editor's send item then dispatches to ShareHelper by
 * channel. Share SDK callbacks become Messages (what 1 complete, 2 cancel, 3 error) for
 * ShareResultHandler. In the domestic locale, channel 4 needs a stored access token and otherwise
 * offers login through landView.
 */
package com.drareto.pregnantphoto.processphoto.share;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.drareto.customviews.BKShareEditView;
import com.drareto.customviews.BKShareStatusView;
import com.drareto.customviews.BKShareView;
import com.drareto.customviews.BaseActivity;
import com.drareto.customviews.ButtonAdder;
import com.drareto.customviews.MenuItemAdder;
import com.drareto.feedback.ShareHelper;
import com.drareto.pregnantphoto.processphoto.BKPregnantProcessPhotoActivity;
import com.drareto.pregnantphoto.stickers.BKPregnantphotoLandView;
import com.drareto.pregnantphoto.stickers.LoginSuccessListener;
import com.drareto.drareto.R;
import com.drareto.drareto.album.BKMyPregnantPhotoDetailActivity;
import com.drareto.tools.ActivityStack;
import com.drareto.tools.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class BKPregnantPhotoShareActivity extends BaseActivity implements
		View.OnClickListener, PlatformActionListener, MenuItemAdder, ButtonAdder,
		LoginSuccessListener {
	private RelativeLayout backButton;
	private TextView backText;
	BKShareEditView editView;
	BKShareStatusView statusView;
	RelativeLayout parentLayout;
	BKPregnantphotoLandView landView;

	/**
	 * Image path from the "path" extra; may be null if the extra is absent. ShareRunnable also
	 * reads it.
	 */
	String filePath;
	private Animation slideInAnimation;
	Animation slideOutAnimation;

	/**
	 * Channel tag of the last share button pressed. onMenuItemClick relies on it being set first.
	 */
	int shareChannel = 0;
	/**
	 * Receives both SDK results and postTopic results; ShareRunnable hands it over from a worker
	 * thread.
	 */
	ShareResultHandler messageHandler = new ShareResultHandler(this);
	/**
	 * Item chosen in the wechat target dialog, 0 or 1, passed to shareToWechat.
	 */
	int selectedIndex = 0;
	/**
	 * "UserInfo" preferences holding "access_token", assigned in onCreate before initViews.
	 */
	SharedPreferences prefs;
	private BKShareView shareView;

	/**
	 * Binds the views, registers this activity as the share, edit and login listener, and labels
	 * the back button from activityTag.
	 */
	private void initViews() {

		slideInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.push_down_in);
		slideOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.push_down_out);

		shareView = ((BKShareView) findViewById(R.id.sharesLayout));
		shareView.setListenter(this);

		editView = (BKShareEditView) findViewById(R.id.editLayout);
		editView.setListener(this);

		landView = (BKPregnantphotoLandView) findViewById(R.id.View_land);
		landView.setmComplete(this);

		statusView = (BKShareStatusView) findViewById(R.id.share_status_view);
		parentLayout = (RelativeLayout) findViewById(R.id.parentshareLayout);

		backButton = (RelativeLayout) findViewById(R.id.backButton);
		backButton.setOnTouchListener(AppUtils.darkenTouchListener);
		backButton.setOnClickListener(this);

		backText = (TextView) findViewById(R.id.backText);

		filePath = getIntent().getStringExtra("path");
		int activityTag = getIntent().getIntExtra("activityTag", 0);
		// Example: activityTag equal to BKPregnantProcessPhotoActivity.shareTag shows share_back;
		// the detail tag and any other value, including the default 0, show share_cancle.
		if (activityTag == BKMyPregnantPhotoDetailActivity.activityTag) {
			backText.setText(getResources().getString(R.string.share_cancle));
		} else if (activityTag == BKPregnantProcessPhotoActivity.shareTag) {
			backText.setText(getResources().getString(R.string.share_back));
		} else {
			backText.setText(getResources().getString(R.string.share_cancle));
		}
	}

	@Override
	public int onButtonClick(android.view.View.OnClickListener listener, int tag) {
		if (AppUtils.isForeignLocale(this) == 0) {
			// A missing token reads as the default "", so absent and empty are treated the same.
			if (prefs.getString("access_token", "").equals("") && tag == 4) {
				AlertDialog dialog = new AlertDialog.Builder(this).create();
				dialog.setTitle("您还没有登录Acme账号");
				dialog.setMessage("确认现在就去登录或注册吗？绑定Acme平台来分享您的照片吧！");
				dialog.setButton("好的", new LoginDialogOkListener(this));
				dialog.setButton2("不用了", new LoginDialogCancelListener(this));
				dialog.show();
			} else {
				if (tag == ShareHelper.wechatType) {

					String[] items = new String[2];
					items[0] = getResources().getString(R.string.share_wx_tofriend);
					items[1] = getResources().getString(R.string.share_wx_tocircle);
					String cancle = getResources().getString(R.string.share_cancle);
					AlertDialog.Builder b = new AlertDialog.Builder(this);

					b.setItems(items, new ShareOptionDialogListener(this));
					b.setNegativeButton(cancle, new ShareDialogDismissListener(this));

					b.show();
				} else {
					editView.show();
					parentLayout.setVisibility(View.GONE);
					parentLayout.setAnimation(slideOutAnimation);
					slideOutAnimation.start();
				}
			}
		} else {
			if (tag == ShareHelper.wechatType) {

				String[] items = new String[2];
				items[0] = getResources().getString(R.string.share_wx_tofriend);
				items[1] = getResources().getString(R.string.share_wx_tocircle);
				String cancle = getResources().getString(R.string.share_cancle);
				AlertDialog.Builder b = new AlertDialog.Builder(this);

				b.setItems(items, new ShareOptionDialogListener(this));
				b.setNegativeButton(cancle, new ShareDialogDismissListener(this));

				b.show();
			} else {
				editView.show();
				parentLayout.setVisibility(View.GONE);
				parentLayout.setAnimation(slideOutAnimation);
				slideOutAnimation.start();
			}
		}

		// Stored even when the login prompt appears, so onSuccess or onResume can later open the
		// editor for this same channel.
		shareChannel = tag;
		return 0;
	}

	@Override
	public int onMenuItemClick(View.OnClickListener listener, int tag, String value) {
		switch (tag) {
		case 0:
			parentLayout.setVisibility(View.VISIBLE);
			parentLayout.setAnimation(slideInAnimation);
			slideInAnimation.start();
			break;
		case 1:
			parentLayout.setVisibility(View.VISIBLE);
			parentLayout.setAnimation(slideInAnimation);
			slideInAnimation.start();
			if (statusView.getVisibility() == View.GONE)
				statusView.setVisibility(View.VISIBLE);
			// Status reads share + channel label + share_ing; the moments case below overwrites
			// it.
			statusView.setStatusText(getResources().getString(
					R.string.share)
					+ statusView.getShareLabel(AppUtils.isForeignLocale(this), shareChannel)
					+ getResources().getString(
							R.string.share_ing));
			// Domestic moments sharing posts through postTopic on a new thread using the stored
			// token. The break skips the SDK dispatch below.
			if (shareChannel == ShareHelper.wechatMomentsType && AppUtils.isForeignLocale(this) == 0) {

				statusView.setStatusText(getResources().getString(
						R.string.share)
						+
						getResources().getString(R.string.share_huaiyunzongdongyuan)
						+ getResources().getString(
								R.string.share_ing));
				new Thread(new ShareRunnable(this, value)).start();
				break;
			}
			// Qzone reports to messageHandler directly; wechat and other channels get this
			// activity as listener, so results arrive in onComplete, onCancel or onError.
			if (shareChannel == ShareHelper.qzoneType)
				ShareHelper.shareToQzone(BKPregnantPhotoShareActivity.this, 1,
						getResources().getString(R.string.app_name), value,
						"http://www.acme.example", filePath, messageHandler);
			else {
				if (shareChannel == ShareHelper.wechatType)
					ShareHelper.shareToWechat(BKPregnantPhotoShareActivity.this, selectedIndex,
							value, filePath, this);

				else {
					ShareHelper.shareByPlatformType(BKPregnantPhotoShareActivity.this,
							value, filePath, shareChannel, this);

				}
			}

			break;
		}
		return 0;
	}

	@Override
	public void onSuccess() {

		editView.show();
		parentLayout.setVisibility(View.GONE);
		parentLayout.setAnimation(slideOutAnimation);
		slideOutAnimation.start();
	}

	@Override
	public void onCancel(Platform platform, int action) {

		// what 2 marks a cancel, with the platform as obj.
		Message msg = new Message();
		msg.what = 2;
		msg.obj = platform;
		messageHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Back finishes every activity registered on ActivityStack, not just this one.
		if (v == backButton) {
			ActivityStack.getInstance().finishAll();
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap res) {

		Message msg = new Message();
		// what 1 marks completion; the res map is not forwarded.
		msg.what = 1;
		msg.obj = platform;
		messageHandler.sendMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets finishAll close this screen with the rest of the stack.
		ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.activity_bkpregnant_photo_share);
		overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);

		// Must be set before any click or onResume, since both read the token.
		prefs = getSharedPreferences("UserInfo", MODE_PRIVATE);

		initViews();
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Message msg = new Message();
		// what 3 carries a map with keys "Platform" and "Throwable".
		msg.what = 3;
		Map map = new HashMap();
		map.put("Platform", platform);
		map.put("Throwable", throwable);
		msg.obj = map;
		messageHandler.sendMessage(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (landView.getVisibility() == View.VISIBLE) {
				landView.hide();
				return true;
			}
			ActivityStack.getInstance().finishAll();
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the login view is still up but a token is now stored, it is closed and the editor
		// opened, as in onSuccess.
		if (landView.getVisibility() == View.VISIBLE
				&& !prefs.getString("access_token", "").equals("")) {
			landView.hide();
			editView.show();
			parentLayout.setVisibility(View.GONE);
			parentLayout.setAnimation(slideOutAnimation);
			slideOutAnimation.start();
		}

	}

}
