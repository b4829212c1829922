// Stand-in for ShareSDK's Instagram platform class; the app uses only its ShareParams.
package cn.sharesdk.instagram;

import cn.sharesdk.framework.Platform;

public class Instagram {
    public static class ShareParams extends Platform.ShareParams {
    }
}
