/*
 * Drives MainActivity under Robolectric with the main looper paused, so posted and delayed work
 * runs only when idle moves its clock forward. Results are read from shadows: the last URL each
 * WebView loaded, its clients, started intents, toasts, dialogs and logs. The JavaScript bridge is
 * called directly in place of page scripts. config fills it with addresses and scripts that spell
 * their own field names, so each asserted javascript: URL shows which script and function a call
 * chose. Most tests begin with launch and config, then call bridge methods or feed page-finished
 * and URL-loading events to a view's client by hand.
 */
package com.example.bijipiao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * A query in the bb-separated form the bridge receives: departure code, departure city,
	 * arrival code, arrival city and date. QW adds a return date. Titles, outside links and
	 * screenshot names are all built from these parts.
	 */
	static final String Q = "bbSHAbb上海bbBJSbb北京bb2026-12-20";
	static final String QW = Q + "bb2026-12-27";
	static final String ASSET = "file:///android_asset/";

	/**
	 * Moves the paused main looper's clock forward by ms and runs every task due by then; idle(0)
	 * runs only tasks already due.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Null while the view has loaded nothing, which several tests assert.
	 */
	static String url(MainActivity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	static WebViewClient client(MainActivity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getWebViewClient();
	}

	static int visibility(MainActivity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	static String title(MainActivity a) {
		return ((TextView) a.findViewById(R.id.txt_title)).getText().toString();
	}

	/**
	 * The resource the image's drawable was created from, so a test can see which tab icon
	 * currently shows R.drawable.o.
	 */
	static int icon(MainActivity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static void back(MainActivity a) {
		// Calls the activity's key handler directly with a down event, skipping key dispatch.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The app as the launcher starts it, with the main page shown at 5 s and laid out. */
	static MainActivity launch() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A little past 5 s, so tasks delayed by exactly 5000 ms have surely run.
		idle(5100);
		return a;
	}

	/** The bridge that the app registered on the web view id. */
	static MainActivity.MyHandler handler(MainActivity a, int id) {
		// Looked up by the interface name handler; the same class is also registered on the site
		// views.
		return (MainActivity.MyHandler) shadowOf((WebView) a.findViewById(id)).getJavascriptInterface("handler");
	}

	/** The bridge on webMain, given the page's configuration: each address and script is named after its field. */
	static MainActivity.MyHandler config(MainActivity a) {
		String[] sites = { "ctrip", "qunar", "taobao", "ly" };
		List<String> urls = new ArrayList<>();
		// 8 keys for each of 4 sites give 32 addresses, listed key by key. ctrip_first_url is
		// entry 0, taobao_order_url is entry 26 (key 6 times 4, plus site 2), and ly_gj_url is
		// entry 31, the last.
		for (String k : new String[] { "first", "main", "gn", "gn_book", "show_gn", "login", "order", "gj" }) {
			for (String s : sites) urls.add("https://" + s + "_" + k + "_url/");
		}
		List<String> jss = new ArrayList<>();
		for (String k : new String[] { "search_gn", "gn", "show_gn", "", "search_gj", "gj", "show_gj", "search_wf", "wf", "show_wf" }) {
			// The empty key puts the two shared scripts after the 12 domestic ones, for 12 + 2 +
			// 24 = 38 scripts in all.
			if (k.isEmpty()) {
				jss.add("order_js");
				jss.add("rili_js");
			} else {
				for (String s : sites) jss.add(s + "_" + k + "_js");
			}
		}
		MainActivity.MyHandler h = handler(a, R.id.webMain);
		// BJP and bjp are the separators that set_urls and set_jss split on to fill the fields in
		// order.
		h.set_urls(String.join("BJP", urls));
		h.set_jss(String.join("bjp", jss));
		return h;
	}

	/**
	 * Counts the launcher shortcut broadcasts the application has sent so far in this run.
	 */
	static int shortcuts() {
		int n = 0;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) n++;
		}
		return n;
	}

	@Test
	public void launchShowsMainPageAndPreloadsOrders() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(ASSET + "main.htm", url(a, R.id.webMain));
		assertEquals(1, shortcuts());
		// At 2100 ms the order page has not loaded and by 2300 ms it has, so its delay lies
		// between the two.
		idle(2100);
		assertNull(url(a, R.id.webDingdan));
		idle(200);
		assertEquals(ASSET + "bijipiao_order.html", url(a, R.id.webDingdan));
		// The clock now stands at 5100 ms, past the switch to the main screen: fullscreen, the
		// welcome2 background, webMain shown, site views hidden and the top bar at zero height.
		idle(2800);
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(R.drawable.welcome2, shadowOf(a.findViewById(R.id.main).getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, visibility(a, R.id.webMain));
		assertEquals(View.GONE, visibility(a, R.id.bCtrip));
		assertEquals(0, a.findViewById(R.id.top).getLayoutParams().height);
		assertEquals(R.drawable.o, icon(a, R.id.img_b));
		// A second launch sends no further shortcut, so the count stays at 1.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, shortcuts());
	}

	@Test
	public void noNetworkShowsDialogAndLoadsNothing() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the app shows a connection-failure dialog and loads neither
		// page.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity a = launch();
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
			// Each app page, minus the asset prefix, is opened from the assets; a missing file
			// throws and fails the test.
			a.getAssets().open(u.substring(ASSET.length())).close();
		}
	}

	@Test
	public void pageConfiguration() {
		MainActivity a = launch();
		MainActivity.MyHandler h = config(a);
		assertEquals("https://ctrip_first_url/", a.ctrip_first_url);
		assertEquals("https://taobao_order_url/", a.taobao_order_url);
		assertEquals("https://ly_gj_url/", a.ly_gj_url);
		h.open_first("https://c/", "https://q/", "https://t/", "https://l/");
		// Only the first call loads the four site views; this second call still stores its
		// addresses, which is why ctrip_first_url holds the x address further down.
		h.open_first("https://x/", "https://x/", "https://x/", "https://x/");
		assertEquals("https://c/", url(a, R.id.bCtrip));
		assertEquals("https://q/", url(a, R.id.bQunar));
		assertEquals("https://t/", url(a, R.id.bTaobao));
		assertEquals("https://l/", url(a, R.id.bLy));
		// Pairs of field name===value, separated by BJP, each overwrite a single field.
		h.change_url("qunar_gn_url===https://new_qunar/BJPly_order_url===https://new_ly_order/");
		assertEquals("https://new_qunar/", a.qunar_gn_url);
		assertEquals("https://new_ly_order/", a.ly_order_url);
		// ly_search_gn_js is replaced, so the next search script begins with new_ly_js; the
		// rili_js change is not checked.
		h.change_js("ly_search_gn_js===new_ly_jsBJPrili_js===new_rili_js");
		h.bijia_search(Q, "ly");
		// A search loads a javascript: URL: the site's search script, then <site>_search with the
		// query in single quotes.
		assertEquals("javascript:new_ly_js;ly_search('" + Q + "')", url(a, R.id.bLy));
		// The site views carry the same bridge class, but these calls made from one change no
		// field, open no dialog and leave the search script as it was, as the checks below show.
		MainActivity.MyHandler site = handler(a, R.id.bCtrip);
		site.set_urls(String.join("BJP", Collections.nCopies(32, "https://other/")));
		site.change_url("qunar_gn_url===https://other/");
		site.set_jss(String.join("bjp", Collections.nCopies(38, "other_js")));
		site.change_js("ly_search_gn_js===other_js");
		site.open_first("https://other/", "https://other/", "https://other/", "https://other/");
		site.update("https://other/x.apk", "x.apk", "发现新版本");
		// Lets any posted dialog appear, so its absence below means none was posted.
		idle(0);
		assertEquals("https://x/", a.ctrip_first_url);
		assertEquals("https://new_qunar/", a.qunar_gn_url);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		h.bijia_search(Q, "ly");
		assertEquals("javascript:new_ly_js;ly_search('" + Q + "')", url(a, R.id.bLy));
		// input_data is still honoured from a site view: it calls input_data in webMain's page
		// with both arguments in double quotes.
		site.input_data("MU5101,08:00,10:15,680", "ctrip");
		assertEquals("javascript: input_data(\"MU5101,08:00,10:15,680\",\"ctrip\")", url(a, R.id.webMain));
	}

	@Test
	public void domesticSearch() {
		MainActivity a = launch();
		MainActivity.MyHandler h = config(a);
		// Only the listed sites search; bQunar is not in the list, so it loads nothing.
		h.bijia_search(Q, "ctrip,ly");
		assertEquals("javascript:ctrip_search_gn_js;ctrip_search('" + Q + "')", url(a, R.id.bCtrip));
		assertEquals("javascript:ly_search_gn_js;ly_search('" + Q + "')", url(a, R.id.bLy));
		assertNull(url(a, R.id.bQunar));
		WebView v = a.findViewById(R.id.bCtrip);
		WebViewClient c = client(a, R.id.bCtrip);
		// A finished page whose path date differs from Q's is not taken as the result page: after
		// the wait the view still holds the search call.
		c.onPageFinished(v, "https://ctrip_gn_url/SHA/BJS/2026-12-21");
		idle(3500);
		assertEquals("javascript:ctrip_search_gn_js;ctrip_search('" + Q + "')", url(a, R.id.bCtrip));
		c.onPageFinished(v, "https://ctrip_gn_url/SHA/BJS/2026-12-20");
		idle(3500);
		// When the date matches, the gn script runs, followed by get_result().
		assertEquals("javascript:ctrip_gn_js; get_result();", url(a, R.id.bCtrip));
		// Once results have been fetched and the view has moved on, the same event loads nothing
		// more.
		v.loadUrl("about:blank");
		c.onPageFinished(v, "https://ctrip_gn_url/SHA/BJS/2026-12-20");
		idle(3500);
		assertEquals("about:blank", url(a, R.id.bCtrip));
		// search_again re-arms the fetch, which now calls get_result2().
		h.search_again("ctrip");
		c.onPageFinished(v, "https://ctrip_gn_url/SHA/BJS/2026-12-20");
		idle(3500);
		assertEquals("javascript:ctrip_gn_js; get_result2();", url(a, R.id.bCtrip));
		// get_data fetches at once, without waiting for a page event, and calls get_1().
		h.get_data("qunar");
		assertEquals("javascript:qunar_gn_js; get_1();", url(a, R.id.bQunar));
		h.input_data("UA888,08:00,10:15,680,O'Hare 5%", "ctrip");
		assertEquals("javascript: input_data(\"UA888,08:00,10:15,680,O'Hare 5\\u0025\",\"ctrip\")", url(a, R.id.webMain));
	}

	@Test
	public void internationalOneWay() {
		MainActivity a = launch();
		MainActivity.MyHandler h = config(a);
		h.bijia_gj_search(Q, "qunar");
		assertEquals("javascript:qunar_search_gj_js;qunar_search('" + Q + "')", url(a, R.id.bQunar));
		// For a one-way international search, a goDate query parameter equal to Q's date marks the
		// result page, and results are fetched within the 5000 ms wait.
		client(a, R.id.bQunar).onPageFinished(a.findViewById(R.id.bQunar), "https://qunar_gj_url/?goDate=2026-12-20");
		idle(5000);
		assertEquals("javascript:qunar_gj_js; get_result();", url(a, R.id.bQunar));
		// get_gj_data works like get_data, but with the gj script.
		h.get_gj_data("taobao");
		assertEquals("javascript:taobao_gj_js; get_1();", url(a, R.id.bTaobao));
	}

	@Test
	public void internationalRoundTrip() {
		MainActivity a = launch();
		MainActivity.MyHandler h = config(a);
		h.bijia_wf_search(QW, "taobao");
		assertEquals("javascript:taobao_search_wf_js;taobao_search('" + QW + "')", url(a, R.id.bTaobao));
		WebView v = a.findViewById(R.id.bTaobao);
		// Only the departure date is present, so this is not yet the round-trip result page and
		// the search call stays.
		client(a, R.id.bTaobao).onPageFinished(v, "https://taobao_gj_url/?depDate=2026-12-20");
		idle(4500);
		assertEquals("javascript:taobao_search_wf_js;taobao_search('" + QW + "')", url(a, R.id.bTaobao));
		// depDate and retDate both match QW, so the wf script and get_result() run.
		client(a, R.id.bTaobao).onPageFinished(v, "https://taobao_gj_url/?depDate=2026-12-20&retDate=2026-12-27");
		idle(4500);
		assertEquals("javascript:taobao_wf_js; get_result();", url(a, R.id.bTaobao));
		h.get_wf_data("ctrip");
		assertEquals("javascript:ctrip_wf_js; get_1();", url(a, R.id.bCtrip));
	}

	@Test
	public void bookOnASiteInsideTheApp() {
		MainActivity a = launch();
		MainActivity.MyHandler h = config(a);
		// An empty site list searches no site but stores the query that bijia_go uses.
		h.bijia_wf_search(QW, "");
		// The 前往 label opens the site inside the app. The go function gets the query and flight
		// number, and a toast names the site. After idle(0) the site view replaces webMain, under
		// a top bar with non-zero height.
		h.bijia_go("ly", "MU5101", "前往");
		assertEquals("javascript:ly_search_wf_js;ly_go2('" + QW + "',\"MU5101\")", url(a, R.id.bLy));
		assertEquals("前往 同程", ShadowToast.getTextOfLatestToast());
		idle(0);
		assertEquals(View.VISIBLE, visibility(a, R.id.bLy));
		assertEquals(View.GONE, visibility(a, R.id.webMain));
		assertTrue(a.findViewById(R.id.top).getLayoutParams().height > 0);
		assertEquals("【同程：上海 ← → 北京 】", title(a));
		WebView v = a.findViewById(R.id.bLy);
		WebViewClient c = client(a, R.id.bLy);
		// When the page finishes, the title is rebuilt with an ASCII colon in place of the
		// full-width one. On the round-trip result page, where date and backdate match QW,
		// do_flash marks the chosen flight.
		c.onPageFinished(v, "https://ly_gj_url/?date=2026-12-20&backdate=2026-12-27");
		assertEquals("【同程:上海 ← → 北京 】", title(a));
		assertEquals("javascript:ly_show_wf_js;do_flash(\"MU5101\")", url(a, R.id.bLy));
		// An address starting with the site's gn_book address switches the title to the order-form
		// text.
		c.onPageFinished(v, "https://ly_gn_book_url/1");
		assertEquals("【同程:订单填写/处理】", title(a));
		// Loading the site's main address sends the user back to webMain.
		c.shouldOverrideUrlLoading(v, "https://ly_main_url/");
		assertEquals(View.VISIBLE, visibility(a, R.id.webMain));
		h.bijia_go("taobao", "MU5101", "前往");
		idle(0);
		// For bTaobao the title ends with the login word, and tapping the title loads the site's
		// login page with a javascript: redirect.
		assertTrue(title(a).endsWith("【登录】"));
		a.findViewById(R.id.txt_title).performClick();
		assertTrue(url(a, R.id.bTaobao).startsWith("https://login.m.taobao.com/login.htm?tpl_redirect_url=javascript"));
	}

	@Test
	public void openSiteInBrowser() {
		MainActivity a = launch();
		MainActivity.MyHandler h = config(a);
		h.bijia_search(Q, "");
		// The 打开 label leaves the app instead, with ACTION_VIEW on a page whose query is bb, site,
		// both codes and the date, with the city names dropped. The gn page is used for a one-way
		// query and the wf page when a return date is present.
		h.bijia_go("ctrip", "MU5101", "打开");
		assertEquals("打开订票网站", ShadowToast.getTextOfLatestToast());
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://www.fare-compare.example/app/flyto_ios_gn.html?bbctripbbSHAbbBJSbb2026-12-20", i.getDataString());
		h.bijia_wf_search(QW, "");
		h.bijia_go("ly", "MU5101", "打开");
		assertEquals("http://www.fare-compare.example/app/flyto_ios_wf.html?bblybbSHAbbBJSbb2026-12-20bb2026-12-27",
				shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void tabBarAndOrderCentre() {
		MainActivity a = launch();
		MainActivity.MyHandler h = config(a);
		h.bijia_search(Q, "");
		h.bijia_go("ly", "MU5101", "前往");
		idle(0);
		// The orders tab shows webDingdan, hides the open site view and the share button, and
		// moves R.drawable.o to img_d.
		a.findViewById(R.id.dingdan_btn).performClick();
		assertEquals(View.VISIBLE, visibility(a, R.id.webDingdan));
		assertEquals(View.GONE, visibility(a, R.id.bLy));
		assertEquals(View.GONE, visibility(a, R.id.share_btn));
		assertEquals(R.drawable.o, icon(a, R.id.img_d));
		WebView d = a.findViewById(R.id.webDingdan);
		WebViewClient c = client(a, R.id.webDingdan);
		// A known order-centre address loads in webDingdan itself, with the title and a toast
		// naming the site.
		c.shouldOverrideUrlLoading(d, "https://m.ctrip.com/webapp/myctrip/orders");
		assertEquals("【携程: 订单中心】", title(a));
		assertEquals("前往 携程 订单中心", ShadowToast.getTextOfLatestToast());
		assertEquals("https://m.ctrip.com/webapp/myctrip/orders", url(a, R.id.webDingdan));
		c.onPageFinished(d, "https://ctrip_order_url/");
		// On the site's order page, the shared order script runs that site's order function.
		assertEquals("javascript:order_js;order_ctrip();", url(a, R.id.webDingdan));
		// tel: links start a call intent instead of loading in the view.
		c.shouldOverrideUrlLoading(d, "tel:95010");
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:95010", call.getDataString());
		a.findViewById(R.id.txt_e).performClick();
		// txt_e brings back the app's own order page.
		assertEquals(a.order_url, url(a, R.id.webDingdan));
		a.findViewById(R.id.bijia_btn).performClick();
		// The compare tab returns to the site view that was open before.
		assertEquals(View.VISIBLE, visibility(a, R.id.bLy));
		assertEquals(View.GONE, visibility(a, R.id.webDingdan));
		assertEquals(R.drawable.o, icon(a, R.id.img_b));
	}

	@Test
	public void shareMainPageAndResults() {
		MainActivity a = launch();
		MainActivity.MyHandler h = config(a);
		// Only Pictures is created here; the app creates Screenshots inside it.
		File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
		pictures.mkdirs();
		// On the main page, share writes a screenshot at once and sends its file URI through a
		// chooser that wraps ACTION_SEND.
		a.findViewById(R.id.share_btn).performClick();
		File main = new File(pictures, "Screenshots/一次搜索_全网【比机票】.jpg");
		assertTrue(main.length() > 0);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(main), send.getParcelableExtra(Intent.EXTRA_STREAM));

		h.bijia_search(Q, "");
		WebView m = a.findViewById(R.id.webMain);
		m.loadUrl(ASSET + "search.html#" + Q);
		a.findViewById(R.id.share_btn).performClick();
		// On a results page the press only asks the page to show its share hint; a repeat press
		// after reloading loads nothing and starts no activity.
		assertEquals("javascript:show_hint_share()", url(a, R.id.webMain));
		m.loadUrl(ASSET + "search.html#" + Q);
		a.findViewById(R.id.share_btn).performClick();
		assertEquals(ASSET + "search.html#" + Q, url(a, R.id.webMain));
		assertNull(shadowOf(a).getNextStartedActivity());
		// The page's shot_share call then saves a screenshot named from Q's two cities and date,
		// and opens the chooser.
		h.shot_share();
		idle(0);
		assertTrue(new File(pictures, "Screenshots/比机票_上海-北京2026-12-20全网最低.jpg").length() > 0);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void backKeyAndReturnButton() throws Exception {
		MainActivity a = launch();
		MainActivity.MyHandler h = config(a);
		h.bijia_search(Q, "");
		WebView m = a.findViewById(R.id.webMain);
		m.loadUrl(ASSET + "main01.htm");
		// Real time passes here, whereas idle only moves the looper's clock.
		Thread.sleep(1300);
		back(a);
		// Back on main01.htm loads no other page.
		assertEquals(ASSET + "main01.htm", url(a, R.id.webMain));
		m.loadUrl(ASSET + "search.html#" + Q);
		back(a);
		// Back from results returns to main.htm with the query after ?, and the latest toast is
		// the press-again-to-exit hint.
		assertEquals(ASSET + "main.htm?" + Q, url(a, R.id.webMain));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		h.bijia_go("qunar", "MU5101", "前往");
		idle(0);
		// txt_r closes the open site view and shows webMain again.
		a.findViewById(R.id.txt_r).performClick();
		assertEquals(View.VISIBLE, visibility(a, R.id.webMain));
		assertEquals(View.GONE, visibility(a, R.id.bQunar));
	}

	@Test
	public void pageDialogs() {
		MainActivity a = launch();
		WebView m = a.findViewById(R.id.webMain);
		WebChromeClient cc = shadowOf(m).getWebChromeClient();
		boolean[] confirmed = { false };
		// Alerts go to the app's own dialog and return true; the positive button confirms the
		// JsResult.
		assertTrue(cc.onJsAlert(m, ASSET + "main.htm", "出发城市和到达城市不能相同！", new JsResult(r -> confirmed[0] = r.getResult())));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("出发城市和到达城市不能相同！", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(confirmed[0]);
		JsResult confirm = new JsResult(r -> confirmed[0] = r.getResult());
		assertTrue(cc.onJsConfirm(m, ASSET + "main.htm", "确定？", confirm));
		// The neutral button of a confirm dialog cancels the JsResult.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(0);
		assertTrue(shadowOf(confirm).wasCancelled());
	}

	@Test
	public void fareCalendar() {
		MainActivity a = launch();
		MainActivity.MyHandler h = config(a);
		h.get_rili("SHA", "BJS");
		// get_rili runs on bLy, with both codes quoted.
		assertEquals("javascript:rili_js;get_rili('SHA','BJS');", url(a, R.id.bLy));
		h.put_rili("2026-12-21,500;2026-12-22,");
		// The data is passed to webMain's put_rili inside try/catch, so a page without that
		// function raises nothing.
		assertEquals("javascript: try{ put_rili(\"2026-12-21,500;2026-12-22,\")}catch(e){} ", url(a, R.id.webMain));
	}

	@Test
	public void debugViews() {
		MainActivity a = launch();
		MainActivity.MyHandler h = config(a);
		h.debug_ctrip();
		idle(0);
		// Each debug call shows its site view in place of webMain; for bTaobao the title gets
		// padding and the login word.
		assertEquals(View.VISIBLE, visibility(a, R.id.bCtrip));
		assertEquals(View.GONE, visibility(a, R.id.webMain));
		h.debug_taobao();
		idle(0);
		assertEquals(View.VISIBLE, visibility(a, R.id.bTaobao));
		assertEquals(View.GONE, visibility(a, R.id.bCtrip));
		assertEquals(" 淘宝旅行            【登录】", title(a));
		h.debug_show("rows", "3");
		// debug_show logs the name, a space and =value under MyWeb, so rows and 3 give rows =3.
		assertTrue(ShadowLog.getLogsForTag("MyWeb").stream().anyMatch(l -> l.msg.equals("rows =3")));
	}

	@Test
	public void useKeepsTheAppOpen() {
		MainActivity a = launch();
		a.findViewById(R.id.dingdan_btn).performClick();
		// Run by hand after a tab press: the activity must neither finish nor keep b_carry set.
		a.long_task.run();
		assertFalse(a.isFinishing());
		assertFalse(a.b_carry);
	}

	@Test
	public void taobaoLoginWord() {
		MainActivity a = launch();
		MainActivity.MyHandler h = config(a);
		// change_taobao_login replaces the word appended to bTaobao's title. The one-way title
		// puts → between the cities; the round-trip title uses ← →.
		h.change_taobao_login(" 【去登录】");
		h.bijia_search(Q, "");
		h.bijia_go("taobao", "MU5101", "前往");
		idle(0);
		assertEquals("【淘宝旅行：上海 → 北京 】 【去登录】", title(a));
	}

	@Test
	public void filters() throws Exception {
		MainActivity a = launch();
		config(a);
		WebView v = a.findViewById(R.id.bQunar);
		WebViewClient c = client(a, R.id.bQunar);
		// A request to ad.example.com is refused, with true returned and nothing loaded; a site
		// address is loaded in the view by the client itself.
		assertTrue(c.shouldOverrideUrlLoading(v, "https://ad.example.com/x"));
		assertNull(url(a, R.id.bQunar));
		c.shouldOverrideUrlLoading(v, "https://m.qunar.com/x");
		assertEquals("https://m.qunar.com/x", url(a, R.id.bQunar));
		for (WebViewClient w : new WebViewClient[] { c, client(a, R.id.webDingdan) }) {
			// cnzz script requests get an empty response, whose first read is -1, from both the
			// site and order clients; other requests get null, which lets the WebView fetch them
			// itself.
			assertEquals(-1, w.shouldInterceptRequest(v, "https://s.cnzz.com/a.js").getData().read());
			assertNull(w.shouldInterceptRequest(v, "https://m.qunar.com/a.js"));
		}
		boolean[] cancelled = { false };
		// SSL errors are cancelled, not proceeded.
		c.onReceivedSslError(v, new SslErrorHandler() {
			@Override
			public void cancel() {
				cancelled[0] = true;
			}
		}, null);
		assertTrue(cancelled[0]);
		c.onReceivedError(v, -2, "net::ERR_NAME_NOT_RESOLVED", "https://m.qunar.com/");
		c.onReceivedError(v, -2, "net::ERR_NAME_NOT_RESOLVED", "https://m.qunar.com/");
		// Two identical load errors give only one toast.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void domesticAndInternational() throws Exception {
		MainActivity a = launch();
		WebView m = a.findViewById(R.id.webMain);
		WebViewClient c = client(a, R.id.webMain);
		// Asset pages are loaded into webMain by the client.
		c.shouldOverrideUrlLoading(m, ASSET + "main01.htm");
		assertEquals(ASSET + "main01.htm", url(a, R.id.webMain));
		c.shouldOverrideUrlLoading(m, ASSET + "search.html#" + Q);
		Thread.sleep(1300);
		back(a);
		// Back from results reached from main01.htm returns there, with wf=0 and the query as
		// querys.
		assertEquals(ASSET + "main01.htm?wf=0&querys=" + Q, url(a, R.id.webMain));
		c.shouldOverrideUrlLoading(m, ASSET + "main.htm");
		// Going to main.htm sets gj to 0.
		assertEquals(0, a.gj);
	}
}
