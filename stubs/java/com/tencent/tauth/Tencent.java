// Stand-in for the Tencent open SDK client (com.tencent.tauth.Tencent): a plain posting service.
// shareToQzone reports complete when the bundle carries a summary text or an existing image file, else an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        String summary = params.getString("summary");
        boolean hasImage = false;
        ArrayList<String> images = params.getStringArrayList("imageUrl");
        if (images != null) {
            for (String path : images) {
                hasImage |= path != null && new File(path).isFile();
            }
        }
        if (appId == null || appId.length() == 0) {
            listener.onError(new UiError(-1, "no app id"));
        } else if ((summary != null && summary.length() > 0) || hasImage) {
            listener.onComplete(new Bundle());
        } else {
            listener.onError(new UiError(-2, "nothing to share"));
        }
    }
}
