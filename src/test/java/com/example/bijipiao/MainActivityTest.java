package com.example.bijipiao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static String url(MainActivity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	static int shortcuts() {
		int n = 0;
		for (android.content.Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) n++;
		}
		return n;
	}

	@Test
	public void j1_launchShowsMainPageAndPreloadsOrders() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("file:///android_asset/main.htm", url(a, R.id.webMain));
		assertEquals(1, shortcuts());
		idle(2100);
		assertNull(url(a, R.id.webDingdan));
		idle(200);
		assertEquals("file:///android_asset/bijipiao_order.html", url(a, R.id.webDingdan));
		idle(2800);
		assertEquals(View.VISIBLE, a.findViewById(R.id.webMain).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.bCtrip).getVisibility());
		assertEquals(0, a.findViewById(R.id.top).getLayoutParams().height);
		assertEquals(R.drawable.o, shadowOf(((ImageView) a.findViewById(R.id.img_b)).getDrawable()).getCreatedFromResId());
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, shortcuts());
	}

	@Test
	public void j2_noNetworkShowsDialogAndLoadsNothing() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(5000);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertTrue(shadowOf(d).getMessage().toString().contains("网络连接失败"));
		assertNull(url(a, R.id.webMain));
		assertNull(url(a, R.id.webDingdan));
	}

	@Test
	public void pagesTheAppOpensAreInItsAssets() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (String u : new String[] { a.main_url, a.main_gj_url, a.order_url }) {
			a.getAssets().open(u.substring("file:///android_asset/".length())).close();
		}
	}
}
