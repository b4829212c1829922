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
	d(Looper l, a task) {
		super(l);
		a = new WeakReference(task);
	}

	@Override
	public void handleMessage(Message msg) {
		// Read once: the task may be collected while a message is queued.
		a task = (a) a.get();
		if (task != null && task.e != null) {
			try {
				// Stays 50 unless a is set. When a is set it is a() over b() times 100, e.g. 300
				// of 1200 gives 25. A finished task without a reports 100.
				float percent = 50;
				if (task.a) {
					percent = 100L * task.f.a() / task.f.b();
				} else if (task.f.c()) {
					percent = 100;
				}
				if (task.f.c()) {
					// b ensures downloadSucess fires at most once per handler.
					if(percent == 100 && !b){
						task.e.downloadSucess();
						b=true;
					}else if(percent > 100){
						task.e();
						task.e.downloadFail();
					}else if(!b){
						task.e.downloadFail();
					}
				} else {
					task.e.downloadProgress(percent);
				}

			} catch (Exception e) {
				task.e.downloadFail();
			}
		}
	}
}
