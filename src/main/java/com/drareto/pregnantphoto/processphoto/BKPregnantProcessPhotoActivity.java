/*
 * Second step after a photo is taken or an album image is picked. It shows the base photo and lets
 * the user choose a sticker from one of three galleries. The sticker and a weeks badge become two
 * movable layers, which are merged onto the photo and saved before the share screen opens. The
 * activityTag extra picks the path: camera mode takes its photo, layers and positions from the
 * shared PhotoCache, while album mode starts an image picker and restores the last sticker type
 * and position from that cache. stickerType and selectedIndex together choose which sticker list
 * and entry are read, and isProcessed turns the stickers button into a two-click flow. Bitmaps are
 * recycled as they are replaced and again in onDestroy.
 */
package com.drareto.pregnantphoto.processphoto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pay.geeksoftpay.GeekPayBase;
import com.pay.geeksoftpay.GeekPayManager;
import com.pay.geeksoftpay.utils.GeekDialog;
import com.drareto.customviews.BaseActivity;
import com.drareto.customviews.BKPregnatWeeks;
import com.drareto.customviews.BKSingleScreenGallery;
import com.drareto.customviews.RotatableBitmapView;
import com.drareto.image.BitmapUtils;
import com.drareto.pay.manager.PaymentManager;
import com.drareto.pregnantphoto.processphoto.share.BKPregnantPhotoShareActivity;
import com.drareto.pregnantphoto.stickers.BaopaLoadingView;
import com.drareto.pregnantphoto.stickers.BaseStickerView;
import com.drareto.pregnantphoto.stickers.HugLoadingView;
import com.drareto.pregnantphoto.stickers.LoadingStickerView;
import com.drareto.pregnantphoto.stickers.MusicIconStickerView;
import com.drareto.pregnantphoto.stickers.MusicStickerView;
import com.drareto.pregnantphoto.stickers.StickerView;
import com.drareto.pregnantphoto.stickers.WeekTreeView;
import com.drareto.drareto.R;
import com.drareto.tools.ActivityStack;
import com.drareto.tools.AppUtils;
import com.drareto.tools.PhotoCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class BKPregnantProcessPhotoActivity extends BaseActivity implements GPUImage.OnPictureSavedListener {
	/** 当前Activity的标识 :  TAG_CAMERA 为拍照 TAG_ALBUM 为本地图册*/
	private int activityTag = 0 ;
	public static final int TAG_CAMERA = 0 ;
	public static final int TAG_ALBUM = 1 ;
	/** 拍照界面交来的照片、贴纸和位置*/
	PhotoCache photoCache ;
	/**
	 * Passed as the "activityTag" extra of the share intent; being public, static and mutable, its
	 * value is shared by every instance.
	 */
	public static int shareTag = 1 ;
	
	/** 记录当前贴纸的类型：0 主贴纸  1 表情贴纸 2 心情贴纸*/
	int stickerType = 0 ;
	/**
	 * Index into the list chosen by stickerType; the unlock check and both capture methods read
	 * it, so it must stay within that list's size.
	 */
	int selectedIndex = 0 ;
	
	/** 判断了图片是否结束*/
	private boolean isProcessed = false ;
	
	private View selectedPointView ;
	
	/**
	 * canvasBitmap is the scaled base photo, backBitmap and frontBitmap feed the two layers, and
	 * resultBitmap holds the merged output; each is recycled before being replaced and again in
	 * onDestroy.
	 */
	private Bitmap frontBitmap , backBitmap , originalBitmap ,resultBitmap , canvasBitmap ;
	private RotatableBitmapView frontLayerView , backLayerView ;
	
	/** 模糊效果滤镜*/
	GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();
	/** 无效果滤镜*/
	GPUImageFilter passFilter = new GPUImageFilter();
	
	/** 底部横向贴纸类型栏 , 成长贴纸、表情贴纸、天气贴纸*/
	HorizontalScrollView stickersScrollView ;
	/** 拍照结果图、贴纸按钮、相册按钮*/
	private ImageView takePhotoImageView , stickersImageView ,  albumImageView;
	/** 切换贴纸类型栏的按钮*/
	private ImageView centerImageView ;
	/** 背景图片视图*/
	GPUImageView gpuImageView ;
	/** 底部容器视图*/
	private RelativeLayout bottomLayout ;
	/** 中间显示周和天的视图*/
	private BKPregnatWeeks weeksView ;
	/** 选择贴纸畫廊*/
	private BKSingleScreenGallery stickerGallery ;
	/** 指示器容器*/
	private LinearLayout pointLayout ;
	/** 贴纸类型按钮容器*/
	private LinearLayout stickersLayout ;
	
	/** 显示贴纸类型栏的動畫*/
	protected Animation pushInAnimation ;
	/** 隐藏贴纸类型栏的動畫*/
	protected Animation pushOutAnimation ;
	
	private SharedPreferences userPrefs ;
	/**
	 * Week and time period come from the "UserInfo" preferences in onCreate, defaulting to 1 and
	 * 0, and are read by initViews and the growth sticker views, so they must be loaded first.
	 */
	int pregnancyWeek ;
	private long timePeriod ;
	
	/** 所有贴纸适配器*/
	FilterListAdapter 	mainAdapter;
	/**
	 * Each adapter is created on the first call of its show method and reused after that, so its
	 * sticker list is filled only once.
	 */
	private FilterListAdapter faceAdapter,
										moodAdapter;
	
	/** 视图所需展示的贴纸View*/
	List mainStickers = new ArrayList();
	private List faceStickers =new ArrayList();
	private List moodStickers =new ArrayList();
	
	/** 动态添加指示器*/
	private void buildPointIndicators(int length){
		// The dot container is looked up on first use; removing the old dots first keeps exactly
		// one dot per sticker when switching lists.
		if(pointLayout == null)
			 pointLayout = (LinearLayout) findViewById(R.id.repair_gallery_point_linear);
		pointLayout.removeAllViews();
       for(int i = 0; i < length ; i++){
           ImageView pointView = new ImageView(this);
           LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                      LinearLayout.LayoutParams.WRAP_CONTENT,
                                      LinearLayout.LayoutParams.WRAP_CONTENT);
           params.setMargins(5, 0, 5, 0);
           pointView.setLayoutParams(params);
           pointView.setBackgroundResource(R.drawable.test_feature_point);
           pointLayout.addView(pointView);
       }
      updatePointSelection();
	}
	
	/**显示位图到GPUImageView*/
	private void showBitmap(Bitmap bitmap){
		// Falls back to the screen height when the "sufH" extra is missing; the target height adds
		// twice the status bar height, so sufH 1000 with a 50 px status bar gives 1100.
		int sufH = getIntent().getIntExtra("sufH", AppUtils.getScreenHeight(this));
		
		canvasBitmap = bitmap;	
		 // The scaled copy replaces the field, so canvasBitmap is the bitmap the camera-mode merge
		 // later draws on.
		 canvasBitmap = BitmapUtils.scaleBitmap(canvasBitmap, AppUtils.getScreenWidth(this),
								sufH+AppUtils.getStatusBarHeight(this)*2);
		gpuImageView.setImage(canvasBitmap);
		takePhotoImageView.setVisibility(View.VISIBLE);
		takePhotoImageView.setImageBitmap(canvasBitmap);
	}
	
	/**显示选取的图片到GPUImageView*/
	private void showPickedImage(Uri uri){
		// The URI goes straight to GPUImageView, so canvasBitmap is not set here; the album merge
		// reads the view's current bitmap instead.
		gpuImageView.setImage(uri);
	}
	
	/** 初始化UI中显示的视图*/
	private void initViews(){
		stickersScrollView = (HorizontalScrollView)findViewById(R.id.stickers_scrollview);
		stickersLayout = (LinearLayout)findViewById(R.id.stickers);
		
		// 自动添加贴纸类型views
		for(int i = 0 ; i < 3 ; i++){
			StickerView stickerView = null ;
			switch(i+1){
			case 1 :
				stickerView = new StickerView(this, "chengzhang_click");
				break;
				
			case 2 :
				stickerView = new StickerView(this, "biaoqing");
				break;
				
			case 3 :
				stickerView = new StickerView(this, "tianqi");
				break;
			
			default :
					break;
			}
			stickerView.setOnClickListener(new StickerTagClickListener(this));
			stickersLayout.addView(stickerView, i);
		}
		
		gpuImageView = (GPUImageView)findViewById(R.id.gpuimage);
		bottomLayout = (RelativeLayout)findViewById(R.id.bottomRelativeLayout);
		weeksView = (BKPregnatWeeks) findViewById(R.id.weeks_RelativeLayout);
		weeksView.setWeeks(pregnancyWeek+"");
		weeksView.setDays(timePeriod);
		
		albumImageView = (ImageView) findViewById(R.id.Album_ImageView);
		albumImageView.setOnTouchListener(AppUtils.darkenTouchListener);
		albumImageView.setOnClickListener(this);
		
		centerImageView = (ImageView)findViewById(R.id.center_ImageView);
		centerImageView.setOnClickListener(this);
		centerImageView.setOnTouchListener(AppUtils.darkenTouchListener);
		
		stickersImageView = (ImageView)findViewById(R.id.stickers_ImageView);
		stickersImageView.setOnClickListener(this);
		stickersImageView.setOnTouchListener(AppUtils.darkenTouchListener);
		stickerGallery = (BKSingleScreenGallery)findViewById(R.id.stickers_Gallery);
		stickerGallery.setOnTouchListener(new TouchHideListener(this));
		takePhotoImageView = (ImageView)findViewById(R.id.takePhototImageView);
		
		// The tag is read only after all views are found, because both branches below use them.
		activityTag = getIntent().getIntExtra("activityTag", TAG_CAMERA);

		// 由activityTag决定初始化
		if(activityTag == TAG_CAMERA){
			takePhotoImageView.setVisibility(View.VISIBLE);
			stickerGallery.setVisibility(View.GONE);
			weeksView.setVisibility(View.GONE);
			
			frontBitmap = photoCache.getFrontBitmap() ;
			backBitmap = photoCache.getBackBitmap() ;
			originalBitmap = photoCache.getOriginalBitmap() ;
			// With no original photo the activity closes; otherwise the back layer is added before
			// the front layer, so the front one draws on top in bottomLayout.
			if(originalBitmap != null ){
				backLayerView= new RotatableBitmapView(this, backBitmap, photoCache.getBackPoint());
				backLayerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
				bottomLayout.addView(backLayerView);
				frontLayerView = new RotatableBitmapView(this, frontBitmap, photoCache.getFrontPoint());
				frontLayerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
				bottomLayout.addView(frontLayerView);
				showBitmap(originalBitmap);
			}else
				finish();
			// The sticker-type bar toggle is offered only in album mode.
			centerImageView.setVisibility(View.GONE);
		}else if(activityTag == TAG_ALBUM){
			centerImageView.setVisibility(View.VISIBLE);
			weeksView.setVisibility(View.VISIBLE);
			Intent picker = new Intent(Intent.ACTION_PICK);
			picker.setType("image/*");
			// Request code 1 is the code onActivityResult treats as the picked image; that result
			// arrives after initViews returns, so the sticker setup below runs first.
			startActivityForResult(picker, 1);
			// Restores the type chosen earlier; children 0 to 2 of stickersLayout match types 0 to
			// 2, and any other value leaves the gallery without an adapter.
			stickerType = photoCache.getStickerType();
			switch(stickerType){
			case 0 :
				showMainStickers();
				((StickerView)stickersLayout.getChildAt(0)).select();
				break ;
				
			case 1 :
				showFaceStickers();
				((StickerView)stickersLayout.getChildAt(1)).select();
				break ;
				
			case 2 :
				showMoodStickers();
				((StickerView)stickersLayout.getChildAt(2)).select();
				break ;
				
			default :
					break ;
			}
			
			stickerGallery.setSelection(photoCache.getSelectedPosition());
			// The cached choice is reset to type 0, position 0 after use, so a later entry with no
			// new choice starts on the first growth sticker.
			photoCache.setSelectedPosition(0);
			photoCache.setStickerType(0);
			stickerGallery.setAnimationDuration(500);
			stickerGallery.setOnItemSelectedListener(new ItemSelectedListener(this));
		}
	}
	
	 /** 判断是否解锁*/
	final boolean isStickerUnlocked(int position){
		// Picks the list by stickerType and reports that entry's isBuied flag; a null entry or a
		// type outside 0 to 2 counts as locked, and a position outside the list throws from get.
		boolean isBuied = false ;
		switch(stickerType){
			case 0:
				BaseStickerView view = (BaseStickerView)mainStickers.get(position);
				if(view != null)
					isBuied = view.isBuied();
				break ;
				
			case 1 :
				view = (BaseStickerView)faceStickers.get(position);
				if(view != null)
					isBuied = view.isBuied();
				break ;
				
			case 2 :
				view = (BaseStickerView)moodStickers.get(position);
				if(view != null)
					isBuied = view.isBuied();
				break ;
		}
		return isBuied ;
	}
		
	/** 显示成长贴纸*/
	final void showMainStickers(){		
		// The five growth stickers are always built in this order, so their positions in
		// mainStickers are fixed; only WeekTreeView also gets the purchase flag from the
		// "paymentInfo" preferences, read once at creation.
		if(mainAdapter == null){
			LoadingStickerView  loadingView = new LoadingStickerView(BKPregnantProcessPhotoActivity.this, pregnancyWeek);
			mainStickers.add(loadingView);
			BaopaLoadingView baopaLoadingView = new BaopaLoadingView(BKPregnantProcessPhotoActivity.this, pregnancyWeek);
			mainStickers.add(baopaLoadingView);
			MusicIconStickerView musicIconView = new MusicIconStickerView(BKPregnantProcessPhotoActivity.this, pregnancyWeek);
			mainStickers.add(musicIconView);
			boolean isBuy = getSharedPreferences("paymentInfo", MODE_PRIVATE).getBoolean("isBuy", false);
			WeekTreeView weekTreeView = new WeekTreeView(BKPregnantProcessPhotoActivity.this, pregnancyWeek,isBuy);
			mainStickers.add(weekTreeView);
			HugLoadingView hugLoadingView = new HugLoadingView(BKPregnantProcessPhotoActivity.this, pregnancyWeek,timePeriod);
			mainStickers.add(hugLoadingView);
			mainAdapter = new FilterListAdapter(this, this,mainStickers);
			stickerGallery.setAdapter(mainAdapter);
		}else{
			stickerGallery.setAdapter(mainAdapter);
		}
		// stickerType is set after the adapter swap so the unlock check and the capture methods
		// read the list now shown; the dots are then rebuilt to match its size.
		stickerType = 0;
		buildPointIndicators(mainStickers.size());
	}
	
	/** 显示表情贴纸*/
	final void showFaceStickers(){
		if(faceAdapter == null){
			
			// One face sticker is made per entry of AppUtils.emotionIcons, so the gallery length
			// equals that array's length.
			for(int i = 0 ; i < AppUtils.emotionIcons.length ; i++){
				Integer resource = AppUtils.emotionIcons[i];				
				MusicStickerView musicStickerView = new MusicStickerView(BKPregnantProcessPhotoActivity.this);
				musicStickerView.setFaceImage(resource);
				faceStickers.add(musicStickerView);
			}
			
			faceAdapter = new FilterListAdapter(this, this,faceStickers);
			stickerGallery.setAdapter(faceAdapter);
		}else{
			stickerGallery.setAdapter(faceAdapter);
		}
		stickerType = 1 ;
		buildPointIndicators(faceStickers.size());
	}
	
	/** 显示心情（天气）贴纸*/
	final void showMoodStickers(){
		if(moodAdapter == null){
			// Same as the face list, with one sticker per entry of AppUtils.weatherIcons.
			for(int i = 0 ; i < AppUtils.weatherIcons.length ; i++){
				Integer resource = AppUtils.weatherIcons[i];				
				MusicStickerView musicStickerView = new MusicStickerView(BKPregnantProcessPhotoActivity.this);
				musicStickerView.setFaceImage(resource);
				moodStickers.add(musicStickerView);
			}
			
			moodAdapter = new FilterListAdapter(this, this, moodStickers);
			stickerGallery.setAdapter(moodAdapter);
		}else{
			stickerGallery.setAdapter(moodAdapter);
		}
		stickerType = 2 ;
		buildPointIndicators(moodStickers.size());
	}
	
	/** 获取即将被保存的贴纸视图位图*/
	private Bitmap getCurrentStickerBitmap(){
		// Returns null when stickerType is outside 0 to 2; the caller passes the result straight
		// to RotatableBitmapView.
		Bitmap bitmap = null ;
		switch(stickerType){
			case 0 : 
				bitmap = ((BaseStickerView)mainStickers.get(selectedIndex)).captureParentBitmap();
				break;
				
			case 1 :
				bitmap = ((BaseStickerView)faceStickers.get(selectedIndex)).captureParentBitmap();
				break ;
				
			case 2 :
				bitmap = ((BaseStickerView)moodStickers.get(selectedIndex)).captureParentBitmap();
				break ;
		}
		return bitmap ;
	}
	
	/** 获取即将被保存的贴纸位置*/
	private Point getCurrentStickerPoint(){
		// A type outside 0 to 2 returns a zero Point instead of a sticker position.
		Point point = new Point() ;
		switch(stickerType){
			case 0 : 
				point = ((BaseStickerView)mainStickers.get(selectedIndex)).getPoint();
				break;
				
			case 1 :
				point = ((BaseStickerView)faceStickers.get(selectedIndex)).getPoint();
				break ;
				
			case 2 :
				point = ((BaseStickerView)moodStickers.get(selectedIndex)).getPoint();
				break ;
		}
		return point ;
	}
	
	/** 显示购买贴纸对话框*/
	final void showBuyDialog(){
		
		// googleplay 以 USD 支付
		Map usdMap=new HashMap();
		// The same product key and name go to all four payment objects; USD terms are set on
		// googlePayment and paypalPayment, and RMB terms on alipayPayment and webPayment.
		usdMap.put("price", "0.99");
		usdMap.put("currency", "USD");
		usdMap.put("name", "growth tree");

		usdMap.put("channel_id","com.beikr.pregnancycamera.emotion.growthtree");

		// paypal 以USD支付
		PaymentManager paymentManager = PaymentManager.getInstance();
		paymentManager.googlePayment.setPayInfo(usdMap);
		paymentManager.paypalPayment.setPayInfo(usdMap);
		// 支付宝 支付方式
		Map rmbMap=new HashMap();
		rmbMap.put("price", "6");
		rmbMap.put("currency", "RMB");
		rmbMap.put("name", "growth tree");
		rmbMap.put("channel_id", "com.beikr.pregnancycamera.emotion.growthtree");

		paymentManager.alipayPayment.setPayInfo(rmbMap);
		paymentManager.webPayment.setPayInfo(rmbMap);

		Double alipayPrice = Double.parseDouble("6");
		Double paypalPrice = Double.parseDouble("0.99");
		// The prices array holds the RMB price twice, then the USD price twice.
		double prices[] = { alipayPrice, alipayPrice, paypalPrice, paypalPrice };

		ArrayList payWays = new ArrayList();

		payWays.add("google");
		payWays.add("paypal");
		payWays.add("alifast");
		payWays.add("aliweb");
		String itemName[] = new String[2];
		itemName[0] = "growth tree";
		itemName[1] = "growth tree";
		// The dialog gets the product key, two item names, the four prices, null as the fifth
		// argument and the four pay way keys.
		GeekDialog.showBuyDialog(BKPregnantProcessPhotoActivity.this,
				"com.beikr.pregnancycamera.emotion.growthtree",
				itemName,
				prices,null,payWays);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // In album mode a non-OK result from any request closes the activity; in camera mode the
        // result is ignored.
        if (resultCode != RESULT_OK) {
			if( activityTag == TAG_ALBUM )
				finish();
            return;
        }

        // Results for request codes 1099 and 1082 go to the current pay object's afterPay when one
        // exists; they then also reach the switch below and fall through to
        // super.onActivityResult.
        if (requestCode == 1099) {
            GeekPayBase payObj = GeekPayManager.getInstance(BKPregnantProcessPhotoActivity.this).getPayObj();
            if (payObj != null) {
                payObj.afterPay(requestCode, resultCode, data);
            }
        }

        if (requestCode == 1082) {
            GeekPayBase payObj = GeekPayManager.getInstance(BKPregnantProcessPhotoActivity.this).getPayObj();
            if (payObj != null) {
                payObj.afterPay(requestCode, resultCode, data);
            }
        }

        switch (requestCode) {
            // Code 1 is the picker started in initViews; a missing intent or URI closes the
            // activity. The resultCode check always passes here, since non-OK results returned
            // earlier.
            case 1 :
                if (resultCode == RESULT_OK) {
                    if (data != null ) {
                    		Uri parseUri = data.getData();
                    		if(parseUri!= null)
                    			 showPickedImage(parseUri);
                    		else
                    			finish();
                    } else {
                    	finish();
                    }
                } else {
                	finish();
                }
                break;

            default:
                   super.onActivityResult(requestCode, resultCode, data);
        }
    }
	
	@Override
    public void onClick(View v) {
		super.onClick(v);
		
		Intent intent = null ;
		switch(v.getId()){
			// The album button simply closes this screen.
			case R.id.Album_ImageView:
				finish();
				break ;
				
			case R.id.center_ImageView:
				// The bar is made visible before the push-in animation starts, and hidden right
				// after the push-out animation starts.
				if(stickersScrollView.getVisibility() == View.GONE){
					stickersScrollView.setVisibility(View.VISIBLE);
					stickersScrollView.setAnimation(pushInAnimation);
					pushInAnimation.start();
				}else{
					stickersScrollView.setAnimation(pushOutAnimation);
					pushOutAnimation.start();
					stickersScrollView.setVisibility(View.GONE);
				}
				break ;
				
			case R.id.stickers_ImageView :
				// 贴纸类型栏可见时先收起
				if(stickersScrollView.getVisibility() == View.VISIBLE){
					stickersScrollView.setAnimation(pushOutAnimation);
					pushOutAnimation.start();
					stickersScrollView.setVisibility(View.GONE);
				}
				// The share intent is built here but started only by the save callback.
				intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.setClass(this, BKPregnantPhotoShareActivity.class);
			    intent.putExtra("activityTag", shareTag);
				
				// isProcessed flips at the end of this case. In album mode the first click turns
				// the sticker and weeks badge into movable layers and the second merges and saves.
				// In camera mode the first click merges and saves and the second only flips the
				// flag.
				if(isProcessed){
					if(activityTag == TAG_ALBUM){
						if(!isFinishing())
							AppUtils.showLoadingDialog(BKPregnantProcessPhotoActivity.this);
						// Both layers leave no-draw mode and are invalidated before their bitmaps
						// are read for merging.
						backLayerView.setNodraw(false);
						backLayerView.invalidate();
						frontLayerView.setNodraw(false);
						frontLayerView.invalidate();
						
						gpuImageView.setVisibility(View.GONE);
						if(resultBitmap != null)
							if(!resultBitmap.isRecycled())
								resultBitmap.recycle();
						
						if(canvasBitmap != null)
							if(!canvasBitmap.isRecycled())
								canvasBitmap.recycle();
						
						if(backBitmap != null)
							if(!backBitmap.isRecycled())
								backBitmap.recycle();
						
						// After the old bitmaps are recycled, the base is read again from the GPU
						// view and the back layer from its view, so the merge uses what is on
						// screen now.
						System.gc();
						canvasBitmap = gpuImageView.getCurrentBitMap();
						backBitmap = backLayerView.getBitMap();
						
						// The handle drawable is decoded only to measure it; a layer that has not
						// been redrawn is shifted by half its size, so a 60 by 40 image moves the
						// layer 30 right and 20 down.
						Bitmap circleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_tuodong_1);
						int circleWidth = circleBitmap.getWidth()/2 ;
						int circleHeight = circleBitmap.getHeight()/2 ;
						circleBitmap.recycle();
						
						// The back layer is merged first and the front layer second, so the
						// sticker ends up above the weeks badge.
						if(backLayerView.needsRedraw){
							resultBitmap = BitmapUtils.mergeBitmap(canvasBitmap, backBitmap, backLayerView.getLeft(), backLayerView.getTop());
						}else{
							 resultBitmap = BitmapUtils.mergeBitmap(canvasBitmap, backLayerView.getBitMap(), backLayerView.getLeft()+circleWidth, backLayerView.getTop()+circleHeight);
						}
						
						if(frontLayerView.needsRedraw){
							resultBitmap = BitmapUtils.mergeBitmap(resultBitmap, frontLayerView.getBitMap(), 
								frontLayerView.getLeft() , frontLayerView.getTop());
						}else{
							resultBitmap = BitmapUtils.mergeBitmap(resultBitmap, frontLayerView.getBitMap(), 
									frontLayerView.getLeft()+circleWidth , frontLayerView.getTop()+circleHeight);
						}
						
						// Once merged, the layers are hidden and their bitmaps released, and the
						// preview ImageView shows the result while it is saved.
						frontLayerView.setVisibility(View.GONE);
						backLayerView.setVisibility(View.GONE);
						frontLayerView.recycleBitmaps();
						backLayerView.recycleBitmaps();
						
						takePhotoImageView.setImageBitmap(resultBitmap);
						takePhotoImageView.setVisibility(View.VISIBLE);
						
						// The file name is the current time in milliseconds plus .jpg;
						// ShareCallback closes the loading dialog and opens the share screen with
						// the saved path.
						saveBitmapAsync(resultBitmap,AppUtils.photosFolder, System.currentTimeMillis() + ".jpg",
								this, new ShareCallback(BKPregnantProcessPhotoActivity.this, intent));
					}
				}else{
					if(activityTag == TAG_ALBUM){
						// A locked sticker shows the purchase prompt and breaks out before
						// isProcessed flips, so the next click runs this check again.
						if(!isStickerUnlocked(selectedIndex)){
							AlertDialog dialog = new AlertDialog.
											Builder(this).
											setTitle(R.string.stickers_tree_dialog_title).
											setMessage(R.string.stickers_tree_dialog_message).
											setNeutralButton(R.string.stickers_tree_dialog_cancle, new CancelDialogListener(this)).
											setPositiveButton(R.string.stickers_tree_dialog_sure, new DismissDialogListener(this)).create();
							dialog.show();
							break ;
						}else{
							// The controls are hidden but not removed, so weeksView keeps its
							// layout and captureView and getPoint still work on it.
							weeksView.setVisibility(View.INVISIBLE);
							stickerGallery.setVisibility(View.INVISIBLE);
							centerImageView.setVisibility(View.INVISIBLE);
							pointLayout.setVisibility(View.INVISIBLE);
							
							if(backBitmap != null)
								if(!backBitmap.isRecycled())
									backBitmap.recycle();
							if(frontBitmap != null)
								if(!frontBitmap.isRecycled())
									frontBitmap.recycle();
							
							// The weeks badge becomes the back layer and the selected sticker the
							// front layer, each placed at its current point and added back first
							// so the sticker draws on top.
							backBitmap = BitmapUtils.captureView(weeksView);
							frontBitmap = getCurrentStickerBitmap();
							
							frontLayerView = new RotatableBitmapView(this, frontBitmap, getCurrentStickerPoint());
							frontLayerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
							backLayerView = new RotatableBitmapView(this, backBitmap,weeksView.getPoint() );
							backLayerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH); 
							
							bottomLayout.addView(backLayerView);
							bottomLayout.addView(frontLayerView);
						}
					}else if(activityTag == TAG_CAMERA){
						// Camera mode merges straight onto canvasBitmap at each layer's left and
						// top, without the handle offset used in album mode.
						if(!isFinishing())
							AppUtils.showLoadingDialog(BKPregnantProcessPhotoActivity.this);
						
						backLayerView.setNodraw(false);
						backLayerView.invalidate();
						frontLayerView.setNodraw(false);
						frontLayerView.invalidate();
						
						gpuImageView.setVisibility(View.GONE);
						
						if(resultBitmap != null)
							if(!resultBitmap.isRecycled())
								resultBitmap.recycle();
						
						resultBitmap = BitmapUtils.mergeBitmap(canvasBitmap, backLayerView.getBitMap(), backLayerView.getLeft(), backLayerView.getTop());
						resultBitmap = BitmapUtils.mergeBitmap(resultBitmap, frontLayerView.getBitMap(), 
								frontLayerView.getLeft() , frontLayerView.getTop());
						
						frontLayerView.setVisibility(View.GONE);
						backLayerView.setVisibility(View.GONE);
						frontLayerView.recycleBitmaps();
						backLayerView.recycleBitmaps();
						
						saveBitmapAsync(resultBitmap,AppUtils.photosFolder, System.currentTimeMillis() + ".jpg",
								this, new ShareLaunchCallback(BKPregnantProcessPhotoActivity.this, intent));
					}
				}
				
				isProcessed = !isProcessed ;
				break ;
		}
    }
	
	/**
	 * Resets the previously highlighted dot, then highlights the dot at the gallery's selected
	 * position; if no dot exists there, getChildAt returns null and nothing is highlighted.
	 */
	public void updatePointSelection(){
		int pos = stickerGallery.getSelectedItemPosition();
		 LinearLayout pointLinear = (LinearLayout) findViewById(R.id.repair_gallery_point_linear);
		View view = pointLinear.getChildAt(pos);
		if(selectedPointView != null)
				 selectedPointView.setBackgroundResource(R.drawable.test_feature_point);
		 if(view != null){
			 ImageView img = (ImageView) view;
			 img.setBackgroundResource(R.drawable.test_feature_point_cur);
			 selectedPointView = img ;
		 }
	}
	
	/**
	 * Starts a SaveBitmapTask with the bitmap, folder, name and callback; the callback, not this
	 * method, carries the flow on once the file is written.
	 */
	public void saveBitmapAsync(Bitmap bitmap, String path, String fileName,
			Context context, OnSaveCompleteListener callback) {
		new SaveBitmapTask(BKPregnantProcessPhotoActivity.this, bitmap, path, fileName, context,
				callback).execute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bkpregnant_process_photo);
		// photoCache, the animations and the preference values must all be set before initViews,
		// which reads each of them.
		photoCache = appContext.photoCache;
		ActivityStack.getInstance().addActivity(this);
		
		pushInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
		pushOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_down_out);
		userPrefs = getSharedPreferences("UserInfo" , MODE_PRIVATE);
		pregnancyWeek = userPrefs.getInt("week", 1);
		timePeriod = userPrefs.getLong("time_period", 0);
		
		PaymentManager.getInstance().initResources(this);
		
		// The receiver registered here listens for the payment broadcast action and is
		// unregistered in onDestroy.
		paymentReceiver = new BuyStatusReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.drareto.payment");
		registerReceiver(paymentReceiver,filter);
		
	    initViews();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		// Cached bitmaps are recycled and cleared so a later screen cannot reuse them; in camera
		// mode the fields below may hold the same objects, which is why each field is checked with
		// isRecycled before recycling.
		if(photoCache.getOriginalBitmap() != null){
			photoCache.getOriginalBitmap().recycle();
			photoCache.setOriginalBitmap(null);
		}
		
		if(photoCache.getFrontBitmap() != null){
			photoCache.getFrontBitmap().recycle();
			photoCache.setFrontBitmap(null);
		}
		
		if(photoCache.getBackBitmap() != null){
			photoCache.getBackBitmap().recycle();
			photoCache.setBackBitmap(null);
		}
		
		if(photoCache.getFrontPoint() != null)
			photoCache.setFrontPoint(null);
		if(photoCache.getBackPoint() != null)
			photoCache.setBackPoint(null);
		
		if(frontBitmap != null)
			if(!frontBitmap.isRecycled()){
				frontBitmap.recycle();
				frontBitmap = null ;
			}
		
		if(backBitmap != null)
			if(!backBitmap.isRecycled()){
				backBitmap.recycle();
				backBitmap = null ;
			}
		
		if(originalBitmap != null)
			if(!originalBitmap.isRecycled()){
				originalBitmap.recycle();
				originalBitmap = null ;
			}
		
		if(resultBitmap != null)
			if(!resultBitmap.isRecycled()){
				resultBitmap.recycle();
				resultBitmap = null ;
			}
			
		if(canvasBitmap != null)
			if(!canvasBitmap.isRecycled()){
				canvasBitmap.recycle();
				canvasBitmap = null ;
			}
		
		unregisterReceiver(paymentReceiver);
	}

	/**
	 * Required by GPUImage.OnPictureSavedListener; saving here goes through saveBitmapAsync
	 * instead, so this stays empty.
	 */
	@Override
	public void onPictureSaved(Uri uri) {
	}
	
	BuyStatusReceiver paymentReceiver ;
}
