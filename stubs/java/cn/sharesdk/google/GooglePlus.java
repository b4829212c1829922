// Stand-in for ShareSDK's GooglePlus platform: the plain sign-in and posting service of cn.sharesdk.framework.Platform.
package cn.sharesdk.google;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class GooglePlus extends Platform {
    public static final String NAME = "GooglePlus";

    public GooglePlus(Context context) {
        super(context);
    }
}
