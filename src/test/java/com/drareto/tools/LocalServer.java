package com.drareto.tools;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

/**
 * Starts the stand-in server (stubs/server/StandInServer.java) once per test JVM on a free loopback
 * port and points ApiClient at it.
 */
public class LocalServer {
	private static Process process;
	private static int port;

	/** Starts the server if needed and sets {@link ApiClient#serverAddress} to it; call from a test or @Before. */
	public static synchronized void start() throws Exception {
		if (process == null || !process.isAlive()) {
			try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				port = free.getLocalPort();
			}
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			process = new ProcessBuilder(java, "stubs/server/StandInServer.java", String.valueOf(port))
					.redirectErrorStream(true).redirectOutput(new File(System.getProperty("java.io.tmpdir"), "stand-in-server.log")).start();
			final Process started = process;
			Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
			for (int i = 0; ; i++) {
				try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
					break;
				} catch (Exception e) {
					if (i > 300 || !process.isAlive()) throw new IllegalStateException("stand-in server did not start");
					Thread.sleep(100);
				}
			}
		}
		ApiClient.serverAddress = "http://127.0.0.1:" + port + "/";
	}

	/** Runs the main looper until the condition holds (a worker thread's reply has been handled); fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(50);
		}
		throw new AssertionError("condition not met within 10 s");
	}
}
