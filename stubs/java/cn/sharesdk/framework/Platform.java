// Stand-in for ShareSDK's platform base class (cn.sharesdk.framework.Platform): a plain sign-in and posting
// service. authorize() stores a new token and reports complete; share() reports complete on a worker thread
// when the params carry text or an existing image file, else an error.
package cn.sharesdk.framework;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    public static final int SHARE_IMAGE = 2;
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_SHARE = 9;

    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        db = new PlatformDb(context.getApplicationContext(), getName());
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.getToken() != null;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void authorize() {
        String token = UUID.randomUUID().toString();
        db.putToken(token);
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("token", token);
        if (listener != null) listener.onComplete(this, ACTION_AUTHORIZING, res);
    }

    public void removeAccount() {
        db.putToken(null);
    }

    public void share(final ShareParams params) {
        new Thread() {
            public void run() {
                boolean hasText = params.text != null && params.text.length() > 0;
                boolean hasImage = params.imagePath != null && new File(params.imagePath).isFile();
                if (listener == null) return;
                if (hasText || hasImage) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                } else {
                    listener.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
                }
            }
        }.start();
    }

    public static class ShareParams {
        String text, imagePath, title;
        int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
