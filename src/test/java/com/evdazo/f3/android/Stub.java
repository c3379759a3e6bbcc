package com.evdazo.f3.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server (stubs/server.js) once per JVM and points f3.server at it; waits for the app's background work. */
public final class Stub {
	private Stub() {
	}

	/**
	 * synchronized, so concurrent callers start only one server. A set f3.server property,
	 * including one given on the command line, means no node process is started.
	 */
	public static synchronized String start() throws Exception {
		String url = System.getProperty("f3.server");
		if (url != null) {
			return url;
		}
		// Port "0" lets the server pick a free port. The real port is read back from its output.
		Process p = new ProcessBuilder("node", new File("stubs/server.js").getAbsolutePath(), "0")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Stops the node process when the JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		String line = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8)).readLine();
		url = "http://localhost:" + line.split(" ")[1];
		System.setProperty("f3.server", url);
		return url;
	}

	/** Calls a stub-only route (POST when body is not null) and returns the reply text. */
	public static String call(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(start() + path).openConnection();
		// Without a body this is a GET. setDoOutput makes HttpURLConnection send a POST.
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		// A 4xx or 5xx reply makes getInputStream throw, so a failing route surfaces as an
		// exception.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Runs the main looper, its clock moving with real time, until the condition holds (or 15 s pass); returns the condition. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each round advances the looper 50 ms and then sleeps 50 ms of real time. The condition
		// is checked only after idling, so at least one round always runs.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
