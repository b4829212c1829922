/*
 * Collects a feedback text and an optional gallery photo, and on the action bar's submit button
 * posts the text with a suffix through ShareHelper, showing a loading dialog meanwhile. The share
 * library reports back through the PlatformActionListener methods, which turn complete, cancel and
 * error into messages 1, 2 and 3 for FeedbackHandler. That handler, not these callbacks, touches
 * the views and dismisses the dialog. FeedbackTextWatcher reads maxWordCount, wordCountView and
 * feedbackEdit directly, which is why those fields are not private.
 */
package com.drareto.drareto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.drareto.customviews.BKActionBar;
import com.drareto.customviews.BaseActivity;
import com.drareto.customviews.ViewClickCallback;
import com.drareto.feedback.ShareHelper;
import com.drareto.image.BitmapUtils;
import com.drareto.tools.AppUtils;

import java.util.HashMap;

public class BKPregnantFeedbackActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, ViewClickCallback{
	private final static int ADD_PHOTO=100;
	
	private BKActionBar actionBar;
	private RelativeLayout editLayout;
	private ImageView choosePhotoView;
	TextView wordCountView;
	EditText feedbackEdit;
	/**
	 * Character limit read by FeedbackTextWatcher; the counter shows 134 minus the current length,
	 * so 100 typed characters show 34.
	 */
	int maxWordCount=134;
	/**
	 * Filesystem path of the chosen image; while null, submitting sends the text alone to Sina
	 * Weibo.
	 */
	private String photoPath;
	/**
	 * Scaled copy shown in the photo slot; the previous one is recycled before a new photo
	 * replaces it.
	 */
	private Bitmap photoBitmap;
	
	/**
	 * Holds this activity only weakly, so share results queued after the page closes don't keep it
	 * in memory.
	 */
	FeedbackHandler handler=new FeedbackHandler(this);
	
	private void initViews(){
		
		actionBar=(BKActionBar)findViewById(R.id.top_Bar);
		actionBar.setLister(this);
		
		editLayout=(RelativeLayout)findViewById(R.id.editLayout);
		
		choosePhotoView=(ImageView)findViewById(R.id.choosePhoto);
		choosePhotoView.setOnClickListener(this);
		choosePhotoView.setOnTouchListener(AppUtils.darkenTouchListener);
		
		wordCountView=(TextView)findViewById(R.id.wordCount);
		feedbackEdit=(EditText)findViewById(R.id.feedDesText);
		feedbackEdit.addTextChangedListener(new FeedbackTextWatcher(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bkpregnant_feedback);
		initViews();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ADD_PHOTO:
			if(resultCode==RESULT_OK){
				loadPhoto(data.getData());
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	private void loadPhoto(Uri uri){
		//选择了图片，解析图片位置
		photoPath=null;
		photoPath=AppUtils.getPathFromUri(this, uri);
		
		Drawable defaultDrawable=getResources().getDrawable(R.drawable.icon_xiangche);
		// The chosen photo is scaled to the placeholder icon's intrinsic size, so it fills the
		// same slot the default picture did.
		final int width=defaultDrawable.getIntrinsicWidth();
		final int height=defaultDrawable.getIntrinsicHeight();
		
		if(photoBitmap!=null&&!photoBitmap.isRecycled()){
			photoBitmap.recycle();
			System.gc();
		}
		
		Bitmap img=BitmapUtils.loadBitmap(this, uri);
		photoBitmap=BitmapUtils.scaleBitmap(img, width, height);
		img.recycle();
		
		choosePhotoView.setImageBitmap(photoBitmap);
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.choosePhoto:// 加载照片
			// Opens a picker for any image type; the chosen item comes back to onActivityResult
			// under ADD_PHOTO.
			Intent getImageByalbum = new Intent(Intent.ACTION_PICK);
			getImageByalbum.setType("image/*");
			startActivityForResult(getImageByalbum,ADD_PHOTO);
			break;

		default:
			break;
		}
	}


	@Override
	public void onCancel(Platform platform, int action) {
		Message msg=new Message();
		msg.what=2;
		msg.obj=platform;
		handler.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap res) {
		Message msg=new Message();
		msg.what=1;
		msg.obj=platform;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		throwable.printStackTrace();
		
		// The error message carries both the platform and the throwable, bundled in a map under
		// the keys Platform and Throwable.
		HashMap<String, Object> objMap=new HashMap<String, Object>();
		objMap.put("Platform", platform);
		objMap.put("Throwable", throwable);
		
		Message msg=new Message();
		msg.what=3;
		msg.obj=objMap;
		handler.sendMessage(msg);
	}


	@Override
	public int onViewClick(View.OnClickListener listener, int buttonId) {
		switch (buttonId) {
		case 0:
			finish();
			break;
		case 1:
			//发表反馈，取出文字，取出图片，发表完成后，弹出提示，用户点击确定后，回退到上一页面。
			String feedbackStr=feedbackEdit.getText().toString();
			// Empty text only shows a toast, skipped while the page is finishing, and starts no
			// share.
			if(feedbackStr.length()==0){
				if(!isFinishing()){
					Toast.makeText(this, R.string.feed_back_empty, Toast.LENGTH_SHORT).show();
				}
			}else{
				
				if(photoPath!=null){
					// Both paths send the text followed by @ and the feed_back_Suffix string; with
					// a photo, shareByPlatformType also gets the image path and type 0.
					ShareHelper.shareByPlatformType(this, feedbackStr+"@"+getResources().getString(R.string.feed_back_Suffix), photoPath, 0, this);
				}else{
					ShareHelper.shareTextToSinaWeibo(this, feedbackStr+"@"+getResources().getString(R.string.feed_back_Suffix), this);
				}
				// The loading dialog stays up until FeedbackHandler dismisses it on one of the
				// three share outcomes.
				AppUtils.showLoadingDialog(this);
			}
		default:
			break;
		}
		
		return 0;
	}

}
