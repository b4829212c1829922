package com.alipay.android.app.c;

/**
 * Download state that d reports on: the listener, whether the total size is known, and the
 * progress; e() stops it.
 */
class a {
	/** listener told by d */
	c e;
	/** the total size is known */
	boolean a;
	final Progress f = new Progress();

	/** stops the download; none runs here, so there is nothing to stop */
	void e() {
	}

	/** bytes done (a), bytes in all (b), finished (c) */
	static final class Progress {
		long done;
		long total;
		boolean finished;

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
