// Stand-in for ShareSDK's TencentWeibo platform: the plain sign-in and posting service of cn.sharesdk.framework.Platform.
package cn.sharesdk.tencent.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {
    public static final String NAME = "TencentWeibo";

    public TencentWeibo(Context context) {
        super(context);
    }
}
