package com.alipay.android.app.c;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Download task that d reports on: fetches a url into a file on its own thread, telling d after
 * each block; e() stops it and drops the file.
 */
class a_2 extends Thread {
	/** listener told by d */
	c e;
	/** the total size is known */
	boolean a;
	final Progress f = new Progress();
	private final String url;
	private final File file;
	private final d handler;
	private volatile boolean stopped;

	a_2(String url, File file, c listener, Looper looper) {
		this.url = url;
		this.file = file;
		this.e = listener;
		this.handler = new d(looper, this);
	}

	@Override
	public void run() {
		try {
			URLConnection connection = new URL(url).openConnection();
			f.total = connection.getContentLength();
			a = f.total > 0;
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				for (int n; !stopped && (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					f.done += n;
					handler.sendEmptyMessage(0);
				}
			} finally {
				in.close();
				out.close();
			}
			f.finished = true;
			handler.sendEmptyMessage(0);
		} catch (Exception ex) {
			g.a(ex);
			file.delete();
			handler.post(new Runnable() {
				public void run() {
					e.downloadFail();
				}
			});
		}
	}

	/** stops the download and deletes the partial file */
	void e() {
		stopped = true;
		file.delete();
	}

	/** bytes done (a), bytes in all (b), finished (c) */
	static final class Progress {
		volatile long done;
		volatile long total;
		volatile boolean finished;

		long a() {
			return done;
		}

		long b() {
			return total;
		}

		boolean c() {
			return finished;
		}
	}
}
