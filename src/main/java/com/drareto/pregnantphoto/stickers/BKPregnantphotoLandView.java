/*
 * Login panel drawn as a sticker-style view that slides in and out. Tapping login sets a busy
 * flag, shows a loading dialog and runs LoginRunnable on a new thread. LoginRunnable reports back
 * through loginHandler, a LoginHandler bound to this view. On success that handler writes the
 * returned entries into the private "UserInfo" preferences, hides the panel and calls
 * completeListener. The find-password button follows the same path with ResetPasswordRunnable. The
 * sign button opens the sign activity.
 */
package com.drareto.pregnantphoto.stickers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drareto.drareto.R;
import com.drareto.drareto.setting.BKPregnatSignActivity;
import com.drareto.tools.AppUtils;

public class BKPregnantphotoLandView extends BaseStickerView implements
		View.OnClickListener {
	/**
	 * Busy flag so repeated taps start only one login or reset request. LoginHandler clears it for
	 * every message code it handles. onClick clears it at once when the email is empty.
	 */
	boolean requesting = false;
	/**
	 * Optional callback. LoginHandler calls it only after a successful login, and only when it is
	 * non-null.
	 */
	LoginSuccessListener completeListener;

	public LoginSuccessListener getmComplete() {
		return completeListener;
	}

	public void setmComplete(LoginSuccessListener completeListener) {
		this.completeListener = completeListener;
	}

	protected Animation showAnimation;
	protected Animation hideAnimation;
	/**
	 * Private "UserInfo" store. LoginHandler writes each entry of a successful login response into
	 * it as a string.
	 */
	SharedPreferences preferences;
	
	/**
	 * All three constructors open the preferences before initViews, so the field is set before any
	 * click can reach LoginHandler.
	 */
	public BKPregnantphotoLandView(final Context context) {
		super(context);
		this.preferences = context.getSharedPreferences("UserInfo",
				Activity.MODE_PRIVATE);
		this.initViews();
	}

	public BKPregnantphotoLandView(final Context context,
			final AttributeSet attributeSet) {
		super(context, attributeSet);

		this.preferences = context.getSharedPreferences("UserInfo",
				Activity.MODE_PRIVATE);

		this.initViews();
	}

	public BKPregnantphotoLandView(final Context context,
			final AttributeSet attributeSet, final int n) {
		super(context, attributeSet, n);
		this.preferences = context.getSharedPreferences("UserInfo",
				Activity.MODE_PRIVATE);
		this.initViews();
	}

	private EditText userNameInput;
	private EditText passwordInput;
	private Button loginButton;
	private Button signButton;
	private ImageView closeImage;
	private ImageView findPwdImage;
	private LinearLayout userLinearLayout;
	private LinearLayout passwordLinearLayout;

	/**
	 * Each input row is sized to the intrinsic width of its background drawable, so both rows need
	 * a background. The final setOnClickListener(this) makes the panel itself clickable. Taps on
	 * empty parts of the panel then reach onClick, match no case, and do nothing instead of
	 * falling through to views underneath.
	 */
	private void initViews() {
		this.showAnimation = AnimationUtils.loadAnimation(this.context,
				R.anim.push_right_in);
		this.hideAnimation = AnimationUtils.loadAnimation(this.context,
				R.anim.push_right_out);
		this.inflater.inflate(R.layout.land_layout, this);
		userNameInput = (EditText) this.findViewById(R.id.text_user);
		passwordInput = (EditText) this.findViewById(R.id.text_pwd);
		loginButton = (Button) this.findViewById(R.id.land);
		loginButton.setOnTouchListener(AppUtils.darkenTouchListener);
		loginButton.setOnClickListener(this);
		signButton = (Button) this.findViewById(R.id.sign);
		signButton.setOnTouchListener(AppUtils.darkenTouchListener);
		signButton.setOnClickListener(this);
		closeImage = (ImageView) this.findViewById(R.id.close);
		closeImage.setOnTouchListener(AppUtils.darkenTouchListener);
		closeImage.setOnClickListener(this);
		findPwdImage = (ImageView) this.findViewById(R.id.find_pwd);
		findPwdImage.setOnTouchListener(AppUtils.darkenTouchListener);
		findPwdImage.setOnClickListener(this);
		userLinearLayout = (LinearLayout) this.findViewById(R.id.linear_user);
		passwordLinearLayout = (LinearLayout) this
				.findViewById(R.id.linear_pwd);
		ViewGroup.LayoutParams params = userLinearLayout
				.getLayoutParams();
		params.width = userLinearLayout.getBackground().getIntrinsicWidth();
		ViewGroup.LayoutParams params1 = passwordLinearLayout
				.getLayoutParams();
		params1.width = passwordLinearLayout.getBackground()
				.getIntrinsicWidth();
		userLinearLayout.setLayoutParams(params);
		passwordLinearLayout.setLayoutParams(params1);
		this.setOnClickListener(this);
	}

	/**
	 * The view is made visible first so the slide-in animation has something to run on.
	 */
	public void show() {
		this.setVisibility(VISIBLE);
		this.setAnimation(this.showAnimation);
		this.showAnimation.start();
	}

	public void hide() {
		this.setAnimation(this.hideAnimation);
		this.hideAnimation.start();
		this.setVisibility(GONE);
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that builds this view. The view must
	 * therefore be constructed on a looper thread, normally the main thread, and handleMessage
	 * runs there.
	 */
	Handler loginHandler = new LoginHandler(this);

	@Override
	public void onClick(View v) {
		// Both fields are read on every click, even for buttons that use neither.
		String email = userNameInput.getText().toString();
		String password = passwordInput.getText().toString();
		switch (v.getId()) {
		case R.id.sign:
			Intent intent = new Intent();
			intent.setClass(context, BKPregnatSignActivity.class);
			// The cast below needs the context to be an Activity.
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.push_down_in, 0);
			break;
		case R.id.close:
			hide();
			break;
		case R.id.land:
			if (!requesting) {
				requesting = true;
				AppUtils.showLoadingDialog(context);
				// The loading dialog shown here is dismissed by LoginHandler when the result
				// message arrives.
				new Thread(new LoginRunnable(this, email, password)).start();
			}
			break;
		case R.id.find_pwd:
			if (!requesting) {
				requesting = true;
				// getText().toString() gives an empty string rather than null for an empty field.
				// The length check is what stops a blank email, and the flag is reset so the user
				// can try again.
				if (email == null || email.length() == 0) {
					Toast.makeText(context, "请输入邮箱地址！", Toast.LENGTH_SHORT)
							.show();
					requesting = false;
				} else {
					// No loading dialog is shown for a reset, unlike login.
					new Thread(new ResetPasswordRunnable(this, email)).start();
				}
			}
			break;
		}
	}
}
