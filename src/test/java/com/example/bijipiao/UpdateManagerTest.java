/*
 * Runs the whole update flow against a local HTTP server, with the real download thread. update
 * waits by sleeping and idling the main looper until an activity has started or a toast has
 * appeared, giving up after 200 rounds of 25 ms (about 5 s). One test serves three bytes and
 * checks that the install intent points at x.apk holding those bytes. The other targets a port
 * that was just freed, so the download fails, the failure toast shows and no intent is started.
 */
package com.example.bijipiao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	/** Starts the app, has the page ask for the update, presses the update button and waits for the download's end. */
	static MainActivity update(String url) throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.MyHandler h = MainActivityTest.handler(a, R.id.webMain);
		h.update(url, "x.apk", "发现新版本");
		// Runs the posted doUpdate task so the confirm dialog exists.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 200 && shadowOf(a).peekNextStartedActivity() == null && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return a;
	}

	@Test
	public void downloadsAndOffersInstall() throws Exception {
		// Port 0 takes any free port; the server answers on its own threads, so the app's download
		// thread can reach it while the test waits.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// A declared length of 3 gives the download a content length for its progress.
			ex.sendResponseHeaders(200, 3);
			ex.getResponseBody().write(new byte[] { 1, 2, 3 });
			ex.close();
		});
		server.start();
		try {
			MainActivity a = update("http://127.0.0.1:" + server.getAddress().getPort() + "/x.apk");
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			assertEquals("application/vnd.android.package-archive", i.getType());
			assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(i.getData().getPath()).toPath()));
			assertEquals("x.apk", i.getData().getLastPathSegment());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void failedDownloadToastsAndOffersNothing() throws Exception {
		int port;
		// Binds a free port and closes it at once, leaving a port number that nothing is expected
		// to listen on.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		MainActivity a = update("http://127.0.0.1:" + port + "/x.apk");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("下载失败"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
