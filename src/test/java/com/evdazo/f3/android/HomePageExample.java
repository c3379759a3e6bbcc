package com.evdazo.f3.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdazo.f3.android.module.shelld.HomePage;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example, not a test: Robolectric plays the host, HomePage is launched against the
 * stand-in server, the texts on screen are printed and a screenshot goes to target/homepage.png.
 * Run it with: mvn -B test -Dtest=HomePageExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePageExample {

	@Test
	public void run() throws Exception {
		// Started first so f3.server is set before HomePage makes its first request.
		System.out.println("stand-in server: " + Stub.start());
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().visible().get();
		// Waits until HomePage has built its buttons from the reply.
		Stub.waitFor(() -> false == home.isFinishing() && home.btnJsonList.size() > 0);
		// The condition never holds, so this always runs the looper for the full 300 rounds, at
		// least 15 s. That gives late work time to finish before the screenshot.
		Stub.waitFor(() -> false);
		View root = home.getWindow().getDecorView();
		printTexts(root);
		// createBitmap rejects a zero width or height, so the decor view must already be laid out,
		// which visible() brings about.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/homepage.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/homepage.png");
	}

	private static void printTexts(View v) {
		// INVISIBLE and GONE views are skipped together with all their children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("screen text: " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
