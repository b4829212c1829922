// Stand-in for ShareSDK's entry class (cn.sharesdk.framework.ShareSDK): hands out the platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    /** Nothing to set up: each platform keeps its account in the app's preferences. */
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    /** A platform by its name, or null for a name this SDK doesn't know. */
    public static Platform getPlatform(Context context, String name) {
        if (SinaWeibo.NAME.equals(name)) return new SinaWeibo(context);
        if (TencentWeibo.NAME.equals(name)) return new TencentWeibo(context);
        if (QZone.NAME.equals(name)) return new QZone(context);
        if (Wechat.NAME.equals(name)) return new Wechat(context);
        if (WechatMoments.NAME.equals(name)) return new WechatMoments(context);
        if (Twitter.NAME.equals(name)) return new Twitter(context);
        if (Facebook.NAME.equals(name)) return new Facebook(context);
        if (GooglePlus.NAME.equals(name)) return new GooglePlus(context);
        return null;
    }
}
