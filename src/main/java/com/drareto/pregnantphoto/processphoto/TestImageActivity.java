/*
 * Test screen that fills an ImageStickerView with three sample stickers, all decoded from one
 * drawable, and wires the stickers button to a save click listener. decodeBitmap supplies the
 * pixels, buildTestImages wraps them with fixed sizes and positions, and onCreate adds the view
 * and loads the items.
 */
package com.drareto.pregnantphoto.processphoto;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drareto.customviews.ImageStickerView;
import com.drareto.customviews.StickerItem;
import com.drareto.image.ClothePaths;
import com.drareto.drareto.R;

import java.io.IOException;
import java.io.InputStream;

public class TestImageActivity extends Activity {
	RelativeLayout testLayout ;
	ImageStickerView galleryView ;
	ImageView stickersImageView ;
	
    /**
     * Opens the raw resource as a stream and decodes it as RGB_565, 2 bytes per pixel instead of
     * 4; the stream is then closed, and a close failure is only printed. BitmapFactory returns
     * null if the data cannot be decoded.
     */
    public static Bitmap decodeBitmap(Context context, int resourceid) {// 解析图片方法
		  InputStream is = null;
		  BitmapFactory.Options options = new BitmapFactory.Options();

		  // 设置位图格式
		  options.inPreferredConfig = Bitmap.Config.RGB_565;

		  // 允许系统在内存不足时回收像素
		  options.inPurgeable = true;

		  // 通过一个ID或InputStream 来描述这个新的位图
		  options.inInputShareable = true;
		  Bitmap bitmap = null;

		  // 资源打开资源 转换成输入流
		  is = context.getResources().openRawResource(resourceid);

		  bitmap = BitmapFactory.decodeStream(is, null, options);// 图片转换
		  try {
			  is.close();
		  } catch (IOException e) {
			  e.printStackTrace();
		  }

		  return bitmap;
		 }
    
    /**
     * Each item is 240 by 320 and has its own x and y, the first at 120,160; items two and three
     * also get a path from ClothePaths built from a folder and file name, and all three use the
     * same drawable.
     */
    private StickerItem[] buildTestImages(){
    	StickerItem [] items = new StickerItem[3];
    	StickerItem item1 = new StickerItem() ;
    	item1.setWidth(240);
    	item1.setHeight(320);
    	item1.setX(120);
    	item1.setY(160);
    	item1.setBitmap(decodeBitmap(this, R.drawable.test));
    	items[0]=item1 ;
    	
    	StickerItem item2 = new StickerItem() ;
    	item2.setWidth(240);
    	item2.setHeight(320);
    	item2.setX(160);
    	item2.setY(200);
    	item2.setImagePath(ClothePaths.getClothePath("2014-03big"+"/"+"1393831261019"));
    	item2.setBitmap(decodeBitmap(this, R.drawable.test));
    	items[1]=item2 ;
    	
    	StickerItem item3 = new StickerItem() ;
    	item3.setWidth(240);
    	item3.setHeight(320);
    	item3.setX(280);
    	item3.setY(360);
    	item3.setImagePath(ClothePaths.getClothePath("2014-03big"+"/"+"1393831518543"));
    	item3.setBitmap(decodeBitmap(this, R.drawable.test));
    	items[2]=item3 ;
    	return items ;
    }
    
    /**
	 * 异步保存位图
	 * @param bitmap  需要保存的位图
	 * @param path	　　　图片保存的路径
	 * @param fileName　　保存的图片名称　
	 * @param context
	 * @param callback　　保存回调
	 */
	public  void saveBitmapAsync(Bitmap bitmap,String path, String fileName,
			Context context, OnSaveCompleteListener callback) {
		// Passes every argument to a new SaveTestImageTask bound to this activity.
		new SaveTestImageTask(TestImageActivity.this, bitmap, path, fileName,context, callback).execute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_image);
		testLayout = (RelativeLayout) findViewById(R.id.testR);
		galleryView = new ImageStickerView(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		galleryView.setLayoutParams(params);
		testLayout.addView(galleryView);
		// Each call builds a new array and decodes three fresh bitmaps.
		galleryView.setImages(buildTestImages());
		galleryView.setImages(buildTestImages());
		
		stickersImageView = (ImageView)findViewById(R.id.stickers_ImageView);
		// Save handling is done by SaveGpuImageClickListener, which receives this activity.
		stickersImageView.setOnClickListener(new SaveGpuImageClickListener(TestImageActivity.this));
		
	}
}
