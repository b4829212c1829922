/*
 * A share panel that inflates a layout with a description text and a non-scrolling grid, and fills
 * the grid through a ShareAdapter backed by a list of item maps. Each item is a Map whose "logo"
 * key holds a drawable resource id and whose "des" key holds its label. The list either comes from
 * the caller or is built by buildShareItems from the locale's region code. buildShareItems reuses
 * the same list object, so the adapter, created once, keeps pointing at it. A ButtonAdder listener
 * can be stored and read back through its getter and setter.
 */
package com.drareto.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drareto.image.BitmapUtils;
import com.drareto.drareto.R;
import com.drareto.tools.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BKShareView extends RelativeLayout{
    LayoutInflater inflater;
    //sharesLayout for share views
    RelativeLayout sharesLayout;
    int screenWidth=0;
    /**
     * Holds the Map items with logo and des keys. The adapter holds this same object, so it is
     * cleared and refilled in place rather than replaced.
     */
    List shareItems;
    ShareAdapter adapter;
    ButtonAdder listener;
    TextView desTextView;
    NoScrollGridView gridView;
    int itemOffset=0;
    Context context;

    public BKShareView(Context context) {
        super(context);
        inflater=LayoutInflater.from(context);
        this.context=context;
        initViews();
    }

    public BKShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater=LayoutInflater.from(context);
        this.context=context;
        initViews();
    }


    public BKShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater=LayoutInflater.from(context);
        this.context=context;
        initViews();
    }
    /**
     * The list is assigned before initViews, so the default items are not built and the adapter
     * shows this list. A later buildShareItems clears and refills this same list.
     */
    public BKShareView(Context context, List shareItems) {
        super(context);
        inflater=LayoutInflater.from(context);
        this.context=context;
        this.shareItems=shareItems;
        initViews();
    }


    /**
     * Needs inflater and context, which every constructor sets before calling this.
     */
    private void initViews(){
        inflater.inflate(R.layout.bkshareview,this);
        sharesLayout=(RelativeLayout)findViewById(R.id.sharesLayout);
        screenWidth= AppUtils.getScreenWidth(context);
        Bitmap bitmap=BitmapUtils.loadBitmap(context, R.drawable.btn_fx_fb_1);
        bitmap.getWidth();
        bitmap.recycle();
        desTextView=(TextView)findViewById(R.id.desTextView);
        gridView=(NoScrollGridView) findViewById(R.id.shareItem_gridView);
        // Default items are built only when no list was passed in; otherwise the adapter shows
        // the list given.
        if(shareItems==null){
            buildShareItems(getRegionCode(context));
        }else{
            adapter=new ShareAdapter(this, this.context,shareItems);
        }
        // By this point either branch has created the adapter, because buildShareItems makes one
        // when none exists yet.
        gridView.setAdapter(adapter);
    }

    /**
     * distinguishes the region based on the phone locale
     * @param context
     * @return 0 if the locale country is CN or TW, 1 otherwise
     */
    public int getRegionCode(Context context){
        // Example: a locale with country "TW" gives 0, while "US" or "GB" gives 1.
        int regionCode=0;
        if(!context.getResources().getConfiguration().locale.getCountry().equals("CN")&&!context.getResources().getConfiguration().locale.getCountry().equals("TW")){
            regionCode=1;
        }
        return regionCode;
    }
    /**
     * The order of the adds defines the grid positions. Region 0 yields six items (sina, tencent,
     * qzone, wechat, the extra item, google), and any other code yields five.
     */
    public void buildShareItems(int regionCode){
        if(shareItems==null){
            shareItems=new ArrayList<Map>();

        }else {
            // Clearing keeps the adapter, and any caller that passed the list in, looking at the
            // same object.
            shareItems.clear();
        }

       //sina
        Map sinaItem=new HashMap();
        sinaItem.put("logo",R.drawable.btn_fx_sina_1);
        sinaItem.put("des",getResources().getString(R.string.share_sina_weibo));
        shareItems.add(sinaItem);
        //tencent weibo
        Map tencentItem=new HashMap();
        tencentItem.put("logo", R.drawable.btn_fx_qq_1);
        tencentItem.put("des", getResources().getString(R.string.share_tencent_weibo));
        shareItems.add(tencentItem);
        //qzone
        Map qzoneItem=new HashMap();
        qzoneItem.put("logo",R.drawable.btn_fx_qqkj_1);
        qzoneItem.put("des", getResources().getString(R.string.share_QZone));
        shareItems.add(qzoneItem);
        //wechat
        Map wechatItem=new HashMap();
        wechatItem.put("logo",R.drawable.btn_fx_weixin_1);
        wechatItem.put("des",getResources().getString(R.string.share_wechat));
        shareItems.add(wechatItem);
        // Only region 0 gets the extra item, and it is placed before google.
        if(regionCode==0){
            Map zdyItem=new HashMap();
            zdyItem.put("logo",R.drawable.btn_fx_zdy_1);
            zdyItem.put("des",getResources().getString(R.string.share_huaiyunzongdongyuan));
            shareItems.add(zdyItem);
        }

        //google +
        Map googleItem=new HashMap();
        googleItem.put("logo",R.drawable.btn_fx_gg_1);
        googleItem.put("des",getResources().getString(R.string.share_goolge));
        shareItems.add(googleItem);

    // An existing adapter is kept, since it already holds the list that was just refilled.
    if(adapter==null){
        adapter=new ShareAdapter(this, this.context,shareItems);
    }
    }
    public ButtonAdder getListenter() {
        return listener;
    }

    public void setListenter(ButtonAdder listenter) {
        this.listener = listenter;
    }
}
