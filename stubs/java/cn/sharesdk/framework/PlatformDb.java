// Stand-in for ShareSDK's per-platform account store (cn.sharesdk.framework.PlatformDb), kept in SharedPreferences.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {
    private final SharedPreferences prefs;

    PlatformDb(Context context, String platformName) {
        prefs = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    public String getToken() {
        return prefs.getString("token", null);
    }

    void putToken(String token) {
        prefs.edit().putString("token", token).commit();
    }
}
