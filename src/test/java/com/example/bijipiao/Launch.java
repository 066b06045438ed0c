/*
 * Shows the launched app's state for a person to look at and asserts nothing. For each web view it
 * prints the resource name, whether it is visible and the last URL it loaded (null if none). Then
 * it prints each title text, noting when it is not shown, and draws the decor view into a bitmap
 * that is written as a PNG under target.
 */
package com.example.bijipiao;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The launcher's part: starts MainActivity, lets 5 s pass, prints the screen and saves its picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The main looper is paused, so this moves its clock forward and runs the startup tasks
		// that fall due within 5 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		int[] webs = { R.id.webMain, R.id.webDingdan, R.id.bCtrip, R.id.bQunar, R.id.bTaobao, R.id.bLy };
		for (int id : webs) {
			WebView w = a.findViewById(id);
			System.out.println(a.getResources().getResourceEntryName(id) + (w.getVisibility() == View.VISIBLE ? " visible " : " hidden  ")
					+ shadowOf(w).getLastLoadedUrl());
		}
		int[] texts = { R.id.txt_title, R.id.txt_b, R.id.txt_s, R.id.txt_d };
		for (int id : texts) {
			TextView t = a.findViewById(id);
			System.out.println(a.getResources().getResourceEntryName(id) + ": " + t.getText() + (t.isShown() ? "" : " (hidden)"));
		}
		View root = a.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Native graphics mode makes this draw real pixels; the size is whatever the setup's
		// layout gave the decor view.
		root.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/launch.png");
	}
}
