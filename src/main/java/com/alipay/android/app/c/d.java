package com.alipay.android.app.c;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that reports the download progress to the listener
 */
class d extends Handler {
	WeakReference a;
	boolean b=false;

	/**
	 * Holds the task weakly, so a pending message does not keep it alive.
	 */
	d(Looper l, a_2 task) {
		super(l);
		a = new WeakReference(task);
	}

	@Override
	public void handleMessage(Message msg) {
		if (((a_2) a.get()).e != null) {
			try {
				// Stays 50 unless a is set. When a is set it is a() over b() times 100, e.g. 300
				// of 1200 gives 25. A finished task without a reports 100.
				float percent = 50;
				if (((a_2) a.get()).a) {
					percent = 100L * ((a_2) a.get()).f.a() / ((a_2) a
							.get()).f.b();
				} else if (((a_2) a.get()).f.c()) {
					percent = 100;
				}
				if (((a_2) a.get()).f.c()) {
					// b ensures downloadSucess fires at most once per handler.
					if(percent == 100 && !b){
						((a_2) a.get()).e.downloadSucess();
						b=true;
					}else if(percent > 100){
						((a_2) a.get()).e();
						((a_2) a.get()).e.downloadFail();
					}else if(!b){
						((a_2) a.get()).e.downloadFail();
					}
				} else {
					((a_2) a.get()).e.downloadProgress(percent);
				}

			} catch (Exception e) {
				((a_2) a.get()).e.downloadFail();
			}
		}
	}
}
