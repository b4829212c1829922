/*
 * Static helpers that post text and images to social platforms through ShareSDK, plus a Qzone path
 * that calls the Tencent SDK on a new thread and reports back through a Handler. initShareSdk and,
 * for Qzone, initTencent set up the libraries; the static tencentClient is the state shared with
 * QzoneShareTask. shareByPlatformType chooses a share method from an integer type, numbered
 * according to getRegion's locale result, while getPlatformId maps a platform object back to an
 * integer. Token helpers read a platform's stored login, and postTopic passes a file upload to
 * ApiClient.
 */
package com.drareto.feedback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.instagram.Instagram.ShareParams;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.drareto.tools.ApiClient;
import com.drareto.tools.AppUtils;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ShareHelper {
    /**
     * Set only by initTencent and read by QzoneShareTask on its worker thread.
     */
    public static Tencent tencentClient;
    /**
     * Type codes compared only in the region-0 branch of shareByPlatformType; they are not final,
     * so reassigning one changes that dispatch.
     */
    public static int sinaWeiboType = 0;
    public static int tencentWeiboType = 1;
    public static int qzoneType = 2;
    public static int wechatType = 3;
    public static int wechatMomentsType = 4;
    public static int twitterType = 5;
    public static int facebookType = 6;
    public static int googlePlusType = 7;

    /**
     * Pairs with stopShareSdk; the share and token methods below get their platforms from ShareSDK
     * after this setup.
     */
    public static void initShareSdk(Context context) {
        ShareSDK.initSDK(context);
    }

    /**
     * Each call replaces the shared client, and later Qzone shares use whichever client was set
     * last.
     */
    public static void initTencent(Context context,String appID) {
        tencentClient = Tencent.createInstance(appID, context);
    }

    /**
     * Each call starts a new thread, so the Tencent call does not block the caller and its outcome
     * comes back only as messages on handler.
     */
    private static void shareInBackground(Bundle params, Activity activity, Handler handler) {
        Thread shareThread = new Thread(new QzoneShareTask(activity, params, handler));
        shareThread.start();
    }

    public static void stopShareSdk(Context context) {
        ShareSDK.stopSDK(context);
    }

    public static void shareImageToSinaWeibo(Context context, String text, String thumbImage,
                                             PlatformActionListener listener) {
        ShareParams sp = new ShareParams();
        sp.setText(text);
        sp.setImagePath(thumbImage);

        Platform sina = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        // The listener is set before share so this share's result reaches it.
        sina.setPlatformActionListener(listener);
        sina.share(sp);
    }

    public static void shareTextToSinaWeibo(Context context, String text,
                                            PlatformActionListener listener) {
        // Same as shareImageToSinaWeibo, but no image path is set.
        ShareParams sp = new ShareParams();
        sp.setText(text);
        Platform sina = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        sina.setPlatformActionListener(listener);
        sina.share(sp);
    }

    public static void shareToQzone(final Activity activity, int region, String title,
                                    String summary,
                                    String url, String thumbImage, final Handler handler) {
        Bundle params = new Bundle();
        // These Bundle keys are read by the Tencent SDK's shareToQzone.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        // imageUrl takes a list, so the single thumbnail is wrapped in a one-element ArrayList.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(thumbImage);
        params.putStringArrayList("imageUrl", imageUrls);
        // Returns at once; completion, error or cancel arrive later on handler.
        shareInBackground(params, activity, handler);
    }

    public static void shareToGooglePlus(Context context, String text, String imagePath,
                                         int platformType,
                                         PlatformActionListener listener) {
        ShareParams sp = new ShareParams();
        sp.setText(text);
        sp.setImagePath(imagePath);
        Platform plat = ShareSDK.getPlatform(context, GooglePlus.NAME);
        plat.setPlatformActionListener(listener);
        plat.share(sp);
    }

    public static void shareToWechat(Context context, int target, String text, String imagePath,
                                     PlatformActionListener listener) {
        Platform p;
        // Target 0 selects Wechat; 1 and every other value select WechatMoments, so target 7 also
        // posts to moments.
        switch (target) {
            case 0:
                p = ShareSDK.getPlatform(context, "Wechat");
                break;
            case 1:
                // share to wechat friends circle
                p = ShareSDK.getPlatform(context, "WechatMoments");
                break;
            default:
                p = ShareSDK.getPlatform(context, "WechatMoments");
                break;
        }

        ShareParams sp = new ShareParams();
        sp.setTitle("孕照总动员的的分享");
        sp.setText(text);
        // Sent as an image share built from imagePath, with the fixed title and the caller's text.
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImagePath(imagePath);
        p.setPlatformActionListener(listener);
        p.share(sp);
    }

    public static void shareToTencentWeibo(Context context, String text, String imagePath,
                                           PlatformActionListener listener) {
        ShareParams sp = new ShareParams();
        sp.setText(text);
        sp.setImagePath(imagePath);

        Platform plat = ShareSDK.getPlatform(context, TencentWeibo.NAME);
        plat.setPlatformActionListener(listener);
        plat.share(sp);
    }

    /**
     * getRegion decides which numbering applies: in region 0 the type is compared with the static
     * type fields, otherwise with the literals 0 to 6. For example, type 3 in region 0 calls
     * shareToWechat with target 1 (moments), while type 3 in any other region uses target 0
     * (Wechat). A type with no branch, such as 9, does nothing, and the listener gets no call.
     */
    public static void shareByPlatformType(Context context, String text, String imagePath, int platformType, PlatformActionListener listener) {
        if (0 == getRegion(context)) {
            if (platformType == sinaWeiboType) {
                shareImageToSinaWeibo(context, text, imagePath, listener);
            } else if (platformType == tencentWeiboType) {
                shareToTencentWeibo(context, text, imagePath, listener);
            } else if (platformType == qzoneType) {
            } else if (platformType == wechatType) {
                shareToWechat(context, 1, text, imagePath, listener);
            } else if (platformType == wechatMomentsType) {

            } else if (platformType == twitterType) {
                shareToGooglePlus(context, text, imagePath, platformType, listener);
            } else if (platformType == facebookType) {
                shareToGooglePlus(context, text, imagePath, platformType, listener);
            } else if (platformType == googlePlusType) {
                shareToGooglePlus(context, text, imagePath, platformType, listener);
            }
        } else {
            // This numbering matches getPlatformId's non-zero region, where Twitter, Facebook and
            // GooglePlus are 4, 5 and 6 instead of 5, 6 and 7.
            if (platformType == 0) {
                shareImageToSinaWeibo(context, text, imagePath, listener);
            } else if (platformType == 1) {
                shareToTencentWeibo(context, text, imagePath, listener);
            } else if (platformType == 2) {
            } else if (platformType == 3) {
                shareToWechat(context, 0, text, imagePath, listener);
            } else if (platformType == 4) {
                shareToGooglePlus(context, text, imagePath, platformType, listener);
            } else if (platformType == 5) {
                shareToGooglePlus(context, text, imagePath, platformType, listener);
            } else if (platformType == 6) {
                shareToGooglePlus(context, text, imagePath, platformType, listener);
            }
        }
    }

    /**
     * Returns 0 when the configured locale's country is CN or TW, otherwise 1; a US locale, for
     * example, gives 1.
     */
    public static int getRegion(Context context) {
        int region = 0;
        if (context.getResources().getConfiguration().locale.getCountry().equals("CN") || context.getResources().getConfiguration().locale.getCountry().equals("TW")) {
            region = 0;
        } else {
            region = 1;
        }
        return region;
    }

    /**
     * The region comes from AppUtils.getRegion, not from getRegion above, and it selects the
     * numbering. Wechat and WechatMoments share id 3, and an unrecognised name falls through to 0,
     * the same id as SinaWeibo.
     */
    public static int getPlatformId(Platform platform, Context context) {
        int region = AppUtils.getRegion(context);
        // Matching is by the runtime class's simple name, so a platform class with any other name
        // gets id 0.
        String name = platform.getClass().getSimpleName();

        int id = 0;
        if (0 == region) {
            if (name.equals("SinaWeibo")) {
                id = 0;
            } else if (name.equals("TencentWeibo")) {
                id = 1;
            } else if (name.equals("QZone")) {
                id = 2;
            } else if (name.equals("Wechat") || name.equals("WechatMoments")) {
                id = 3;
            } else if (name.equals("Twitter")) {
                id = 5;
            } else if (name.equals("Facebook")) {
                id = 6;
            } else if (name.equals("GooglePlus")) {
                id = 7;
            }
        } else {
            if (name.equals("SinaWeibo")) {
                id = 0;
            } else if (name.equals("TencentWeibo")) {
                id = 1;
            } else if (name.equals("QZone")) {
                id = 2;
            } else if (name.equals("Wechat") || name.equals("WechatMoments")) {
                id = 3;
            } else if (name.equals("Twitter")) {
                id = 4;
            } else if (name.equals("Facebook")) {
                id = 5;
            } else if (name.equals("GooglePlus")) {
                id = 6;
            }
        }
        return id;
    }

    /**
     * Returns the empty string when the platform is not valid, otherwise the token kept in the
     * platform's Db.
     */
    public static String getPlatformToken(Context context, String platformName) {
        String token = "";
        Platform platform = ShareSDK.getPlatform(context, platformName);
        if (platform.isValid()) {
            token = platform.getDb().getToken();
        }
        return token;
    }

    /**
     * Same validity check as getPlatformToken, without reading the token.
     */
    public static boolean isPlatformValid(Context context, String platformName) {
        Platform platform = ShareSDK.getPlatform(context, platformName);
        return platform.isValid();
    }

    /**
     * The content argument is sent as the "content" field. The handler is passed on to
     * ApiClient.uploadFile for the upload result.
     */
    public static void postTopic(String token, String content, String filePath, Handler handler) {

        List<BasicNameValuePair> pairList = new ArrayList<BasicNameValuePair>();
        pairList.add(new BasicNameValuePair("content", content));
        // The token is sent as a plain name-value pair beside the content field, and filePath
        // names the file uploaded to group/posttopic.
        pairList.add(new BasicNameValuePair("token", token));

        ApiClient.uploadFile(pairList,"group/posttopic", filePath, handler);

    }
}
