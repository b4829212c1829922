/*
 * Runs the main camera screen: a live preview drawn by GPUImage into a GLSurfaceView, a paged
 * gallery of sticker overlays in three categories, flash and camera-switch buttons, and a
 * take/choose toggle that leads to capture. onCreate reads the stored week and time period before
 * initViews, because the week view and stickers are built from them. It then registers two
 * broadcast receivers. onResume restarts the camera and onPause releases it. The fields
 * stickerCategory and selectedIndex are shared state: the lock check, bitmap and point lookups all
 * pick a list by category and index it by selectedIndex. A sticker that is not bought shows a
 * confirm dialog instead of capturing.
 */
package com.drareto.drareto.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pay.geeksoftpay.GeekPayBase;
import com.pay.geeksoftpay.GeekPayManager;
import com.pay.geeksoftpay.utils.GeekDialog;
import com.drareto.camera.CameraHelper;
import com.drareto.customviews.BKPregnatWeeks;
import com.drareto.customviews.BKSingleScreenGallery;
import com.drareto.customviews.BaseActivity;
import com.drareto.customviews.ConfirmDialog;
import com.drareto.drareto.R;
import com.drareto.feedback.ShareHelper;
import com.drareto.pay.manager.PaymentManager;
import com.drareto.pregnantphoto.stickers.BaopaLoadingView;
import com.drareto.pregnantphoto.stickers.BaseStickerView;
import com.drareto.pregnantphoto.stickers.HugLoadingView;
import com.drareto.pregnantphoto.stickers.LoadingStickerView;
import com.drareto.pregnantphoto.stickers.MusicIconStickerView;
import com.drareto.pregnantphoto.stickers.MusicStickerView;
import com.drareto.pregnantphoto.stickers.StickerView;
import com.drareto.pregnantphoto.stickers.WeekTreeView;
import com.drareto.drareto.album.BKMyPregnantAlbumActivity;
import com.drareto.drareto.setting.BKPregnatSettingActivity;
import com.drareto.tools.ApiClient;
import com.drareto.tools.AppUtils;
import com.drareto.tools.PhotoCache;
import com.tracking.agent.TrackAgent;
import com.tracking.agent.TrackConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

public class MainActivity extends BaseActivity {
	/**
	 * Set in initViews: screenWidth comes from AppUtils, and previewHeight is the screen height
	 * minus the status bar, the bottom bar drawable and the ad bar.
	 */
	int screenWidth;
	int previewHeight;
	private SurfaceHolder surfaceHolder = null;

	private ImageView rightButton;

	private ImageView flashButton;

	private ImageView takeChooseImage;

	private ImageView albumButton;

	private int state = 0;
	
	/**
	 * 记录摄像头是否可以开启闪光灯
	 */
	private boolean flashSupported = false;
	/**
	 * 记录闪光灯开启状态
	 * 0: 关闭
	 * 1: 自动
	 * 2: 强制开启
	 */
	private int flashMode = 0;

	

	/**
	 * week defaults to 1 and timePeriod to 0 when nothing is stored under "UserInfo". A timePeriod
	 * of 0 makes initViews show viewLayout.
	 */
	SharedPreferences userPrefs;
	int week;
	long timePeriod;
	private WeekReceiver periodReceiver;
	PaymentReceiver paymentReceiver;
	TranslateAnimation slideAnimation;
	protected Animation pushDownInAnimation;
	protected Animation pushDownOutAnimation;

	GLSurfaceView cameraSurface;
	GPUImage gpuImage;
	CameraHelper cameraHelper;
	CameraController cameraController;
	PhotoCache photoHolder;

	Handler handler = new StickerAddHandler(this);
	
	private RelativeLayout chooseTakeButton;
	private RelativeLayout takeChooseLayout;
	private RelativeLayout leftButton;
	
	private ImageView stickersImage;
	HorizontalScrollView stickersScroll;
	private LinearLayout stickersLayout;
	RelativeLayout centerLayout;
	ImageView alignImage;
	BKPregnatWeeks weeksView;
	LinearLayout viewLayout;

	/**
	 * 0 is the back camera (CameraInfo.CAMERA_FACING_BACK). The value is replaced by whatever
	 * cameraController.switchCamera returns, and flash cycling only works while it is 0.
	 */
	int cameraFacing = 0;
	StickerAdapter stickerAdapter;
	private BKSingleScreenGallery gallery;

	/**
	 * selectedIndex indexes the list chosen by stickerCategory: 0 is stickers, 1 is faceStickers,
	 * 2 is petStickers. Any other category makes the lookups below return false, null or an empty
	 * Point.
	 */
	int selectedIndex=0;
	int stickerCategory = 0;
	boolean busy = false;

	PointF lastTouchPoint = new PointF();

	/**
	 * Each list is filled once, the first time its category is shown, and its elements are cast to
	 * BaseStickerView on every lookup.
	 */
	List stickers = new ArrayList();
	private List faceStickers = new ArrayList();
	private List petStickers = new ArrayList();

	private StickerAdapter faceAdapter;
	private StickerAdapter petAdapter;

    GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();

    GPUImageFilter baseFilter = new GPUImageFilter();
    
	private void onImagePicked(Uri uri) {
	}

	/**
	 * Only builds a path and does not create the file. Type 1 gives IMG_<yyyyMMdd_HHmmss>.jpg,
	 * type 2 gives VID_<same>.mp4, and any other type gives null. It also returns null when the
	 * folder under the public Pictures directory is missing and cannot be made. The name changes
	 * only once per second, so two calls in the same second give the same path.
	 */
	static File createMediaFile(int type) {
		File dir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"MyCameraApp");

		if (!dir.exists() && !dir.mkdirs()) {
			Log.d("MyCameraApp", "failed to create directory");
			return null;
		}

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());

		File file = null;

		if (type == 1) {
			file = new File(dir.getPath() + File.separator + "IMG_" + timeStamp
					+ ".jpg");
		} else if (type == 2) {
			file = new File(dir.getPath() + File.separator + "VID_" + timeStamp
					+ ".mp4");
		}

		return file;
	}

	/**
	 * Called from onCreate before initViews so both share SDKs are set up before any view can
	 * start sharing.
	 */
	private void initSharing() {
		final String appId = "YOUR_APP_ID";
        ShareHelper.initTencent(this, appId);
        ShareHelper.initShareSdk(this);
	}

	private void initViews() {
		screenWidth = AppUtils.getScreenWidth(this);
		Drawable bottom = getResources().getDrawable(R.drawable.bg_down);
		// The ad bar height is stored as a string resource and parsed here, so a non-integer value
		// throws NumberFormatException. Example: 1920 screen, 72 status bar, 300 bottom drawable
		// and 100 ad bar give previewHeight 1448.
		int adBarHeight = Integer.parseInt(getResources().getString(
				R.string.pupwindow));
		previewHeight = AppUtils.getScreenHeight(this) - AppUtils.getStatusBarHeight(this)
				- bottom.getIntrinsicHeight() - adBarHeight;
		// 记录摄像头是否可以开启闪光灯
		final FeatureInfo[] features = getPackageManager()
				.getSystemAvailableFeatures();
		// flashSupported starts false and is only ever set true here, if the device reports the
		// camera-flash feature.
		for (FeatureInfo featureinfo : features) {
			if (PackageManager.FEATURE_CAMERA_FLASH.equals(featureinfo.name))
				flashSupported = true;
		}

		viewLayout = (LinearLayout) findViewById(R.id.view_layout);

		// With no stored time period, viewLayout is shown and made clickable, and
		// ViewLayoutRunnable runs on its own thread.
		if (timePeriod == 0) {
			viewLayout.setVisibility(View.VISIBLE);
			viewLayout.setOnClickListener(this);
			new Thread(new ViewLayoutRunnable(this)).start();
		}

		centerLayout = (RelativeLayout) findViewById(R.id.center_Layout);
		alignImage = (ImageView) findViewById(R.id.duijiao);

		stickersScroll = (HorizontalScrollView) findViewById(R.id.stickers_scrollview);

		stickersLayout = (LinearLayout) findViewById(R.id.stickers);
		

		// Adds the three category tabs at positions 0, 1, 2. The switch on i+1 covers all three
		// values, so stickerView is never null when the listener is set.
		for (int i = 0; i < 3; i++) {
			StickerView stickerView = null;
			switch (i + 1) {
			case 1:
				stickerView = new StickerView(this, "chengzhang_click");
				break;
			case 2:
				stickerView = new StickerView(this, "biaoqing");
				break;
			case 3:
				stickerView = new StickerView(this, "tianqi");
				break;
			}
			stickerView.setOnClickListener(new StickerTagClickListener(this));
			stickersLayout.addView(stickerView, i);
		}
		cameraSurface = (GLSurfaceView) findViewById(R.id.surfaceView);

		takeChooseImage = (ImageView) findViewById(R.id.choose_take_ImageView);

		albumButton = (ImageView) findViewById(R.id.Album_ImageView);
		albumButton.setOnClickListener(this);
		albumButton.setOnTouchListener(AppUtils.darkenTouchListener);

		weeksView = (BKPregnatWeeks) findViewById(R.id.weeks_RelativeLayout);
		weeksView.init();
		weeksView.setWeeks(week + "");
		weeksView.setDays(timePeriod);

		// gpuImage is bound to the surface here, before cameraHelper and cameraController are
		// built from this activity.
		gpuImage = new GPUImage(this);
		gpuImage.setGLSurfaceView(cameraSurface);

		cameraHelper = new CameraHelper(this);
		cameraController = new CameraController(this);
		

		rightButton = (ImageView) findViewById(R.id.right_Button);
		rightButton.setOnTouchListener(AppUtils.darkenTouchListener);
		rightButton.setOnClickListener(this);

		// The switch button is hidden unless both a back and a front camera exist.
		if (!cameraHelper.hasBackCamera() || !cameraHelper.hasFrontCamera()) {
			rightButton.setVisibility(View.GONE);
		}

		leftButton = (RelativeLayout) findViewById(R.id.left_Button);
		leftButton.setOnTouchListener(AppUtils.darkenTouchListener);
		leftButton.setOnClickListener(this);

		flashButton = (ImageView) findViewById(R.id.center_Button);
		flashButton.setOnTouchListener(AppUtils.darkenTouchListener);
		// Without a flash, the flash button gets no click listener. onClick also checks
		// flashSupported.
		if (flashSupported) {
			flashButton.setOnClickListener(this);
		}

		chooseTakeButton = (RelativeLayout) findViewById(R.id.choose_take_Button);
		chooseTakeButton.setOnClickListener(this);

		takeChooseLayout = (RelativeLayout) findViewById(R.id.take_choose_RelativeLayout);
		takeChooseLayout.setOnClickListener(this);

		// gallery must be found before showMainStickers, which sets its adapter and reads its
		// selection through updateIndicators.
		gallery = (BKSingleScreenGallery) findViewById(R.id.stickers_Gallery);
		gallery.setOnTouchListener(new FocusTouchListener(this));

		showMainStickers();
		gallery.setAdapter(stickerAdapter);

		gallery.setSelection(0);
		gallery.setAnimationDuration(500);
		gallery.setOnItemSelectedListener(new SpinnerSelectListener(this));

		stickersImage = (ImageView) findViewById(R.id.stickers_ImageView);
		stickersImage.setOnTouchListener(AppUtils.darkenTouchListener);
		stickersImage.setOnClickListener(this);
	}
	private LinearLayout indicatorLayout;
	private View selectedPointView;
	/**
	 * Rebuilds the dot row with one plain dot per sticker, each with 5 px side margins, then
	 * highlights the selected one. A count of 0 leaves the row empty.
	 */
	private void updateIndicators(int count) {
		if (indicatorLayout==null) {
			indicatorLayout = (LinearLayout) findViewById(R.id.repair_gallery_point_linear);
		}
		indicatorLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams ll;
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(R.drawable.test_feature_point);
			ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.setMargins(5, 0, 5, 0);
			iv.setLayoutParams(ll);
			indicatorLayout.addView(iv);
		}
		updateIndicatorSelection();
	}

	/**
	 * The JPEG rotation is 270 for the front camera and 90 otherwise. cameraController.camera must
	 * not be null here; the caller checks it. PhotoTakenCallback receives the JPEG data.
	 */
	final void takePicture() {
		Camera.Parameters parameters = cameraController.camera
				.getParameters();

		if (cameraFacing == CameraInfo.CAMERA_FACING_FRONT) {
			parameters.setRotation(270);
		} else {
			parameters.setRotation(90);
		}

		cameraController.camera.setParameters(parameters);
		cameraController.camera.takePicture(null, null,
				new PhotoTakenCallback(this));
	}

	/**
	 * Returns the sticker's isBuied flag and treats a null entry as locked. An index past the end
	 * of the chosen list throws IndexOutOfBoundsException.
	 */
	final boolean isStickerUnlocked(int index) {
		boolean r = false;
		switch (stickerCategory) {
		case 0:
			BaseStickerView sticker = (BaseStickerView) stickers.get(index);
			r = sticker != null ? sticker.isBuied() : false;
			break;
		case 1:
			sticker = (BaseStickerView) faceStickers.get(index);
			r = sticker != null ? sticker.isBuied() : false;
			break;
		case 2:
			sticker = (BaseStickerView) petStickers.get(index);
			r = sticker != null ? sticker.isBuied() : false;
			break;
		}

		return r;
	}

	/**
	 * On the first call it builds five stickers in a fixed order. The tree sticker gets the isBuy
	 * flag from the "paymentInfo" preferences as read at that moment. Later calls reuse the same
	 * adapter and views. Either way the category becomes 0 and the dots are rebuilt for its size.
	 */
	final void showMainStickers() {
		if (stickerAdapter == null) {
			LoadingStickerView loadingView = new LoadingStickerView(this, week);
			stickers.add(loadingView);

			BaopaLoadingView baopaView = new BaopaLoadingView(this, week);
			stickers.add(baopaView);

			MusicIconStickerView musicIconView = new MusicIconStickerView(this, week);
			stickers.add(musicIconView);

			SharedPreferences pref = getSharedPreferences("paymentInfo",
					Context.MODE_PRIVATE);
			boolean isBuy = pref.getBoolean("isBuy", false);
			WeekTreeView treeView = new WeekTreeView(this, week, isBuy);
			stickers.add(treeView);

			HugLoadingView hugView = new HugLoadingView(this, week, timePeriod);
			stickers.add(hugView);

			stickerAdapter = new StickerAdapter(this, this, stickers);
			gallery.setAdapter(stickerAdapter);
		} else
			gallery.setAdapter(stickerAdapter);

		stickerCategory = 0;
		updateIndicators(stickers.size());
	}

	/**
	 * Builds one MusicStickerView per entry in AppUtils.emotionIcons on the first call only, then
	 * switches the category to 1.
	 */
	final void showFaceStickers() {
		if (faceAdapter == null) {
			Integer[] emotionIcons = AppUtils.emotionIcons;
			for (int i = 0; i < emotionIcons.length; i++) {
				Integer j = emotionIcons[i];
				MusicStickerView stickerView = new MusicStickerView(this);
				stickerView.setFaceImage(j);
				faceStickers.add(stickerView);
			}
			faceAdapter = new StickerAdapter(this, this, faceStickers);
			gallery.setAdapter(faceAdapter);
		} else
			gallery.setAdapter(faceAdapter);

		stickerCategory = 1;
		updateIndicators(faceStickers.size());
	}

	/**
	 * Same pattern as showFaceStickers, but built from AppUtils.weatherIcons and switching the
	 * category to 2.
	 */
	final void showPetStickers() {
		if (petAdapter == null) {
			Integer[] weatherIcons = AppUtils.weatherIcons;
			for (int i = 0; i < weatherIcons.length; i++) {
				Integer j = weatherIcons[i];
				MusicStickerView stickerView = new MusicStickerView(this);
				stickerView.setFaceImage(j);
				petStickers.add(stickerView);
			}
			petAdapter = new StickerAdapter(this, this, petStickers);
			gallery.setAdapter(petAdapter);
		} else
			gallery.setAdapter(petAdapter);
		stickerCategory = 2;
		updateIndicators(petStickers.size());
	}

	/**
	 * Captures the selected sticker's bitmap through captureParentBitmap. The result stays null
	 * for an unknown category.
	 */
	final Bitmap getCurrentStickerBitmap() {
		Bitmap bitmap = null;
		switch (stickerCategory) {
		case 0:
			BaseStickerView sticker = (BaseStickerView) stickers
					.get(selectedIndex);
			bitmap = sticker.captureParentBitmap();
			break;
		case 1:
			sticker = (BaseStickerView) faceStickers.get(selectedIndex);
			bitmap = sticker.captureParentBitmap();
			break;
		case 2:
			sticker = (BaseStickerView) petStickers.get(selectedIndex);
			bitmap = sticker.captureParentBitmap();
			break;
		}

		return bitmap;
	}

	/**
	 * Starts from a new Point (0, 0), which is returned unchanged for an unknown category.
	 * Otherwise it is replaced by the sticker's own point.
	 */
	final Point getCurrentStickerPoint() {
		Point point = new Point();

		switch (stickerCategory) {
		case 0:
			BaseStickerView sticker = (BaseStickerView) stickers
					.get(selectedIndex);
			point = sticker.getPoint();
			break;
		case 1:
			sticker = (BaseStickerView) faceStickers.get(selectedIndex);
			point = sticker.getPoint();
			break;
		case 2:
			sticker = (BaseStickerView) petStickers.get(selectedIndex);
			point = sticker.getPoint();
			break;
		}

		return point;
	}

	final void showPurchaseDialog() {
		
		// Two price maps share one name and channel_id. The 0.99 USD map goes to the paypal and
		// google payment objects, and the 6 RMB map goes to the alipay and web ones.
		Map growth_KR = new HashMap();
		growth_KR.put("price","0.99");
		growth_KR.put("currency","USD");
		growth_KR.put("name","growth tree");
		growth_KR.put("channel_id","com.beikr.pregnancycamera.emotion.growthtree");
		PaymentManager paymentManager = PaymentManager.getInstance();
        paymentManager.paypalPayment.setPayInfo(growth_KR);
        paymentManager.googlePayment.setPayInfo(growth_KR);
        
        Map growth_cn = new HashMap();
        growth_cn.put("price","6");
        growth_cn.put("currency","RMB");
        growth_cn.put("name","growth tree");
        growth_cn.put("channel_id","com.beikr.pregnancycamera.emotion.growthtree");
        paymentManager.alipayPayment.setPayInfo(growth_cn);
        paymentManager.webPayment.setPayInfo(growth_cn);
        
		// ps matches the channel_id in both maps above.
		final String ps = "com.beikr.pregnancycamera.emotion.growthtree";//模板对应pid
        final String[] names = new String[]{"growth tree", "growth tree"};
        // Parsing the literals gives 6.0 and 0.99. prices lists them as two 6.0 entries followed
        // by two 0.99 entries, and the dialog receives them together with the four keys in
        // priords.
        final Double cn_tree = Double.parseDouble("6");
        final Double kr_tree =  Double.parseDouble("0.99");
        final double[] prices = new double[]{cn_tree, cn_tree, kr_tree, kr_tree}; //模板对应price
        
        java.util.ArrayList<String> priords=new java.util.ArrayList<String>();
      		priords.add("google");
      		priords.add("paypal");
      		priords.add("alifast");
      		priords.add("aliweb");
		
        GeekDialog.showBuyDialog(this, ps, names, prices, null, priords);
	}

	/**
	 * Resets the previously highlighted dot, then highlights the child at the gallery's current
	 * position. If that position has no dot, getChildAt returns null and nothing is highlighted.
	 * After updateIndicators rebuilds the row, selectedPointView may still refer to a removed dot,
	 * so resetting it has no visible effect.
	 */
	public void updateIndicatorSelection() {
		int pos = gallery.getSelectedItemPosition();
		LinearLayout indicatorLayout = (LinearLayout) findViewById(R.id.repair_gallery_point_linear);
		View v_current = indicatorLayout.getChildAt(pos);
		if(selectedPointView!=null)
		selectedPointView.setBackgroundResource(R.drawable.test_feature_point);
		
		if(v_current!= null)
		{
			v_current.setBackgroundResource(R.drawable.test_feature_point_cur);
			selectedPointView = v_current;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Any result other than RESULT_OK stops here, so the payment and picker branches below
		// only see successful results.
		if(Activity.RESULT_OK!=resultCode)return;
		// Request codes 1099 and 1082 are handed to the current GeekPayManager pay object, if
		// there is one. They then also reach the default branch of the switch below.
		if (requestCode == 1099){
			final GeekPayBase payObj = GeekPayManager.getInstance(this).getPayObj();
			if(payObj!=null)
				payObj.afterPay(requestCode,resultCode,data);
		}
		if (requestCode == 1082){
			final GeekPayBase payObj = GeekPayManager.getInstance(this).getPayObj();
			if(payObj!=null)
				payObj.afterPay(requestCode,resultCode,data);
		}

	// Request 1 passes a non-null picked Uri to onImagePicked. Every other code is forwarded to
	// the superclass.
	switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null && data.getData() != null)
					onImagePicked(data.getData());
			} else {
				finish();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_Button:
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClass(this, BKPregnatSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.center_Button:
			if(cameraFacing != 0 || !flashSupported)
				break;
			// Each tap moves one step through the cycle: 0 (off) to 1 (auto) to 2 (on) and back to
			// 0. The icon and the camera's flash mode are changed together.
			switch (flashMode) {
			case 0:
				flashButton.setBackgroundResource(R.drawable.btn_shanguang_2);
				flashMode ++;
				cameraController.setFlashMode(CameraInfo.CAMERA_FACING_BACK, Parameters.FLASH_MODE_AUTO);
				break;
			case 1:
				flashButton.setBackgroundResource(R.drawable.btn_shanguang_3);
				flashMode ++;
				cameraController.setFlashMode(CameraInfo.CAMERA_FACING_BACK, Parameters.FLASH_MODE_ON);
				break;
			case 2:
				flashButton.setBackgroundResource(R.drawable.btn_shanguang_1);
				cameraController.setFlashMode(CameraInfo.CAMERA_FACING_BACK, Parameters.FLASH_MODE_OFF);
				flashMode = 0;
				break;

			default:
				break;
			}
			break;
		case R.id.right_Button:
			// Stops the preview and clears the GPUImage frame before switching cameras. The flash
			// icon and flashMode are then reset to off.
			alignImage.setVisibility(View.INVISIBLE);
			if (cameraController.camera != null)
				cameraController.camera.stopPreview();
			gpuImage.deleteImage();
			cameraFacing = cameraController.switchCamera();
			flashButton.setBackgroundResource(R.drawable.btn_shanguang_1);
			flashMode = 0;
			if (flashSupported) {
				cameraController.setFlashMode(CameraInfo.CAMERA_FACING_BACK, Parameters.FLASH_MODE_OFF);
			}
			break;

		case R.id.Album_ImageView:
			Intent intent_album = new Intent();
			intent_album.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent_album.setClass(this, BKMyPregnantAlbumActivity.class);
			startActivity(intent_album);
			break;
		case R.id.stickers_ImageView:
			// Toggles the sticker strip. When hiding, the out-animation starts before the view is
			// set to GONE.
			if(stickersScroll.getVisibility()==View.GONE){
				stickersScroll.setVisibility(View.VISIBLE);
				stickersScroll.setAnimation(pushDownInAnimation);
				pushDownInAnimation.start();
			}else{
				stickersScroll.setAnimation(pushDownOutAnimation);
				pushDownOutAnimation.start();
				stickersScroll.setVisibility(View.GONE);
				
			}
			break;
			
		case R.id.take_choose_RelativeLayout:
			// A locked sticker shows the confirm dialog and stops here, so the toggle never
			// slides.
			if (!isStickerUnlocked(selectedIndex)) {
				ExitDialogCallback dialogCallback = new ExitDialogCallback(this); 
				new ConfirmDialog(this, getResources().getString(
						R.string.stickers_tree_dialog_title),
						getResources().getString(R.string.stickers_tree_dialog_message),
						getResources().getString(R.string.stickers_tree_dialog_cancle),
						getResources().getString(R.string.stickers_tree_dialog_sure),
						dialogCallback)
				.show();
				
				break;
			}
			
			// Taps that AppUtils.isFastClick rejects are ignored. Otherwise the button slides
			// across by the layout width minus its own width over 300 ms. fillAfter keeps it at
			// the end until onResume clears the animation.
			if(!AppUtils.isFastClick()){
				slideAnimation = new TranslateAnimation(0, view.getWidth()
						- chooseTakeButton.getWidth(), chooseTakeButton.getTop(),
						chooseTakeButton.getTop());
				slideAnimation.setDuration(300);
				slideAnimation.setFillAfter(true);
				slideAnimation.setAnimationListener(new AnimationJumpListener(this));
				takeChooseImage.setBackgroundResource(R.drawable.icon_xiangche);
				chooseTakeButton.startAnimation(slideAnimation);
			}
			break;
		case R.id.choose_take_Button:
			// Capture needs an SD card. Without one, a toast is shown unless the activity is
			// finishing.
			if (!AppUtils.hasSdCard()) {
				if(!this.isFinishing())
				Toast.makeText(this, R.string.no_sd_card, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if(stickersScroll.getVisibility()==View.VISIBLE){
				stickersScroll.setAnimation(pushDownOutAnimation);
				pushDownOutAnimation.start();
				stickersScroll.setVisibility(View.GONE);
				
			}
			if (!isStickerUnlocked(selectedIndex)) {
				MainDialogCallback mainDialogCallback = new MainDialogCallback(this);
				new ConfirmDialog(this, getResources().getString(
						R.string.stickers_tree_dialog_title),
						getResources().getString(R.string.stickers_tree_dialog_message),
						getResources().getString(R.string.stickers_tree_dialog_cancle),
						getResources().getString(R.string.stickers_tree_dialog_sure),
						mainDialogCallback).show();
				break;
			}
			
			// no camera could be opened: nothing to take
			if (cameraController.camera == null)
				break;
			// In continuous-picture focus mode the picture is taken at once. Any other mode runs
			// autoFocus first and hands the result to AutoFocusDoneCallback.
			if (cameraController.camera.getParameters().getFocusMode()
					.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
				takePicture();
			else {
				cameraController.camera.autoFocus(new AutoFocusDoneCallback(
						this));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_main);
		// appContext comes from BaseActivity, and its photoCache is kept here as photoHolder.
		photoHolder = appContext.photoCache;
		
		// ApiClient keeps this activity in a static field.
		ApiClient.appContext = this;
		
		pushDownInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
		pushDownOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_down_out);
		
		// week and timePeriod must be loaded before initViews, which passes them to the week view
		// and the stickers.
		userPrefs = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		week = userPrefs.getInt("week", 1);
		timePeriod = userPrefs.getLong("time_period", 0);

		initSharing();
		initViews();

		periodReceiver = new WeekReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.beikr.drareto.period");
		registerReceiver(periodReceiver, intentFilter);
		
		paymentReceiver = new PaymentReceiver(this);
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction("com.drareto.payment");
		registerReceiver(paymentReceiver, intentFilter2);

		PaymentManager.getInstance().startListening(this);
		TrackConfig.setChannel("google");
		TrackAgent.init(this);
	}

	@Override
	protected void onDestroy() {
		// periodReceiver is always registered in onCreate, so it is unregistered without a null
		// check.
		unregisterReceiver(periodReceiver);
		super.onDestroy();
		ShareHelper.stopShareSdk(this);
		// Stops the payment listener started in onCreate and releases the PaymentManager
		// singleton.
		PaymentManager pm = PaymentManager.getInstance();
		if(pm!=null){
			pm.stopListening();
			PaymentManager.releaseInstance();
		}
		if (paymentReceiver != null)
			unregisterReceiver(paymentReceiver);
	}

	@Override
	protected void onPause() {
		// Releasing the camera here pairs with restartCamera in onResume. cameraController is null
		// if initViews never ran.
		if(cameraController!=null)
		cameraController.release();
		
		super.onPause();
		// The focus image is hidden whenever the activity leaves the foreground.
		if (alignImage.getVisibility() == View.VISIBLE)
			alignImage.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Restores the camera icon and clears the slide animation, so the toggle button returns
		// from the position fillAfter left it in.
		if(null != takeChooseImage) {
			takeChooseImage.setBackgroundResource(R.drawable.icon_xiangji);
			chooseTakeButton.clearAnimation();
		}
		if(cameraController!=null)
		cameraController.restartCamera();
	}
	
}
