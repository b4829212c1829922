package com.alipay.android.app.c;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.app.IRemoteServiceCallback;

/**
 * Callback handed to the pay service; a() always answers false.
 */
class k extends IRemoteServiceCallback.Stub {
    final  i a;

    k(i client) {
        this.a = client;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(String packageName, String activityName, int callingPid, Bundle bundle) {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        Bundle extras = bundle == null ? new Bundle() : bundle;
        try {
            extras.putInt("CallingPid", callingPid);
            intent.putExtras(extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.setClassName(packageName, activityName);
        this.a.a.startActivity(intent);
    }

    @Override
    public void a(boolean success, String statusString) {
    }
}
