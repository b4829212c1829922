/*
 * A status bar for a share action: it inflates a layout holding a text line and a row of logos,
 * then lets callers set the text and append one small icon per share target. A target is picked by
 * a position index paired with a mode read once from AppUtils.isForeignLocale during setup, and
 * loadIcon and getShareLabel map the same (mode, position) pair to a drawable and a string. In
 * mode 0 the index order is that of BKShareView.buildShareItems with region code 0: sina, tencent,
 * qzone, wechat, the extra item, then google. Other modes use that order without the extra item,
 * so google moves to index 4.
 */
package com.drareto.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drareto.image.BitmapUtils;
import com.drareto.drareto.R;
import com.drareto.tools.AppUtils;

public class BKShareStatusView extends RelativeLayout {
    LayoutInflater inflater;
    TextView statusTextView;
    Context context;
    //share stutus logo layout
    LinearLayout logoLayout;
    /**
     * 0 selects the tables with the extra item at index 4, and any other value selects the shorter
     * tables. Only setupViews assigns it, so a later locale change is not seen by this view.
     */
    int shareMode = 0;
    public BKShareStatusView(Context context) {
        super(context);
        this.context=context;
        // Every constructor stores the context before setupViews, which needs it for the inflater
        // and the locale check; loadIcon and addShareIcon also use it later.
        setupViews();
    }



    public BKShareStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);this.context=context;
        setupViews();
    }

    public BKShareStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);this.context=context;
        setupViews();
    }
    /**
     * Inflating with this view as the root attaches the layout to it, so the findViewById calls on
     * this view find the text line and the logo row.
     */
    private void setupViews(){
        inflater=LayoutInflater.from(context);
        inflater.inflate(R.layout.bksharestatusview,this);
        statusTextView=(TextView)findViewById(R.id.shareing_textView);
        logoLayout=(LinearLayout)findViewById(R.id.logo_Layout);
        shareMode= AppUtils.isForeignLocale(context);
    }

    /**
     * @param mode share mode, 0 or other
     * @param position index of the share target
     */
    private Bitmap loadIcon(int mode,int position){
        Bitmap logoBitmap;
        // Mode 0: positions 0-3 are the four common targets, 4 is the extra item, and 5-7 all load
        // the google drawable; any other position falls back to the sina drawable. Example: mode 0
        // with position 4 gives btn_fx_zdy_1, while mode 1 with position 4 gives btn_fx_gg_1.
        if(mode==0){
            switch (position){
                case 0://sina
                    logoBitmap= BitmapUtils.loadBitmap(context,R.drawable.btn_fx_sina_1);
                    break;
                case 1://tencent weibo
                    logoBitmap=BitmapUtils.loadBitmap(context,R.drawable.btn_fx_qq_1);
                    break;
                case 2://qzone
                    logoBitmap=BitmapUtils.loadBitmap(context,R.drawable.btn_fx_qqkj_1);
                    break;
                case 3://wechat
                    logoBitmap= BitmapUtils.loadBitmap(context,R.drawable.btn_fx_weixin_1);
                    break;
                case 4://huaiyunzongdongyuan
                    logoBitmap= BitmapUtils.loadBitmap(context,R.drawable.btn_fx_zdy_1);
                    break;
                case 5:
                    logoBitmap= BitmapUtils.loadBitmap(context,R.drawable.btn_fx_gg_1);
                    break;
                case 6:
                    logoBitmap= BitmapUtils.loadBitmap(context,R.drawable.btn_fx_gg_1);
                    break;
                case 7:
                    logoBitmap= BitmapUtils.loadBitmap(context,R.drawable.btn_fx_gg_1);
                    break;
                default:
                    logoBitmap= BitmapUtils.loadBitmap(context,R.drawable.btn_fx_sina_1);

            }
        }else {
            // With no extra item, google starts at 4 and runs through 6, and unknown positions
            // again fall back to sina.
            switch (position){
                case 0:
                    logoBitmap= BitmapUtils.loadBitmap(context,R.drawable.btn_fx_sina_1);
                    break;
                case 1:
                    logoBitmap=BitmapUtils.loadBitmap(context,R.drawable.btn_fx_qq_1);
                    break;
                case 2:
                    logoBitmap=BitmapUtils.loadBitmap(context,R.drawable.btn_fx_qqkj_1);
                    break;
                case 3:
                    logoBitmap= BitmapUtils.loadBitmap(context,R.drawable.btn_fx_weixin_1);
                    break;
                case 4:
                    logoBitmap= BitmapUtils.loadBitmap(context,R.drawable.btn_fx_gg_1);
                    break;
                case 5:
                    logoBitmap= BitmapUtils.loadBitmap(context,R.drawable.btn_fx_gg_1);
                    break;
                case 6:
                    logoBitmap= BitmapUtils.loadBitmap(context,R.drawable.btn_fx_gg_1);
                    break;
                default:
                    logoBitmap= BitmapUtils.loadBitmap(context,R.drawable.btn_fx_sina_1);

            }
        }
        return  logoBitmap;
    }
    /**
     * Follows loadIcon's table for labels, reading each string from the current resources on every
     * call. In mode 0 an unknown position falls back to the sina label, but other modes map only
     * 0-6 and return null for any other position. Index 2 uses share_QZone in mode 0 and
     * share_to_qzone otherwise.
     */
    public String getShareLabel(int mode,int position){
        String label=null;
        if(mode==0){
            switch (position){
                case 0:
                    label=getResources().getString(R.string.share_sina_weibo);
                    break;
                case 1:
                    label=getResources().getString(R.string.share_tencent_weibo);
                    break;
                case 2:
                    label=getResources().getString(R.string.share_QZone);
                    break;
                case 3:
                    label=getResources().getString(R.string.share_wechat);
                    break;
                case 4:
                    label=getResources().getString(R.string.share_huaiyunzongdongyuan);
                    break;
                case 5:
                    label=getResources().getString(R.string.share_goolge);

                    break;
                case 6:
                    label=getResources().getString(R.string.share_goolge);

                    break;
                case 7:
                    label=getResources().getString(R.string.share_goolge);
                    break;
                default:
                    label=getResources().getString(R.string.share_sina_weibo);

            }
        }else {
            switch (position){
                case 0:
                    label=getResources().getString(R.string.share_sina_weibo);
                    break;
                case 1:
                    label=getResources().getString(R.string.share_tencent_weibo);
                    break;
                case 2:
                    label=getResources().getString(R.string.share_to_qzone);
                    break;
                case 3:
                    label=getResources().getString(R.string.share_wechat);
                    break;
                case 4:
                    label=getResources().getString(R.string.share_goolge);
                    break;
                case 5:
                    label=getResources().getString(R.string.share_goolge);
                    break;
                case 6:
                    label=getResources().getString(R.string.share_goolge);
                   break;
            }
        }
        return  label;
    }
    /**
     * Appends one icon to the end of the logo row, so the row shows icons in call order and the
     * same position called twice adds two icons. The bitmap is scaled to 35x35 before it is set.
     */
    public void addShareIcon(int position){
        ImageView imageView=new ImageView(context);
        Bitmap logoBitmap=loadIcon(shareMode,position);
        logoBitmap=BitmapUtils.scaleBitmap(logoBitmap, 35.0F, 35.0F);
        imageView.setImageBitmap(logoBitmap);
        // The WRAP_CONTENT width is kept. The height is then fixed to 35 pixels, the weight is set
        // to 35, and the margins are 5 pixels on each side.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5,5,5,5);
        layoutParams.weight=35;
        layoutParams.height=35;
        imageView.setLayoutParams(layoutParams);
        logoLayout.addView(imageView);

    }
    /**
     * Replaces only the status line; the logo row is left as it is.
     */
    public void setStatusText(String text){
        statusTextView.setText(text);
    }
}
