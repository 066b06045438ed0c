/*
 * Runs a fare-comparison screen built from several WebViews. wMain shows a local asset page,
 * wDingdan shows an order page, and four site views (bCtrip, bQunar, bTaobao, bLy) stay hidden
 * until one is chosen. The asset page drives the app through the "handler" JavaScript bridge.
 * set_urls and set_jss (or change_url and change_js) supply the URLs and scripts, and the
 * bijia_*search calls inject search scripts into the site views. Each site view's onPageFinished
 * then posts a result script once per search, and results return through input_data into wMain.
 * Bridge calls arrive off the UI thread, so view work goes through runOnUiThread or show_handler,
 * which switches the visible view with hideAll_and_show and tracks currIndex and I_From.
 */
package com.example.bijipiao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * Index of the view in front. -1 blocks the tab clicks and is set after an order-page load
	 * error. 100 is used as "none of them" so the next show_* call passes its guard, and index+100
	 * (handler cases 11, 13, 14) shows a view without letting onKeyDown treat it as current.
	 */
	public int currIndex = -1;
	/**
	 * View indices, compared against currIndex and I_From and passed to hideAll_and_show; the
	 * values 0 to 5 must stay distinct.
	 */
	private int I_main = 0;
	private int I_Ctrip = 1;
	private int I_Qunar = 2;
	private int I_Taobao = 3;
	private int I_Ly = 4;
	private int I_Dingdan = 5;
	/**
	 * The last of main or a site view brought forward by a show_* method; click_bijia returns to
	 * it, while the order view never sets it.
	 */
	private int I_From = 0;

	/**
	 * Local asset addresses set in init_value; main_url and main_gj_url are matched by substring
	 * in onKeyDown and by page name in wMainViewClient.
	 */
	String main_url;
	String main_gj_url;
	String order_url;
	String order_js;
	String rili_js;

	/**
	 * Site URLs, all filled from the bridge by set_urls or change_url. Until then they are null,
	 * and the page-finished handlers call url.contains on them, so set_urls must run before any
	 * site page finishes loading.
	 */
	String ctrip_main_url;
	String qunar_main_url;
	String taobao_main_url;
	String ly_main_url;

	String ctrip_gn_url;
	String qunar_gn_url;
	String taobao_gn_url;
	String ly_gn_url;

	/**
	 * Fields that start as a single space match only a loaded URL that contains a space, so they
	 * stay inert in contains tests until the bridge replaces them.
	 */
	String ctrip_gj_url = " ";
	String qunar_gj_url = " ";
	String taobao_gj_url = " ";
	String ly_gj_url = " ";

	String ctrip_gn_book_url;
	String qunar_gn_book_url;
	String taobao_gn_book_url;
	String ly_gn_book_url;

	String ctrip_show_gn_url;
	String qunar_show_gn_url;
	String taobao_show_gn_url;
	String ly_show_gn_url;

	String ctrip_login_url;
	String qunar_login_url;
	String taobao_login_url;
	String ly_login_url;

	String ctrip_order_url;
	String qunar_order_url;
	String taobao_order_url;
	String ly_order_url;

	String ctrip_first_url;
	String qunar_first_url;
	String taobao_first_url;
	String ly_first_url;

	/**
	 * Scripts injected into the site views, filled positionally by set_jss or by name through
	 * change_js; each is prefixed to a call such as get_result() or do_flash(...), so it must
	 * define that function.
	 */
	String ctrip_gn_js;
	String qunar_gn_js;
	String taobao_gn_js;
	String ly_gn_js;

	String ctrip_gj_js = " ";
	String qunar_gj_js = " ";
	String taobao_gj_js = " ";
	String ly_gj_js = " ";

	String ctrip_search_gn_js;
	String qunar_search_gn_js;
	String taobao_search_gn_js;
	String ly_search_gn_js;

	String ctrip_search_gj_js = " ";
	String taobao_search_gj_js = " ";
	String qunar_search_gj_js = " ";
	String ly_search_gj_js = " ";

	String ctrip_show_gj_js = " ";
	String taobao_show_gj_js = " ";
	String qunar_show_gj_js = " ";
	String ly_show_gj_js = " ";

	String ctrip_show_gn_js;
	String qunar_show_gn_js;
	String taobao_show_gn_js;
	String ly_show_gn_js;

	String ctrip_wf_js = " ";
	String qunar_wf_js = " ";
	String taobao_wf_js = " ";
	String ly_wf_js = " ";

	String ctrip_search_wf_js = " ";
	String taobao_search_wf_js = " ";
	String qunar_search_wf_js = " ";
	String ly_search_wf_js = " ";

	String ctrip_show_wf_js = " ";
	String taobao_show_wf_js = " ";
	String qunar_show_wf_js = " ";
	String ly_show_wf_js = " ";

	/**
	 * Per-site back boundary: while a site view is in front, back steps through its history until
	 * the current URL contains this value, then returns to the main view. The searches set it to
	 * the site's list URL, and the *_go bridge calls set it to the URL they load.
	 */
	String ctrip_go_url;
	String qunar_go_url;
	String taobao_go_url;
	String ly_go_url;

	/**
	 * Query string from the page, split on "bb". Field 5 (and 6 for wf searches) holds day
	 * strings, fields 2 and 4 build titles and picture names, and fields 1, 3 and 5 build
	 * webOpen's address; it needs at least six fields, or seven when wf is 1.
	 */
	String G_query;
	String G_flight;
	String G_key;
	String G_title;
	/**
	 * Suffix appended to the taobao title in handler case 2; the page can replace it through
	 * change_taobao_login.
	 */
	String G_taobao_login = " 【登录】";
	String G_pic_name;

	/**
	 * Titles shown in tTitle for each view, rebuilt by the handler and by the page-finished
	 * handlers.
	 */
	String Gs_ctrip;
	String Gs_qunar;
	String Gs_taobao;
	String Gs_ly;
	String Gs_dingdan;

	String s_bijia = "比价 ";
	String s_ctrip = "携程";
	String s_taobao = "淘宝旅行";
	String s_qunar = "去哪儿";
	String s_ly = "同程";

	/**
	 * Day strings with "/" turned into "-". Scraping runs only on pages whose URL contains them:
	 * Curr_day for gj 0 or gj 1 with wf 0, and To_day with Return_day for wf 1.
	 */
	String Curr_day;
	String To_day;
	String Return_day;

	/**
	 * Set together by the three search calls (0/0, 1/0, 1/1) and gj also by wMainViewClient; they
	 * choose which URL, script and delay family is used everywhere below.
	 */
	int gj = 0;
	int wf = 0;

	/**
	 * Latches: b_update lets the update bridge call act once per process, and b_open_first_web
	 * lets open_first load the first pages only once.
	 */
	boolean b_update = false;
	/**
	 * Shows the DNS-failure toast at most once per search; reset_boolean clears it.
	 */
	boolean b_error = false;
	boolean b_dingdan = false;
	boolean b_open_first_web = false;
	/**
	 * Activity mark checked and cleared by long_task; user actions and bridge searches set it to
	 * keep the process alive.
	 */
	boolean b_carry = false;
	/**
	 * When true, the next navigation inside wDingdan recomputes Gs_dingdan and shows the top bar;
	 * it is cleared on that navigation and set again when order_url finishes loading or on return
	 * and exit.
	 */
	boolean b_from_dingdan = true;
	/**
	 * Stays false for the first 5 seconds after onCreate, so back presses and tab clicks are
	 * ignored until the startup handler has run.
	 */
	boolean b_can_keydown = false;
	/**
	 * True after bijia_go opened the booking address in an external browser; while set, back on
	 * the main view does not reload the start page.
	 */
	boolean B_OpenWeb = false;
	/**
	 * First-open latch for show_dingdan, which hides the top bar the first time the order view is
	 * shown.
	 */
	boolean B_OpenOrder = false;
	/**
	 * Cleared at each share click and set again only by the main-page share path and by
	 * shot_share, so a second search-page share needs the page to call shot_share first.
	 */
	boolean B_can_share = true;

	/**
	 * Per-site flags for one search. again_* chooses get_result2 over get_result, and the finish
	 * flags ensure each result script is posted at most once; reset_boolean clears all of them.
	 */
	boolean b_again_ctrip;
	boolean b_again_qunar;
	boolean b_again_taobao;
	boolean b_again_ly;
	boolean b_ctrip_finish_first;
	boolean b_qunar_finish_first;
	boolean b_taobao_finish_first;
	boolean b_ly_finish_first;
	boolean b_ctrip_finish_again;
	boolean b_qunar_finish_again;
	boolean b_taobao_finish_again;
	boolean b_ly_finish_again;

	private LinearLayout top_line;
	private LinearLayout main_line;
	private LinearLayout bijia_btn;
	private LinearLayout share_btn;
	private RelativeLayout dingdan_btn;

	private TextView tTitle;
	private TextView tBijia;
	private TextView tShare;
	private TextView tDingdan;
	private ImageView mBijia;
	private ImageView mShare;
	private ImageView mDingdan;
	private ImageView mReturn;
	private TextView tReturn;
	private TextView tExit;
	private WebView wMain;
	private WebView wDingdan;
	private WebView bCtrip;
	private WebView bQunar;
	private WebView bTaobao;
	private WebView bLy;

	/**
	 * The view that back and return act on; it stays null until a show_* method sets it, which the
	 * startup handler does after 5 seconds.
	 */
	private WebView webCurrent;

	/**
	 * Top bar height in dp, turned into pixels by dip2px in show_top.
	 */
	private int top_height = 50;

	/**
	 * Shared wrap-content params used to reveal tReturn and tExit; hiding them uses fresh 0x0
	 * params instead.
	 */
	private LinearLayout.LayoutParams linear_warp = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	/**
	 * Back-press timing. Time1 is the previous press, and two presses closer than wait_time
	 * milliseconds call exitBy2Click; wait_time starts at 1200 and is changed by exitBy2Click.
	 */
	private long Time2;
	private long Time1 = System.currentTimeMillis();
	/**
	 * long_task first runs after 10 minutes (600000 ms), then every 20 minutes (1200000 ms).
	 */
	private long Jiange_time = 10 * 60 * 1000;
	private long Long_time = 20 * 60 * 1000;
	private long wait_time = 1200;

	/**
	 * Static, so the exit prompt state outlives one activity instance within the process.
	 */
	private static Boolean isExit = false;

	private Timer long_timer = new Timer();

	/**
	 * Runs on the Timer thread. If nothing set b_carry since the previous tick, it finishes the
	 * activity and exits the process; otherwise it clears the mark. For example, an action at
	 * minute 12 survives the minute-30 tick, but without another action the minute-50 tick exits.
	 */
	public TimerTask long_task = new TimerTask() {
		public void run() {
			Log.i("MyWeb", "long_task");
			if (!b_carry) {
				Log.i("MyWeb", "long_task  exit ");
				finish();
				System.exit(0);
			} else {
				b_carry = false;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Starts as connected and turns false only when there is no active network or it is
		// neither connected nor connecting.
		boolean isConnected = true;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// A failing shortcut request is ignored so start-up continues.
		try {
			createDeskShortCut();
		} catch (Exception e) {
		}

		// Order matters: init_interface finds bijia_btn, share_btn and dingdan_btn, which
		// init_tab_click then wires up, and both must run before any handler callback touches the
		// views.
		init_value();
		init_interface();
		init_tab_click();

		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (null == networkInfo || !networkInfo.isConnectedOrConnecting()) {
			isConnected = false;
		}
		// The WebViews are looked up and configured only when a network is present; without one
		// they stay null, and the dialog ends the process on OK.
		if (isConnected) {
			init_web();

			// 计时器 J
			long_timer.schedule(long_task, Jiange_time, Long_time);

		} else {
			show_no_network();
		}
		// After 2.5 s the welcome background changes and the window goes fullscreen. currIndex
		// becomes 100 so that the 5 s show_main is not stopped by its currIndex != I_main guard.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				main_line.setBackgroundResource(R.drawable.welcome2);
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				currIndex = 100;
			}
		}, 2500);
		// After 5 s message 1001 asks show_handler to show the main view, and keys are enabled.
		// The message is queued before any later key event, so webCurrent is set by the time a
		// back press is handled.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1001;
				show_handler.sendMessage(message);
				b_can_keydown = true;
			}
		}, 5000);
	}

	/**
	 * Modal notice with no way out but OK, which finishes the activity and exits the process.
	 */
	protected void show_no_network() {
		AlertDialog.Builder net_builder = new AlertDialog.Builder(MainActivity.this);
		net_builder
				.setTitle("系统提示：")
				.setMessage(" 网络连接失败  \n\n 请确保网络打开  \n\n 重新打开再试")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
						System.exit(0);

					}
				});
		// The key listener consumes nothing, and with setCancelable(false) back cannot dismiss the
		// dialog.
		net_builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				return false;
			}
		});
		net_builder.setCancelable(false);
		AlertDialog dialog = net_builder.create();
		dialog.show();

	}

	/**
	 * Only local values are set here; every remote URL and script comes later from the bridge. The
	 * Curr_day value is replaced by the first search.
	 */
	protected void init_value() {
		main_url = "file:///android_asset/main.htm";
		main_gj_url = "file:///android_asset/main01.htm";
		order_url = "file:///android_asset/bijipiao_order.html";
		G_flight = " ";
		G_key = "  ";
		Curr_day = "2016X";
	}

	/**
	 * Views are found before any initializer runs. initializeOptionsWebx compares its argument
	 * with wMain to decide which bridge may configure the app, so wMain must be assigned first.
	 */
	protected void init_web() {
		wMain = findViewById(R.id.webMain);
		wDingdan = findViewById(R.id.webDingdan);
		bCtrip = findViewById(R.id.bCtrip);
		bTaobao = findViewById(R.id.bTaobao);
		bQunar = findViewById(R.id.bQunar);
		bLy = findViewById(R.id.bLy);

		init_ctripWeb();

		wMain_initialize();
		// The main page loads right after its settings and bridge are in place, before the other
		// views are configured.
		wMain.loadUrl(main_url);

		wDingdan_initialize();
		bCtrip_initialize();
		bTaobao_initialize();
		bQunar_initialize();
		bLy_initialize();

		Dingdan_load();

	}

	/**
	 * Briefly makes bCtrip the visible view and hides it again after 500 ms; the try blocks ignore
	 * a null view.
	 */
	protected void init_ctripWeb() {
		try {
			wMain.setVisibility(View.GONE);
		} catch (Exception e) {
		}

		try {
			bCtrip.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					bCtrip.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
		}, 500);
	}

	/**
	 * Loads order_url into wDingdan after 2200 ms. postDelayed already runs on the UI thread, so
	 * runOnUiThread executes at once there; if scheduling throws, the page loads immediately.
	 */
	public void Dingdan_load() {
		try {
			wDingdan.postDelayed(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							wDingdan.loadUrl(order_url);
						}
					});
				}
			}, 2200);
		} catch (Exception e) {
			wDingdan.loadUrl(order_url);
		}
	}

	protected void wMain_initialize() {
		initializeOptionsWebx(wMain);
		// wMain and wDingdan skip the cache; the site views keep LOAD_DEFAULT from
		// initializeOptionsWebx.
		wMain.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wMain.setWebViewClient(new wMainViewClient());

	}

	protected void bCtrip_initialize() {
		initializeOptionsWebx(bCtrip);
		bCtrip.setWebViewClient(new bCtripViewClient());

	}

	protected void bQunar_initialize() {
		initializeOptionsWebx(bQunar);
		bQunar.setWebViewClient(new bQunarViewClient());

	}

	protected void bTaobao_initialize() {
		initializeOptionsWebx(bTaobao);
		// bTaobao and bLy present a fixed mobile browser user agent, while bCtrip and bQunar keep
		// the WebView default.
		bTaobao.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (iPhone; CPU iPhone OS 9_2_1 like Mac OS X; zh-CN) AppleWebKit/537.51.1 (KHTML, like Gecko) Mobile/13D15 UCBrowser/10.9.10.766 Mobile");

		bTaobao.setWebViewClient(new bTaobaoViewClient());
	}

	protected void bLy_initialize() {
		initializeOptionsWebx(bLy);
		bLy.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (iPhone; CPU iPhone OS 9_2_1 like Mac OS X; zh-CN) AppleWebKit/537.51.1 (KHTML, like Gecko) Mobile/13D15 UCBrowser/10.9.10.766 Mobile");
		bLy.setWebViewClient(new bLyViewClient());

	}

	protected void wDingdan_initialize() {
		initializeOptionsWebx(wDingdan);
		wDingdan.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wDingdan.setWebViewClient(new wDingdanViewClient());
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initializeOptionsWebx(WebView init_view) {
		WebSettings settings = init_view.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setLoadsImagesAutomatically(true);
			settings.setLoadWithOverviewMode(false);
			settings.setSaveFormData(false);
			settings.setSavePassword(true);
			settings.setPluginState(WebSettings.PluginState.OFF);
			settings.setSupportZoom(false);
			settings.setSupportMultipleWindows(false);

			settings.setDatabaseEnabled(true);
			settings.setDomStorageEnabled(true);
			settings.setAppCacheEnabled(true);
			settings.setAppCacheMaxSize(1024 * 1024 * 8);
			String appCachePath = this.getApplicationContext().getCacheDir()
					.getAbsolutePath();
			settings.setAppCachePath(appCachePath);
			settings.setAllowFileAccess(true);
			settings.setAppCacheEnabled(true);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);

			init_view.addJavascriptInterface(new MyHandler(init_view == wMain), "handler");

			// Page alert and confirm dialogs are shown as native dialogs. Returning true tells the
			// WebView the app handles them, so each path must call result.confirm() or
			// result.cancel() or the page script stays blocked.
			init_view.setWebChromeClient(new WebChromeClient() {
				String sTitle = "来至系统的消息";

				public boolean onJsAlert(WebView view, String url,
						String message, final JsResult result) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							view.getContext());
					builder.setTitle(sTitle)
							.setMessage(message)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									result.confirm();

								}
							});
					builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface arg0, int arg1,
								KeyEvent arg2) {
							return false;
						}
					});
					builder.setCancelable(false);
					AlertDialog dialog = builder.create();
					dialog.show();
					return true;
				}

				public boolean onJsConfirm(WebView view, String url,
						String message, final JsResult result) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							view.getContext());
					builder.setTitle(sTitle).setMessage(message);
					// Confirm maps to result.confirm() and the neutral button to result.cancel(),
					// so the page sees true or false.
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					});
					builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					});

					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface arg0) {
							result.cancel();
						}
					});
					builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface arg0, int arg1,
								KeyEvent arg2) {
							return false;
						}
					});
					builder.setCancelable(false);
					AlertDialog dialog = builder.create();
					dialog.show();
					return true;
				}
			});
	}

	/**
	 * Top bar widgets: tapping the title calls do_taobao_login, which acts only when the title
	 * text contains the login marker. The bar starts collapsed.
	 */
	protected void init_interface() {
		bijia_btn = findViewById(R.id.bijia_btn);
		share_btn = findViewById(R.id.share_btn);
		dingdan_btn = findViewById(R.id.dingdan_btn);

		main_line = findViewById(R.id.main);
		top_line = findViewById(R.id.top);
		tTitle = findViewById(R.id.txt_title);
		tTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				do_taobao_login();
			}
		});
		hide_top();

	}

	/**
	 * Each action has three tap targets (container, text, icon) that call the same method.
	 */
	protected void init_tab_click() {
		tBijia = findViewById(R.id.txt_b);
		tShare = findViewById(R.id.txt_s);
		tDingdan = findViewById(R.id.txt_d);
		mBijia = findViewById(R.id.img_b);
		mShare = findViewById(R.id.img_s);
		mDingdan = findViewById(R.id.img_d);
		mReturn = findViewById(R.id.img_r);
		tExit = findViewById(R.id.txt_e);
		tReturn = findViewById(R.id.txt_r);

		bijia_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				click_bijia();

			}
		});

		tBijia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				click_bijia();
			}
		});

		mBijia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				click_bijia();

			}
		});

		share_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				click_share();

			}
		});

		tShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				click_share();

			}
		});

		mShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				click_share();

			}
		});

		dingdan_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				click_dingdan();

			}
		});

		tDingdan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				click_dingdan();

			}
		});

		mDingdan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				click_dingdan();

			}
		});

		mReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				do_return();

			}
		});
		tReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				do_return();
			}
		});
		tExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				do_exit();
			}
		});

	}

	/**
	 * Shows exactly one of the six views and sets the other five to GONE, checking first to skip
	 * needless changes. Any v outside 0 to 5, such as 100, changes nothing; for example v =
	 * I_Qunar (2) hides wMain, bCtrip, bTaobao, bLy and wDingdan, then shows bQunar.
	 */
	private void hideAll_and_show(int v) {
		if (v == I_main) {
			if (bCtrip.getVisibility() != View.GONE) {
				try {
					bCtrip.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (bTaobao.getVisibility() != View.GONE) {
				try {
					bTaobao.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (bLy.getVisibility() != View.GONE) {
				try {
					bLy.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (bQunar.getVisibility() != View.GONE) {
				try {
					bQunar.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (wDingdan.getVisibility() != View.GONE) {
				try {
					wDingdan.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			wMain.setVisibility(View.VISIBLE);
		}

		if (v == I_Ctrip) {
			if (wMain.getVisibility() != View.GONE)
			{
				try {wMain.setVisibility(View.GONE);} catch (Exception e) {}
			}
			if (wDingdan.getVisibility() != View.GONE) {
				try {
					wDingdan.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (bTaobao.getVisibility() != View.GONE) {
				try {
					bTaobao.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (bLy.getVisibility() != View.GONE) {
				try {
					bLy.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (bQunar.getVisibility() != View.GONE)
			{try {bQunar.setVisibility(View.GONE);} catch (Exception e) {}
			}
			bCtrip.setVisibility(View.VISIBLE);
		}

		if (v == I_Taobao) {
			if (wMain.getVisibility() != View.GONE) 
			{try {
				wMain.setVisibility(View.GONE);
			} catch (Exception e) {
			}
			}
			if (bCtrip.getVisibility() != View.GONE) {
				try {
					bCtrip.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (wDingdan.getVisibility() != View.GONE) {
				try {
					wDingdan.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (bLy.getVisibility() != View.GONE) {
				try {
					bLy.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (bQunar.getVisibility() != View.GONE) {
				try {
					bQunar.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			bTaobao.setVisibility(View.VISIBLE);
		}

		if (v == I_Qunar) {
			if (wMain.getVisibility() != View.GONE) 
			{try {
				wMain.setVisibility(View.GONE);
			} catch (Exception e) {
			}
			}
			if (bCtrip.getVisibility() != View.GONE) {
				try {
					bCtrip.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (bTaobao.getVisibility() != View.GONE) {
				try {
					bTaobao.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (bLy.getVisibility() != View.GONE) {
				try {
					bLy.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (wDingdan.getVisibility() != View.GONE) {
				try {
					wDingdan.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			bQunar.setVisibility(View.VISIBLE);
		}

		if (v == I_Ly) {
			if (wMain.getVisibility() != View.GONE) 
			{try {
				wMain.setVisibility(View.GONE);
			} catch (Exception e) {
			}
			}
			if (bCtrip.getVisibility() != View.GONE) {
				try {
					bCtrip.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (bTaobao.getVisibility() != View.GONE) {
				try {
					bTaobao.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (wDingdan.getVisibility() != View.GONE) {
				try {
					wDingdan.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (bQunar.getVisibility() != View.GONE) 
			{
				try {
					bQunar.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			bLy.setVisibility(View.VISIBLE);
		}

		if (v == I_Dingdan) {
			if (wMain.getVisibility() != View.GONE) 
			{
				try {
					wMain.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (bCtrip.getVisibility() != View.GONE)
			{
				try {
					bCtrip.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (bTaobao.getVisibility() != View.GONE) 
			{
				try {
					bTaobao.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (bLy.getVisibility() != View.GONE) 
			{
				try {
					bLy.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (bQunar.getVisibility() != View.GONE) 
			{
				try {
					bQunar.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			wDingdan.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resets the three tab icons to the unselected drawable before one is marked selected.
	 */
	private void disbale_all_pic() {
		mBijia.setImageDrawable(getResources().getDrawable(R.drawable.o_1));
		mShare.setImageDrawable(getResources().getDrawable(R.drawable.o_1));
		mDingdan.setImageDrawable(getResources().getDrawable(R.drawable.o_1));
	}

	/**
	 * Returns to the view in I_From, or to main for any other value. It is ignored until keys are
	 * enabled and while currIndex is -1; on main it also reveals the share button when the search
	 * page is loaded.
	 */
	public void click_bijia() {
		if (b_can_keydown) {
			if (currIndex != -1) {
				if (I_From == I_main) {
					show_main();
					show_share();
				}else if (I_From == I_Ctrip) {
					disbale_all_pic();
					mBijia.setImageDrawable(getResources().getDrawable(
							R.drawable.o));
					show_ctrip();
				}else if (I_From == I_Taobao) {
					disbale_all_pic();
					mBijia.setImageDrawable(getResources().getDrawable(
							R.drawable.o));
					show_taobao();
				} else if (I_From == I_Qunar) {
					disbale_all_pic();
					mBijia.setImageDrawable(getResources().getDrawable(
							R.drawable.o));
					show_qunar();
				} else if (I_From == I_Ly) {
					disbale_all_pic();
					mBijia.setImageDrawable(getResources().getDrawable(
							R.drawable.o));
					show_ly();
				} else {
					show_main();
				}
			}
		}
	}

	/**
	 * Shows the top bar at top_height dp and counts as activity for long_task.
	 */
	public void show_top() {
		b_carry = true;
		top_line.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dip2px(top_height)));
	}

	/**
	 * Collapses the bar with 0x0 params rather than GONE.
	 */
	public void hide_top() {
		top_line.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
	}

	/**
	 * Reveals the share button only when wMain's URL contains "search.htm"; it is never hidden
	 * here.
	 */
	public void show_share() {
		if (wMain.getUrl().contains("search.htm")) {
			share_btn.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Two share paths. On the search page the page's show_hint_share() is called and the picture
	 * is made later through the shot_share bridge. On the start pages a fixed-name screenshot is
	 * saved and shared at once. Both main.htm and main01.htm are tested because neither name
	 * contains the other.
	 */
	public void click_share() {
		b_carry = true;
		if (B_can_share) {
			B_can_share = false;
			if (b_can_keydown) {
				if (currIndex != -1) {
					disbale_all_pic();
					mShare.setImageDrawable(getResources().getDrawable(
							R.drawable.o));

					if (wMain.getUrl().contains("search.htm")) {
						do_js_wMain("show_hint_share()");
					}

					if (wMain.getUrl().contains("main.htm")
							|| wMain.getUrl().contains("main01.htm")) {
						G_pic_name = "一次搜索_全网【比机票】.jpg";
						B_can_share = true;
						try {
							shot_save();
							open_share();
						} catch (Exception e) {
							Toast toast = Toast.makeText(
									getApplicationContext(),
									"无法分享！请截图自行分享", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}

					// Whatever path ran, the compare icon is left selected afterwards.
					disbale_all_pic();
					mBijia.setImageDrawable(getResources().getDrawable(
							R.drawable.o));
				}
			}
		}
	}

	/**
	 * Builds the picture name from query fields 2 and 4. For wf 1, characters 5 to 9 of each day
	 * string have "-" replaced by the month character; for example "AAAA-BB-CC" gives "BB" + month
	 * character + "CC". Both day strings must be at least 10 characters long.
	 */
	public void shot_share() {
		String[] Sq = G_query.split("bb");
		if (wf == 0) {
			G_pic_name = "比机票_" + Sq[2] + "-" + Sq[4] + Curr_day + "全网最低.jpg";
		} else {
			G_pic_name = "比机票_" + Sq[2] + "-" + Sq[4]
					+ To_day.substring(5, 10).replace('-', '月') + "_"
					+ Return_day.substring(5, 10).replace('-', '月')
					+ "全网最低.jpg";
		}
		B_can_share = true;
		try {
			shot_save();
			open_share();
		} catch (Exception e) {
			Toast toast = Toast.makeText(getApplicationContext(), "无法分享！请截图自行分享",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@SuppressWarnings("resource")
	public void shot_save() {
		// Captures wMain and writes the JPEG into Pictures/Screenshots on external storage; mkdir
		// creates only that last folder, so Pictures must already exist.
		Bitmap bmp = captureWebView(wMain);
		String dirName = Environment.getExternalStorageDirectory()
				+ File.separator + "Pictures"
				+ File.separator + "Screenshots";
		File dir = new File(dirName);
		if (!dir.exists()) {
			dir.mkdir();
		}

		String fileName = G_pic_name;
		File file = new File(dirName, fileName);
		try {
			// An existing file of the same name is overwritten.
			if (!file.exists()) {
				file.createNewFile();
			}

			FileOutputStream fos = new FileOutputStream(file);
			// Next, we use the FileOutputStream to write the bitmap to disk
			// as a JPEG file with compression factor of 10 (support up to 100)
			bmp.compress(Bitmap.CompressFormat.JPEG, 10, fos);
			// Now we close the stream, and the bitmap is saved to disk.
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 获取wevView的图片 */
	public static Bitmap captureWebView(WebView webView) {
		Picture snapShot = webView.capturePicture();

		int w = snapShot.getWidth();
		int h = snapShot.getHeight();

		// The height is capped at three times the width, so a 1080-wide, 5000-tall page gives a
		// 1080x3240 bitmap showing only the top of the page.
		if (h > w * 3) {
			h = w * 3;
		}

		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bmp);
		snapShot.draw(canvas);
		return bmp;
	}

	public void open_share() {
		Intent shareIntent = new Intent();

		shareIntent.setAction(Intent.ACTION_SEND);

		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "一次搜索，全网【比机票】++");

		shareIntent.putExtra(Intent.EXTRA_TEXT, "一次搜索，全网【比机票】");

		// The path must match the one shot_save wrote, since both use G_pic_name under the same
		// folder.
		String imagePath = Environment.getExternalStorageDirectory()
				+ File.separator + "Pictures"
				+ File.separator + "Screenshots"
				+ File.separator + G_pic_name;

		// A file Uri is put into the send intent and the system chooser lets the user pick the
		// target app.
		Uri imageUri = Uri.fromFile(new File(imagePath));

		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

		shareIntent.setType("image/*");

		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(Intent.createChooser(shareIntent, "比机票--分享到"));
	}

	/**
	 * If the order view is already in front, it reloads order_url unless already there; otherwise
	 * it shows the order view with its title. The share button is hidden in both cases.
	 */
	public void click_dingdan() {
		b_carry = true;
		if (b_can_keydown) {
			if (currIndex != -1) {
				if (currIndex == I_Dingdan) {
					if (!wDingdan.getUrl().contains(order_url)) {
						wDingdan.loadUrl(order_url);
					}
				} else {
					show_top();
					tTitle.setText(Gs_dingdan);
					show_dingdan();
				}
				share_btn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Runs only when main is not already current, so repeated calls do nothing. It hides the top
	 * bar, resets I_From to main and asks the page to run reget() when its URL contains
	 * "search.html".
	 */
	public void show_main() {
		b_carry = true;
		if (currIndex != I_main) {
			disbale_all_pic();
			hideAll_and_show(I_main);
			hide_top();

			currIndex = I_main;
			I_From = I_main;

			mBijia.setImageDrawable(getResources().getDrawable(R.drawable.o));
			try{webCurrent = wMain;}catch(Exception e){}
			
			try{
				if (wMain.getUrl().contains("search.html")) {
					do_js_wMain("try{reget()}catch(e){};");
				}
				}
				catch (Exception e){}
		}
	}

	/**
	 * Brings the order view forward without touching I_From. The top bar is hidden on the first
	 * open and whenever the view sits on order_url; otherwise it stays as click_dingdan set it.
	 */
	public void show_dingdan() {
		b_carry = true;
		if (currIndex != I_Dingdan) {
			disbale_all_pic();
			hideAll_and_show(I_Dingdan);
			tTitle.setText(Gs_dingdan);
			currIndex = I_Dingdan;
			mDingdan.setImageDrawable(getResources().getDrawable(R.drawable.o));
			wDingdan.setVisibility(View.VISIBLE);
			webCurrent = wDingdan;

			if (!B_OpenOrder) {
				B_OpenOrder = true;
				hide_top();
			}
			if (wDingdan.getUrl().contains(order_url)) {
				hide_top();
			}
		}
	}

	/**
	 * Site views share one pattern: act only if not current, show the top bar with the site title,
	 * record the index in currIndex and I_From, then switch visibility and webCurrent.
	 */
	public void show_ctrip() {
		if (currIndex != I_Ctrip) {
			show_top();
			tTitle.setText(Gs_ctrip);
			currIndex = I_Ctrip;
			I_From = I_Ctrip;
			hideAll_and_show(I_Ctrip);
			webCurrent = bCtrip;
		}

	}

	public void show_taobao() {
		if (currIndex != I_Taobao) {
			currIndex = I_Taobao;
			I_From = I_Taobao;
			show_top();
			tTitle.setText(Gs_taobao);
			hideAll_and_show(I_Taobao);
			webCurrent = bTaobao;
		}
	}

	public void show_qunar() {
		if (currIndex != I_Qunar) {
			currIndex = I_Qunar;
			I_From = I_Qunar;
			show_top();
			tTitle.setText(Gs_qunar);
			hideAll_and_show(I_Qunar);
			webCurrent = bQunar;
		}
	}

	public void show_ly() {
		if (currIndex != I_Ly) {
			currIndex = I_Ly;
			I_From = I_Ly;
			show_top();
			tTitle.setText(Gs_ly);
			hideAll_and_show(I_Ly);
			webCurrent = bLy;
		}
	}

	/**
	 * Return button. In a site view it goes back until the URL contains that site's go URL, then
	 * shows main. In the order view on a site order page it goes back and re-arms the order title
	 * logic. Any other view just goes back, and with no history at all main is shown.
	 */
	public void do_return() {
		String cur_url = webCurrent.getUrl();
		if (webCurrent.canGoBack()) {
			if (currIndex == I_Ctrip) {
				if (!cur_url.contains(ctrip_go_url) && webCurrent.canGoBack()) {
					webCurrent.goBack();
				} else {
					currIndex = 100;
					show_main();
				}
			} else if (currIndex == I_Qunar) {
				if (!cur_url.contains(qunar_go_url) && webCurrent.canGoBack()) {
					webCurrent.goBack();
				} else {
					currIndex = 100;
					show_main();
				}
			} else if (currIndex == I_Taobao) {
				if (!cur_url.contains(taobao_go_url) && webCurrent.canGoBack()) {
					webCurrent.goBack();
				} else {
					currIndex = 100;
					show_main();
				}
			} else if (currIndex == I_Ly) {
				if (!cur_url.contains(ly_go_url) && webCurrent.canGoBack()) {
					webCurrent.goBack();
				} else {
					currIndex = 100;
					show_main();
				}
			} else if (currIndex == I_Dingdan
					&& (cur_url.contains(ctrip_order_url)
							|| cur_url.contains(taobao_order_url)
							|| cur_url.contains(qunar_order_url)
							|| cur_url.contains(ly_order_url))) {
				b_from_dingdan = true;
				webCurrent.goBack();
			} else {
				Log.d("MyWeb", "webCurrent.goBack()");
				webCurrent.goBack();
			}
		} else {
			currIndex = 100;
			show_main();
		}
	}

	/**
	 * Loads a login page into bTaobao with the view's current original URL, percent-encoded, as
	 * the redirect target. The title must contain the login marker for anything to happen.
	 */
	public void do_taobao_login() {
		if (tTitle.getText().toString().contains("登录")) {
			String s_url = bTaobao.getOriginalUrl();
			s_url = URLEncoder.encode(s_url);
			s_url = "https://login.m.taobao.com/login.htm?tpl_redirect_url="
					+ s_url;
			bTaobao.loadUrl(s_url);
		}
	}

	public void share() {

	}

	/**
	 * Exit button: a site view returns to main, and the order view reloads its start page and
	 * re-arms title handling; other values of currIndex do nothing.
	 */
	public void do_exit() {
		if (currIndex == I_Ctrip) {
			currIndex = 100;
			show_main();
		} else if (currIndex == I_Taobao) {
			currIndex = 100;
			show_main();
		} else if (currIndex == I_Qunar) {
			currIndex = 100;
			show_main();
		} else if (currIndex == I_Ly) {
			currIndex = 100;
			show_main();
		} else if (currIndex == I_Dingdan) {
			b_from_dingdan = true;
			wDingdan.loadUrl(order_url);
		}
	}

	/**
	 * Converts dp to pixels, rounding to nearest: 50 dp at density 2.0 gives 100.5, cast to 100;
	 * at density 1.5 it gives 75.5, cast to 75.
	 */
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			Time2 = System.currentTimeMillis();
			if (Time2 - Time1 <= wait_time) {
				exitBy2Click();
			}
			Time1 = System.currentTimeMillis();
			if (b_can_keydown) {
				String cur_url = webCurrent.getUrl();
				if (currIndex == I_main) {
					// Off the start pages, and when no external site was opened, main reloads its
					// start page with the part of the URL after "#" as the query. For example
					// ".../search.htm#abc" with gj 0 loads main_url + "?abc". The URL must contain
					// "#", or indexing [1] throws.
					if ((!cur_url.contains(main_url)) && (!cur_url.contains(main_gj_url)) && (!B_OpenWeb)) {
						String back_query = cur_url.split("#")[1];
						Log.w("MyWeb", back_query);
						if (gj == 0) {
						wMain.loadUrl(main_url + '?' + back_query);
						}
						if (gj == 1)
						{
							if (wf==0)
							{
							wMain.loadUrl(main_gj_url+"?wf=0&querys="+back_query);
							}
							if (wf==1)
							{
								wMain.loadUrl(main_gj_url+"?wf=1&querys="+back_query);
							}
						}
					}
				} else if (currIndex == I_Ctrip) {
					if (!cur_url.contains(ctrip_go_url) && webCurrent.canGoBack()) {
						webCurrent.goBack();
					} else {
						show_main();
					}
				} else if (currIndex == I_Qunar) {
					if (!cur_url.contains(qunar_go_url) && webCurrent.canGoBack()) {
						webCurrent.goBack();
					} else {
						show_main();
					}
				} else if (currIndex == I_Taobao) {
					if (!cur_url.contains(taobao_go_url) && webCurrent.canGoBack()) {
						webCurrent.goBack();
					} else {
						show_main();
					}
				} else if (currIndex == I_Ly) {
					if (!cur_url.contains(ly_go_url) && webCurrent.canGoBack()) {
						webCurrent.goBack();
					} else {
						show_main();
					}
				} else if (currIndex == I_Dingdan) {
					// The order view goes back to the compare view only from exactly order_url,
					// tested with equals, or when it has no history.
					if (cur_url.equals(order_url) || !webCurrent.canGoBack()) {
						click_bijia();
					} else {
						webCurrent.goBack();
					}
				} else {
					return super.onKeyDown(keyCode, event);
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * First call shows the prompt, widens the window to 2000 ms and arms isExit for 2 s, after
	 * which the window becomes 1500 ms. A later call while armed exits, so leaving takes three
	 * quick presses, since the first press only sets Time1.
	 */
	private void exitBy2Click() {
		if (!isExit) {
			isExit = true; // 准备退出

			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			wait_time = 2000;
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					wait_time = 1500;
					isExit = false; // 取消退出

				}
			}, 2000); // 如果2秒钟内没有按下back键，则启动定时器取消掉刚才执行的任务

		} else {
			finish();
			System.exit(0);
		}
	}

	/**
	 * Loads each site's first URL unless it is the literal "none". It is called from the bridge
	 * thread, so each load is posted to the UI thread.
	 */
	public void OpenFirstWeb() {
		if (!taobao_first_url.equals("none")) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					bTaobao.loadUrl(taobao_first_url);
				}
			});
		}

		if (!ly_first_url.equals("none")) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					bLy.loadUrl(ly_first_url);
				}
			});
		}

		if (!ctrip_first_url.equals("none")) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					bCtrip.loadUrl(ctrip_first_url);
				}
			});
		}

		if (!qunar_first_url.equals("none")) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					bQunar.loadUrl(qunar_first_url);
				}
			});
		}
	}

	/**
	 * Clears the view's history 1.5 s later, so entries from loads started before then are removed
	 * as well.
	 */
	public void webClearHistory(final WebView mWebView) {
		try {
			mWebView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mWebView.clearHistory();
				}
			}, 1500);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds an external booking address from skey and query fields 1, 3 and 5, plus field 6 for
	 * wf 1, with the page name chosen by gj and wf, and opens it with ACTION_VIEW in another app.
	 */
	public void webOpen(String skey) {
		String[] Sq = G_query.split("bb");
		String url = "http://www.fare-compare.example/app/flyto_ios_gn.html?bb" + skey
				+ "bb" + Sq[1] + "bb" + Sq[3] + "bb" + Sq[5];

		if (gj == 1) {
			if (wf == 0) {
				url = "http://www.fare-compare.example/app/flyto_ios_gj.html?bb" + skey
						+ "bb" + Sq[1] + "bb" + Sq[3] + "bb" + Sq[5];
			}
			if (wf == 1) {
				url = "http://www.fare-compare.example/app/flyto_ios_wf.html?bb" + skey
						+ "bb" + Sq[1] + "bb" + Sq[3] + "bb" + Sq[5] + "bb"
						+ Sq[6];
			}
		}

		Uri uri = Uri.parse(url);

		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	/**
	 * Runs a script in the given view after I_wait ms; if posting throws, it runs at once on the
	 * UI thread.
	 */
	public void webPostJs(final WebView mWebView, final String js,
			final long I_wait) {
		try {
			mWebView.postDelayed(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mWebView.loadUrl("javascript:" + js);
						}
					});
				}
			}, I_wait);
		} catch (Exception e) {
			Log.w("MyWeb", "webPostJs Wrong");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:" + js);
				}
			});
		}
	}

	/**
	 * Called at the start of every search: marks activity and clears the error latch and all
	 * per-site again and finish flags so each site may report once more.
	 */
	public void reset_boolean() {
		b_carry = true;
		b_error = false;
		b_again_ctrip = false;
		b_again_qunar = false;
		b_again_taobao = false;
		b_again_ly = false;

		b_ctrip_finish_first = false;
		b_qunar_finish_first = false;
		b_taobao_finish_first = false;
		b_ly_finish_first = false;
		b_ctrip_finish_again = false;
		b_qunar_finish_again = false;
		b_taobao_finish_again = false;
		b_ly_finish_again = false;
	}

	/** s as a script's string literal; % is written as an escape, since a javascript: address decodes it. */
	static String js_string(String s) {
		return JSONObject.quote(s).replace("%", "\\u0025");
	}

	/**
	 * Runs a script in wMain from any thread by posting the load to the UI thread; the bCtrip,
	 * bTaobao, bQunar and bLy variants below do the same for their views.
	 */
	public void do_js_wMain(final String js) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				wMain.loadUrl("javascript:" + js);
			}
		});
	}

	public void do_js_bCtrip(final String js) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				bCtrip.loadUrl("javascript:" + js);
			}
		});
	}

	public void do_js_bTaobao(final String js) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				bTaobao.loadUrl("javascript:" + js);
			}
		});
	}

	public void do_js_bQunar(final String js) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				bQunar.loadUrl("javascript:" + js);
			}
		});
	}

	public void do_js_bLy(final String js) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				bLy.loadUrl("javascript:" + js);
			}
		});
	}

	
	/**
	 * Requests a launcher shortcut only while the "isfrist" preference is still true, then always
	 * writes it false. The "duplicate" extra asks the launcher not to add a second copy.
	 */
	public void createDeskShortCut() {

		// 创建快捷方式的Intent

		SharedPreferences preferences = getSharedPreferences("first", Context.MODE_PRIVATE);

		boolean isFirst = preferences.getBoolean("isfrist", true);

		if (isFirst) {
			Intent addShortCut = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");

			addShortCut.putExtra("duplicate", false); // 不允许重复创建

			// 快捷方式的标题

			addShortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					getString(R.string.appname));

			// 快捷方式的图标

			Parcelable icon = Intent.ShortcutIconResource.fromContext(
					getApplicationContext(), R.drawable.ic_launcher00);

			addShortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

			// 快捷方式的动作

			Intent intent3 = new Intent(getApplicationContext(),
					MainActivity.class);

			intent3.setAction(Intent.ACTION_MAIN);

			intent3.addCategory(Intent.CATEGORY_LAUNCHER);

			addShortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent3);

			sendBroadcast(addShortCut);

		}

		SharedPreferences.Editor editor = preferences.edit();

		editor.putBoolean("isfrist", false);

		editor.commit();

	}
	/**
	 * UI-thread dispatcher for bridge calls. Cases 1 to 4 build the site title from G_title, show
	 * tReturn, hide tExit and bring the site forward. Cases 11, 13 and 14 show a site without the
	 * top bar and set currIndex to index+100, while case 12 shows the taobao view with a login
	 * title. Cases 100, 200 and 300 run show_main, show_share and shot_share.
	 */
	Handler show_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				Gs_ctrip = "【" + s_ctrip + "：" + G_title + "】";
				tReturn.setLayoutParams(linear_warp);
				tExit.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				show_ctrip();
				break;

			case 2:
				Gs_taobao = "【" + s_taobao + "：" + G_title + "】" + G_taobao_login;
				tExit.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				tReturn.setLayoutParams(linear_warp);
				show_taobao();
				break;

			case 3:
				Gs_qunar = "【" + s_qunar + "：" + G_title + "】";
				tReturn.setLayoutParams(linear_warp);
				tExit.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				show_qunar();
				break;

			case 4:
				Gs_ly = "【" + s_ly + "：" + G_title + "】";
				tReturn.setLayoutParams(linear_warp);
				tExit.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				show_ly();
				break;

			case 11:
				hide_top();
				currIndex = I_Ctrip + 100;
				hideAll_and_show(I_Ctrip);
				break;
			case 12:
				Log.d("MyWeb", "debug_taobao 2");
				Gs_taobao = " 淘宝旅行            【登录】";
				show_taobao();
				break;
			case 13:
				hide_top();
				currIndex = I_Qunar + 100;
				hideAll_and_show(I_Qunar);
				break;
			case 14:
				hide_top();
				Log.d("MyWeb", "debug— 同程");
				currIndex = I_Ly + 100;
				hideAll_and_show(I_Ly);
				break;
			case 100:
				show_main();
				break;
			case 200:
				show_share();
				break;
			case 300:
				// This calls the activity's shot_share, not the bridge method of the same name,
				// because the handler belongs to the activity.
				shot_share();
				break;
			case 1001:
				// If the startup show_main throws, for example because no network left the views
				// null, it is retried once 3 s later and a second failure is ignored.
				try{show_main();}catch(Exception e)
				{
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try{show_main();}catch(Exception e){}
						}
					}, 3000);
					
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Bridge exposed to page scripts as "handler"; its methods run on a WebView background thread.
	 * Calls that configure, update or close the app return early unless this instance belongs to
	 * wMain.
	 */
	class MyHandler {
		private final UpdateManager Update_manager = new UpdateManager(
				MainActivity.this);
		/** Whether this bridge serves the app's own page in webMain: only it may set up, update or close the app. */
		private final boolean b_own_page;

		MyHandler(boolean own_page) {
			b_own_page = own_page;
		}

		@JavascriptInterface
		public void update(String url, String sname, String shints) {
			// Hands the update details to UpdateManager at most once per process, and only from
			// the app's own page.
			if (!b_update && b_own_page) {
				b_update = true;
				Log.d("MyWeb", "shints=" + shints);
				Update_manager.doUpdate(url, sname, shints);
			}

		}

		/**
		 * Always stores the four first URLs, but loads them only on the first call.
		 */
		@JavascriptInterface
		public void open_first(String s1, String s2, String s3, String s4) {
			if (!b_own_page) return;
			ctrip_first_url = s1;
			qunar_first_url = s2;
			taobao_first_url = s3;
			ly_first_url = s4;
			if (!b_open_first_web) {
				b_open_first_web = true;
				OpenFirstWeb();
			}
		}

		@JavascriptInterface
		public void my_close() {
			if (!b_own_page) return;
			finish();
			System.exit(0);
		}

		/**
		 * Positional list split on "BJP": 32 entries in eight groups of four in ctrip, qunar,
		 * taobao, ly order (first, main, gn, gn_book, show_gn, login, order, gj). Fewer entries
		 * throw ArrayIndexOutOfBoundsException after the earlier fields are already assigned.
		 */
		@JavascriptInterface
		public void set_urls(String Sdata) {
			if (!b_own_page) return;
			int i = 0;
			String[] urls = Sdata.split("BJP");
			ctrip_first_url = urls[i++];
			qunar_first_url = urls[i++];
			taobao_first_url = urls[i++];
			ly_first_url = urls[i++];

			ctrip_main_url = urls[i++];
			qunar_main_url = urls[i++];
			taobao_main_url = urls[i++];
			ly_main_url = urls[i++];

			ctrip_gn_url = urls[i++];
			qunar_gn_url = urls[i++];
			taobao_gn_url = urls[i++];
			ly_gn_url = urls[i++];

			ctrip_gn_book_url = urls[i++];
			qunar_gn_book_url = urls[i++];
			taobao_gn_book_url = urls[i++];
			ly_gn_book_url = urls[i++];

			ctrip_show_gn_url = urls[i++];
			qunar_show_gn_url = urls[i++];
			taobao_show_gn_url = urls[i++];
			ly_show_gn_url = urls[i++];

			ctrip_login_url = urls[i++];
			qunar_login_url = urls[i++];
			taobao_login_url = urls[i++];
			ly_login_url = urls[i++];

			ctrip_order_url = urls[i++];
			qunar_order_url = urls[i++];
			taobao_order_url = urls[i++];
			ly_order_url = urls[i++];

			ctrip_gj_url = urls[i++];
			qunar_gj_url = urls[i++];
			taobao_gj_url = urls[i++];
			ly_gj_url = urls[i++];

		}

		@JavascriptInterface
		public void change_url(String Sdata) {
			if (!b_own_page) return;
			String[] c = Sdata.split("BJP");
			for (int i = 0; i < c.length; i++) {
				String url_name = c[i].split("===")[0];
				String url_value = c[i].split("===")[1];

				if (url_name.equals("ctrip_main_url")) {
					ctrip_main_url = url_value;
				} else if (url_name.equals("qunar_main_url")) {
					qunar_main_url = url_value;
				} else if (url_name.equals("taobao_main_url")) {
					taobao_main_url = url_value;
				} else if (url_name.equals("ly_main_url")) {
					ly_main_url = url_value;
				} else if (url_name.equals("ctrip_gn_url")) {
					ctrip_gn_url = url_value;
				} else if (url_name.equals("qunar_gn_url")) {
					qunar_gn_url = url_value;
				} else if (url_name.equals("taobao_gn_url")) {
					taobao_gn_url = url_value;
				} else if (url_name.equals("ly_gn_url")) {
					ly_gn_url = url_value;
				} else if (url_name.equals("ctrip_login_url")) {
					ctrip_login_url = url_value;
				} else if (url_name.equals("qunar_login_url")) {
					qunar_login_url = url_value;
				} else if (url_name.equals("taobao_login_url")) {
					taobao_login_url = url_value;
				} else if (url_name.equals("ly_login_url")) {
					ly_login_url = url_value;
				} else if (url_name.equals("ctrip_order_url")) {
					ctrip_order_url = url_value;
				} else if (url_name.equals("qunar_order_url")) {
					qunar_order_url = url_value;
				} else if (url_name.equals("taobao_order_url")) {
					taobao_order_url = url_value;
				} else if (url_name.equals("ly_order_url")) {
					ly_order_url = url_value;
				} else if (url_name.equals("ctrip_gj_url")) {
					ctrip_gj_url = url_value;
				} else if (url_name.equals("qunar_gj_url")) {
					qunar_gj_url = url_value;
				} else if (url_name.equals("taobao_gj_url")) {
					taobao_gj_url = url_value;
				} else if (url_name.equals("ly_gj_url")) {
					ly_gj_url = url_value;
				}
			}

		}

		@JavascriptInterface
		public void set_jss(String Sdata) {
			if (!b_own_page) return;
			int i = 0;
			String[] jss = Sdata.split("bjp");
			ctrip_search_gn_js = jss[i++];
			qunar_search_gn_js = jss[i++];
			taobao_search_gn_js = jss[i++];
			ly_search_gn_js = jss[i++];

			ctrip_gn_js = jss[i++];
			qunar_gn_js = jss[i++];
			taobao_gn_js = jss[i++];
			ly_gn_js = jss[i++];

			ctrip_show_gn_js = jss[i++];
			qunar_show_gn_js = jss[i++];
			taobao_show_gn_js = jss[i++];
			ly_show_gn_js = jss[i++];

			order_js = jss[i++];
			rili_js = jss[i++];

			ctrip_search_gj_js = jss[i++];
			qunar_search_gj_js = jss[i++];
			taobao_search_gj_js = jss[i++];
			ly_search_gj_js = jss[i++];

			ctrip_gj_js = jss[i++];
			qunar_gj_js = jss[i++];
			taobao_gj_js = jss[i++];
			ly_gj_js = jss[i++];

			ctrip_show_gj_js = jss[i++];
			qunar_show_gj_js = jss[i++];
			taobao_show_gj_js = jss[i++];
			ly_show_gj_js = jss[i++];

			ctrip_search_wf_js = jss[i++];
			qunar_search_wf_js = jss[i++];
			taobao_search_wf_js = jss[i++];
			ly_search_wf_js = jss[i++];

			ctrip_wf_js = jss[i++];
			qunar_wf_js = jss[i++];
			taobao_wf_js = jss[i++];
			ly_wf_js = jss[i++];

			ctrip_show_wf_js = jss[i++];
			qunar_show_wf_js = jss[i++];
			taobao_show_wf_js = jss[i++];
			ly_show_wf_js = jss[i++];
		}

		@JavascriptInterface
		public void change_js(String Sdata) {
			if (!b_own_page) return;
			String[] c = Sdata.split("BJP");
			for (int i = 0; i < c.length; i++) {
				String js_name = c[i].split("===")[0];
				String js_value = c[i].split("===")[1];

				if (js_name.equals("ctrip_search_gn_js")) {
					ctrip_search_gn_js = js_value;
				} else if (js_name.equals("qunar_search_gn_js")) {
					qunar_search_gn_js = js_value;
				} else if (js_name.equals("taobao_search_gn_js")) {
					taobao_search_gn_js = js_value;
				} else if (js_name.equals("ly_search_gn_js")) {
					ly_search_gn_js = js_value;
				} else if (js_name.equals("ctrip_gn_js")) {
					ctrip_gn_js = js_value;
				} else if (js_name.equals("qunar_gn_js")) {
					qunar_gn_js = js_value;
				} else if (js_name.equals("taobao_gn_js")) {
					taobao_gn_js = js_value;
				} else if (js_name.equals("ly_gn_js")) {
					ly_gn_js = js_value;
				} else if (js_name.equals("ctrip_show_gn_js")) {
					ctrip_show_gn_js = js_value;
				} else if (js_name.equals("qunar_show_gn_js")) {
					qunar_show_gn_js = js_value;
				} else if (js_name.equals("taobao_show_gn_js")) {
					taobao_show_gn_js = js_value;
				} else if (js_name.equals("ly_show_gn_js")) {
					ly_show_gn_js = js_value;
				} else if (js_name.equals("ctrip_search_gj_js")) {
					ctrip_search_gj_js = js_value;
				} else if (js_name.equals("qunar_search_gj_js")) {
					qunar_search_gj_js = js_value;
				} else if (js_name.equals("taobao_search_gj_js")) {
					taobao_search_gj_js = js_value;
				} else if (js_name.equals("ly_search_gj_js")) {
					ly_search_gj_js = js_value;
				} else if (js_name.equals("ctrip_gj_js")) {
					ctrip_gj_js = js_value;
				} else if (js_name.equals("qunar_gj_js")) {
					qunar_gj_js = js_value;
				} else if (js_name.equals("taobao_gj_js")) {
					taobao_gj_js = js_value;
				} else if (js_name.equals("ly_gj_js")) {
					ly_gj_js = js_value;
				} else if (js_name.equals("ctrip_show_gj_js")) {
					ctrip_show_gj_js = js_value;
				} else if (js_name.equals("qunar_show_gj_js")) {
					qunar_show_gj_js = js_value;
				} else if (js_name.equals("taobao_show_gj_js")) {
					taobao_show_gj_js = js_value;
				} else if (js_name.equals("ly_show_gj_js")) {
					ly_show_gj_js = js_value;

				} else if (js_name.equals("ctrip_search_wf_js")) {
					ctrip_search_wf_js = js_value;
				} else if (js_name.equals("qunar_search_wf_js")) {
					qunar_search_wf_js = js_value;
				} else if (js_name.equals("taobao_search_wf_js")) {
					taobao_search_wf_js = js_value;
				} else if (js_name.equals("ly_search_wf_js")) {
					ly_search_wf_js = js_value;
				} else if (js_name.equals("ctrip_wf_js")) {
					ctrip_wf_js = js_value;
				} else if (js_name.equals("qunar_wf_js")) {
					qunar_wf_js = js_value;
				} else if (js_name.equals("taobao_wf_js")) {
					taobao_wf_js = js_value;
				} else if (js_name.equals("ly_wf_js")) {
					ly_wf_js = js_value;
				} else if (js_name.equals("ctrip_show_wf_js")) {
					ctrip_show_wf_js = js_value;
				} else if (js_name.equals("qunar_show_wf_js")) {
					qunar_show_wf_js = js_value;
				} else if (js_name.equals("taobao_show_wf_js")) {
					taobao_show_wf_js = js_value;
				} else if (js_name.equals("ly_show_wf_js")) {
					ly_show_wf_js = js_value;
				} else if (js_name.equals("order_js")) {
					order_js = js_value;
				} else if (js_name.equals("rili_js")) {
					rili_js = js_value;
				}
			}
		}

		@JavascriptInterface
		public void bijia_search(final String Squery, final String skeys) {
			Log.d("MyWeb", skeys);
			reset_boolean();
			G_flight = "none";
			gj = 0;
			wf = 0;
			ctrip_go_url = ctrip_gn_url;
			taobao_go_url = taobao_gn_url;
			qunar_go_url = qunar_gn_url;
			ly_go_url = ly_gn_url;
			String[] Sq = Squery.split("bb");
			Curr_day = Sq[5].replace("/", "-").replace("/", "-");
			G_query = Squery;

			final String js_ctrip = ctrip_search_gn_js + ";ctrip_search('"
					+ Squery + "')";

			final String js_qunar = qunar_search_gn_js + ";qunar_search('"
					+ Squery + "')";

			final String js_taobao = taobao_search_gn_js + ";taobao_search('"
					+ Squery + "')";

			final String js_ly = ly_search_gn_js + ";ly_search('" + Squery
					+ "')";
			// --------自动找--------------
			if (skeys.contains("ly")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bLy.loadUrl("javascript:" + js_ly);
					}
				});
			}

			if (skeys.contains("taobao")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bTaobao.loadUrl("javascript:" + js_taobao);
					}
				});
			}
			if (skeys.contains("ctrip")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bCtrip.loadUrl("javascript:" + js_ctrip);
					}
				});
			}
			if (skeys.contains("qunar")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bQunar.loadUrl("javascript:" + js_qunar);
					}
				});
			}

		}

		@JavascriptInterface
		public void bijia_gj_search(final String Squery, final String skeys) {
			Log.d("MyWeb", "||gj   " + skeys);
			reset_boolean();
			G_flight = "none";
			gj = 1;
			wf = 0;
			ctrip_go_url = ctrip_gj_url;
			taobao_go_url = taobao_gj_url;
			qunar_go_url = qunar_gj_url;
			ly_go_url = ly_gj_url;
			String[] Sq = Squery.split("bb");			
			Curr_day = Sq[5].replace("/", "-").replace("/", "-");
			G_query = Squery;

			final String js_ctrip = ctrip_search_gj_js + ";ctrip_search('"
					+ Squery + "')";

			final String js_qunar = qunar_search_gj_js + ";qunar_search('"
					+ Squery + "')";

			final String js_taobao = taobao_search_gj_js + ";taobao_search('"
					+ Squery + "')";

			final String js_ly = ly_search_gj_js + ";ly_search('" + Squery
					+ "')";

			if (skeys.contains("ly")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bLy.loadUrl("javascript:" + js_ly);
					}
				});
			}

			if (skeys.contains("taobao")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bTaobao.loadUrl("javascript:" + js_taobao);
					}
				});
			}
			if (skeys.contains("ctrip")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bCtrip.loadUrl("javascript:" + js_ctrip);
					}
				});
			}
			if (skeys.contains("qunar")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bQunar.loadUrl("javascript:" + js_qunar);
					}
				});
			}

		}

		@JavascriptInterface
		public void bijia_wf_search(final String Squery, final String skeys) {
			Log.d("MyWeb", "||wf   " + skeys);
			reset_boolean();
			G_flight = "none";
			gj = 1;
			wf = 1;
			ctrip_go_url = ctrip_gj_url;
			taobao_go_url = taobao_gj_url;
			qunar_go_url = qunar_gj_url;
			ly_go_url = ly_gj_url;
			String[] Sq = Squery.split("bb");
			To_day = Sq[5].replace("/", "-").replace("/", "-");
			Return_day = Sq[6].replace("/", "-").replace("/", "-");
			G_query = Squery;

			final String js_ctrip = ctrip_search_wf_js + ";ctrip_search('"
					+ Squery + "')";

			final String js_qunar = qunar_search_wf_js + ";qunar_search('"
					+ Squery + "')";

			final String js_taobao = taobao_search_wf_js + ";taobao_search('"
					+ Squery + "')";

			final String js_ly = ly_search_wf_js + ";ly_search('" + Squery
					+ "')";

			if (skeys.contains("ly")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bLy.loadUrl("javascript:" + js_ly);
					}
				});
			}

			if (skeys.contains("taobao")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bTaobao.loadUrl("javascript:" + js_taobao);
					}
				});
			}
			if (skeys.contains("ctrip")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bCtrip.loadUrl("javascript:" + js_ctrip);
					}
				});
			}
			if (skeys.contains("qunar")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bQunar.loadUrl("javascript:" + js_qunar);
					}
				});
			}

		}

		@JavascriptInterface
		public void input_data(final String Sdata, final String skey) {
			// Forwards a site's data to wMain with both arguments escaped by js_string, so quotes
			// and % in the data stay inside the string literals.
			do_js_wMain(" input_data(" + js_string(Sdata) + "," + js_string(skey) + ")");
		}

		@JavascriptInterface
		public void get_data(final String skey) {
			if (skey.equals("ctrip")) {
				b_ctrip_finish_first = true;
				b_ctrip_finish_again = true;
				do_js_bCtrip(ctrip_gn_js + "; get_1();");
			} else if (skey.equals("qunar")) {
				b_qunar_finish_first = true;
				b_qunar_finish_again = true;
				do_js_bQunar(qunar_gn_js + "; get_1();");
			} else if (skey.equals("taobao")) {
				b_taobao_finish_first = true;
				b_taobao_finish_again = true;
				do_js_bTaobao(taobao_gn_js + "; get_1();");
			} else if (skey.equals("ly")) {
				b_ly_finish_first = true;
				b_ly_finish_again = true;
				do_js_bLy(ly_gn_js + "; get_1();");
			}
		}

		@JavascriptInterface
		public void get_gj_data(final String skey) {
			Log.d("MyWeb", "get_gj_data = " + skey);
			if (skey.equals("ctrip")) {
				b_ctrip_finish_first = true;
				b_ctrip_finish_again = true;
				do_js_bCtrip(ctrip_gj_js + "; get_1();");
			} else if (skey.equals("qunar")) {
				b_qunar_finish_first = true;
				b_qunar_finish_again = true;
				do_js_bQunar(qunar_gj_js + "; get_1();");
			} else if (skey.equals("taobao")) {
				b_taobao_finish_first = true;
				b_taobao_finish_again = true;
				do_js_bTaobao(taobao_gj_js + "; get_1();");
			} else if (skey.equals("ly")) {
				b_ly_finish_first = true;
				b_ly_finish_again = true;
				do_js_bLy(ly_gj_js + "; get_1();");
			}
		}

		@JavascriptInterface
		public void get_wf_data(final String skey) {
			Log.d("MyWeb", "get_wf_data = " + skey);
			if (skey.equals("ctrip")) {
				b_ctrip_finish_first = true;
				b_ctrip_finish_again = true;
				do_js_bCtrip(ctrip_wf_js + "; get_1();");
			} else if (skey.equals("qunar")) {
				b_qunar_finish_first = true;
				b_qunar_finish_again = true;
				do_js_bQunar(qunar_wf_js + "; get_1();");
			} else if (skey.equals("taobao")) {
				b_taobao_finish_first = true;
				b_taobao_finish_again = true;
				do_js_bTaobao(taobao_wf_js + "; get_1();");
			} else if (skey.equals("ly")) {
				b_ly_finish_first = true;
				b_ly_finish_again = true;
				do_js_bLy(ly_wf_js + "; get_1();");
			}
		}

		@JavascriptInterface
		public void debug_show(String key, String hints) {
			Log.d("MyWeb", key + " =" + hints);
		}

		@JavascriptInterface
		public void debug_ctrip() {
			Message message = new Message();
			message.what = 11;
			show_handler.sendMessage(message);

		}

		@JavascriptInterface
		public void debug_taobao() {
			Message message = new Message();
			message.what = 12;
			show_handler.sendMessage(message);

		}

		@JavascriptInterface
		public void debug_qunar() {
			Message message = new Message();
			message.what = 13;
			show_handler.sendMessage(message);

		}

		@JavascriptInterface
		public void debug_ly() {
			Message message = new Message();
			message.what = 14;
			show_handler.sendMessage(message);

		}

		@JavascriptInterface
		public void get_rili(String d1code, String d2code) {
			// Sends two values to bLy's rili script, quoted with single quotes and unescaped, so
			// they must not contain quotes.
			do_js_bLy(rili_js + ";get_rili('" + d1code + "','" + d2code + "');");

		}

		@JavascriptInterface
		public void put_rili(String srili) {
			// Sends the result back into wMain escaped; a missing put_rili in the page is caught
			// by the script's try.
			do_js_wMain(" try{ put_rili(" + js_string(srili) + ")}catch(e){} ");

		}

		@JavascriptInterface
		public void change_taobao_login(String ss) {
			// Changes the suffix used the next time handler case 2 builds the taobao title.
			G_taobao_login = ss;
		}

		@JavascriptInterface
		public void share_show() {
			Message message = new Message();
			message.what = 200;
			show_handler.sendMessage(message);

		}

		@JavascriptInterface
		public void shot_share() {
			Message message = new Message();
			message.what = 300;
			show_handler.sendMessage(message);
		}

		@JavascriptInterface
		public void search_again(String skey) {
			Log.d("MyWeb", "again is = " + skey);
			if (skey.equals("ctrip")) {
				b_again_ctrip = true;
			} else if (skey.equals("qunar")) {
				b_again_qunar = true;
			} else if (skey.equals("taobao")) {
				b_again_taobao = true;
			} else if (skey.equals("ly")) {

				b_again_ly = true;
			}
		}

		@JavascriptInterface
		public void ctrip_go(final String surl) {
			ctrip_go_url = surl;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					bCtrip.loadUrl(surl);
				}
			});

		}

		@JavascriptInterface
		public void qunar_go(final String surl) {
			qunar_go_url = surl;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					bQunar.loadUrl(surl);
				}
			});
		}

		@JavascriptInterface
		public void taobao_go(final String surl) {
			taobao_go_url = surl;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					bTaobao.loadUrl(surl);
				}
			});
		}

		@JavascriptInterface
		public void ly_go(final String surl) {
			ly_go_url = surl;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					bLy.loadUrl(surl);
				}
			});
		}

		@JavascriptInterface
		public void bijia_go(final String skey, final String sflight, String s_goto) {
			b_carry = true;
			if (s_goto.equals("打开")) {
				B_OpenWeb = true;
				Toast toast = Toast.makeText(getApplicationContext(),
						"打开订票网站", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				webOpen(skey);
			} else {
				B_OpenWeb = false;
				G_flight = sflight;
				G_key = skey;
				// currIndex 100 lets the handler's show_* call pass its not-already-current guard.
				currIndex = 100;
				Message message = new Message();
				String[] Sq = G_query.split("bb");
				if (wf == 0) {
					G_title = Sq[2] + " → " + Sq[4] + " ";
				}
				if (wf == 1) {
					G_title = Sq[2] + " ← → " + Sq[4] + " ";
				}
				if (skey.equals("ctrip")) {
					webClearHistory(bCtrip);
					if (gj ==0) do_js_bCtrip(ctrip_search_gn_js+";ctrip_go2('"+G_query+"',"+js_string(G_flight)+")");
					if (gj ==1 && wf==0) do_js_bCtrip(ctrip_search_gj_js+";ctrip_go2('"+G_query+"',"+js_string(G_flight)+")");
					if (gj ==1 && wf==1) do_js_bCtrip(ctrip_search_wf_js+";ctrip_go2('"+G_query+"',"+js_string(G_flight)+")");
					Toast toast = Toast.makeText(getApplicationContext(),
							"前往 携程", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

					message.what = 1;
					show_handler.sendMessage(message);
				} else if (skey.equals("taobao")) {
					webClearHistory(bTaobao);
					if (gj ==0) do_js_bTaobao(taobao_search_gn_js+";taobao_go2('"+G_query+"',"+js_string(G_flight)+")");
					if (gj ==1 && wf==0) do_js_bTaobao(taobao_search_gj_js+";taobao_go2('"+G_query+"',"+js_string(G_flight)+")");
					if (gj ==1 && wf==1) do_js_bTaobao(taobao_search_wf_js+";taobao_go2('"+G_query+"',"+js_string(G_flight)+")");
					
					Toast toast = Toast.makeText(getApplicationContext(),
							"前往淘宝旅行", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					message.what = 2;
					show_handler.sendMessage(message);
				} else if (skey.equals("qunar")) {
					webClearHistory(bQunar);
					if (gj ==0) do_js_bQunar(qunar_search_gn_js+";qunar_go2('"+G_query+"',"+js_string(G_flight)+")");
					if (gj ==1 && wf==0) do_js_bQunar(qunar_search_gj_js+";qunar_go2('"+G_query+"',"+js_string(G_flight)+")");
					if (gj ==1 && wf==1) do_js_bQunar(qunar_search_wf_js+";qunar_go2('"+G_query+"',"+js_string(G_flight)+")");
					
					Toast toast = Toast.makeText(getApplicationContext(),
							"前往 去哪儿", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

					message.what = 3;
					show_handler.sendMessage(message);
				} else if (skey.equals("ly")) {
					webClearHistory(bLy);
					if (gj ==0) do_js_bLy(ly_search_gn_js+";ly_go2('"+G_query+"',"+js_string(G_flight)+")");
					if (gj ==1 && wf==0) do_js_bLy(ly_search_gj_js+";ly_go2('"+G_query+"',"+js_string(G_flight)+")");
					if (gj ==1 && wf==1) do_js_bLy(ly_search_wf_js+";ly_go2('"+G_query+"',"+js_string(G_flight)+")");
										
					Toast toast = Toast.makeText(getApplicationContext(),
							"前往 同程", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					
					message.what = 4;
					show_handler.sendMessage(message);
				}
			}
		}
	}

	/**
	 * Link handling shared by the four site views. Every http(s) link is loaded in the same view,
	 * except those matching the filter substrings, which are dropped. A link to the front site's
	 * main URL switches to the main view instead. Non-http links are swallowed, since true is
	 * always returned.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("http:") || url.startsWith("https:")) {
				if (url.contains("ad.") || url.contains("googl")
						|| url.contains("baidu.") || url.contains("cnzz")) {
				} else {
					
					if (currIndex == I_Ctrip && url.equals(ctrip_main_url))
					{
						show_main();
					}
					else if (currIndex == I_Qunar && url.equals(qunar_main_url))
					{
						show_main();
					}
					else if (currIndex == I_Taobao && url.equals(taobao_main_url))
					{
						show_main();
					}
					else if (currIndex == I_Ly && url.equals(ly_main_url))
					{
						show_main();
					}
					else
					{
					view.loadUrl(url);
					}
				}
			}
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			WebResourceResponse response = null;
			// Matching requests get an empty text response instead of the network result; the
			// match is a plain substring test over the whole URL, path and query included.
			if (url.contains("ad.") || url.contains("googl")
					|| url.contains("baidu.") || url.contains("cnzz")) {
				response = new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
			} else {
				response = super.shouldInterceptRequest(view, url);
			}
			return response;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load, so such a page never finishes and triggers
			// no scraping.
			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Only DNS-resolution failures are reported, and at most once until the next search
			// clears b_error.
			if (description.contains("NOT_RESOLVED")) {
				if (!b_error) {
					b_error = true;
					Log.d("MyWeb", "failingUrl=" + failingUrl);
					Toast toast = Toast.makeText(
							getApplicationContext(),
							" 网络连接失败  \n\n 请确保网络打开 再试！",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}
	}
	
	
	/**
	 * Keeps gj in step with whichever start page wMain navigates to, then loads the link in wMain
	 * itself.
	 */
	private class wMainViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains("main.htm"))
			{
				gj = 0;
			}
			if (url.contains("main01.htm"))
			{
				gj = 1;
			}
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * The order view: it filters requests like the site views and runs order_js on site order and
	 * login pages.
	 */
	private class wDingdanViewClient extends WebViewClient {
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			WebResourceResponse response = null;
			if (url.contains("ad.") || url.contains("googl")
					|| url.contains("baidu.") || url.contains("cnzz")) {
				response = new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
			} else {
				response = super.shouldInterceptRequest(view, url);
			}
			return response;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Log.d("MyWeb", "failingUrl=" + failingUrl);
			Log.w("MyWeb", "description=" + description);

			String error_hints = "  未 知 错 误 ！  \n\n 请退出后再试！ ";
			if (description.contains("NOT_RESOLVED")) {
				error_hints = " 网络连接失败  \n\n 请确保网络打开";
			}
			// currIndex -1 makes the tab clicks ignore taps and lets back fall to the default
			// handling, until show_main runs again.
			currIndex = -1;
			Toast toast = Toast
					.makeText(getApplicationContext(), error_hints, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

		 @Override
		 public boolean shouldOverrideUrlLoading(WebView view, String url) {
		 // tel: links start a phone call intent; every other link loads in wDingdan.
		 if (url.contains("tel:")) {
		 Intent intent = new Intent(Intent.ACTION_CALL,
		 Uri.parse(url));
		 startActivity(intent);
		 } else {
			 String hints = "前往订单中心";
			// On the first navigation after arming, the top bar shows and Gs_dingdan is chosen by
			// substring tests run in order, so a later match overrides an earlier one. The title
			// and toast apply only while the order view is in front.
			if (b_from_dingdan) {
				 b_from_dingdan = false;
				 show_top();
			
				 if (url.contains("myctrip")) {
				 	 Gs_dingdan = "【" + s_ctrip + ": 订单中心】";
				 	 tExit.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				 	 hints = "前往 携程 订单中心";
				 }
				 
				 if (url.contains("taobao") || url.contains("alitrip")) {
					 Gs_dingdan = "【" + s_taobao + ": 订单中心】";
					 tExit.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
					 hints = "前往 淘宝旅行订单中心";
				 }
				 
				 if (url.contains("qunar")) {
				 	 Gs_dingdan = "【" + s_qunar + ": 订单中心】";
				 	 tExit.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				 	 hints = "前往 去哪儿 订单中心";
				 }
					
				 if (url.contains("ly.com")) {
				 	 Gs_dingdan = "【" + s_ly + ": 订单中心】";
				 	 tExit.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				 	 hints = "前往 同程 订单中心";
				 }
					
				 if (currIndex == I_Dingdan) {
				 	tTitle.setText(Gs_dingdan);
				 	Toast toast = Toast.makeText(getApplicationContext(),
				 			hints, Toast.LENGTH_SHORT);
				 	toast.setGravity(Gravity.CENTER, 0, 0);
				 	toast.show();
				 }
			 }
			 view.loadUrl(url);
		 	}
		 return true;
		 }

		@Override
		public void onPageFinished(WebView view, String url) {
			// tExit is shown by default and hidden again on a site order page, where the matching
			// order function from order_js runs.
			tExit.setLayoutParams(linear_warp);
			if (url.contains(qunar_order_url)) {
				tExit.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				wDingdan.loadUrl("javascript:" + order_js + ";order_qunar();");
			}

			if (url.contains(taobao_order_url)) {
				tExit.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				wDingdan.loadUrl("javascript:" + order_js + ";order_taobao();");
			}

			if (url.contains(ctrip_order_url)) {
				tExit.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				wDingdan.loadUrl("javascript:" + order_js + ";order_ctrip();");
			}

			if (url.contains(ly_order_url)) {
				tExit.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				wDingdan.loadUrl("javascript:" + order_js + ";order_ly();");
			}

			// Site login pages also get the order script, without hiding tExit.
			if (url.contains(ctrip_login_url)) {
				wDingdan.loadUrl("javascript:" + order_js + ";order_ctrip();");
			}
			if (url.contains(taobao_login_url)) {
				wDingdan.loadUrl("javascript:" + order_js + ";order_taobao();");
			}

			// Reaching the local order page re-arms title handling and collapses the top bar.
			if (url.contains(order_url)) {
				b_from_dingdan = true;
				hide_top();
			}

			super.onPageFinished(view, url);
		}
	}

	private class bCtripViewClient extends MyWebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			if (currIndex == I_Ctrip) {
				if (url.contains(ctrip_gn_url) || url.contains(ctrip_gj_url)) {
					Gs_ctrip = "【" + s_ctrip + ":" + G_title + "】";
					tTitle.setText(Gs_ctrip);
					tExit.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
					if (url.contains(ctrip_gn_url)) {
						bCtrip.loadUrl("javascript:" + ctrip_show_gn_js
								+ ";do_flash(" + js_string(G_flight) + ")");
					}
					if (url.contains(ctrip_gj_url)) {
						if (wf==0){
						bCtrip.loadUrl("javascript:" + ctrip_show_gj_js
								+ ";do_flash(" + js_string(G_flight) + ")");
						}
						if (wf==1){
							bCtrip.loadUrl("javascript:" + ctrip_show_wf_js
									+ ";do_flash(" + js_string(G_flight) + ")");
							}
					}
				} else {
					tExit.setLayoutParams(linear_warp);
					if (url.contains(ctrip_gn_book_url)) {
						Gs_ctrip = "【" + s_ctrip + ":订单填写/处理】";
						tTitle.setText(Gs_ctrip);
					} else if (url.contains(ctrip_order_url)) {
						Gs_ctrip = "【" + s_ctrip + ":订单中心】";
						tTitle.setText(Gs_ctrip);
						bCtrip.loadUrl("javascript:" + order_js + ";order_ctrip();");
					} else if (url.contains(ctrip_login_url)) {
						Gs_ctrip = "【" + s_ctrip + ":登录】";
						tTitle.setText(Gs_ctrip);
						bCtrip.loadUrl("javascript:" + order_js + ";order_ctrip();");
					}
				}

			} else
			// 自动抓取逻辑大 if（1）
			{
				if (url.contains(ctrip_gn_url) && url.contains(Curr_day)) {
					if (b_again_ctrip) {
						if (!b_ctrip_finish_again) {
							b_ctrip_finish_again = true;
							webPostJs(bCtrip, ctrip_gn_js + "; get_result2();",
									3500);
						}
					} else if (!b_ctrip_finish_first) {
						b_ctrip_finish_first = true;
						webPostJs(bCtrip, ctrip_gn_js + "; get_result();", 3500);
					}
				}

				if (url.contains(ctrip_gj_url) ) {
					if (wf==0 && url.contains(Curr_day) ){
					if (b_again_ctrip) {
						if (!b_ctrip_finish_again) {
							b_ctrip_finish_again = true;
							webPostJs(bCtrip, ctrip_gj_js + "; get_result2();",
									4000);
						}
					} else if (!b_ctrip_finish_first) {
						b_ctrip_finish_first = true;
						webPostJs(bCtrip, ctrip_gj_js + "; get_result();", 4000);
					}
				}
					if (wf==1 && url.contains(To_day) && url.contains(Return_day) ){
					if (b_again_ctrip) {
						if (!b_ctrip_finish_again) {
							b_ctrip_finish_again = true;
							webPostJs(bCtrip, ctrip_wf_js + "; get_result2();",
									4500);
						}
					} else if (!b_ctrip_finish_first) {
						b_ctrip_finish_first = true;
						webPostJs(bCtrip, ctrip_wf_js + "; get_result();", 4500);
					}
				}
			}
			}
			super.onPageFinished(view, url);
		}

	}

	private class bQunarViewClient extends MyWebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			if (currIndex == I_Qunar) {
				if (url.contains(qunar_gn_url) || url.contains(qunar_gj_url)) {
					Gs_qunar = "【" + s_qunar + ":" + G_title + "】";
					tTitle.setText(Gs_qunar);
					tExit.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
					if (url.contains(qunar_gn_url)) {
						bQunar.loadUrl("javascript:" + qunar_show_gn_js
								+ ";do_flash(" + js_string(G_flight) + ")");
					}
					if (url.contains(qunar_gj_url)) {
						if (wf==0){
						bQunar.loadUrl("javascript:" + qunar_show_gj_js
								+ ";do_flash(" + js_string(G_flight) + ")");
						}
						if (wf==1){
							bQunar.loadUrl("javascript:" + qunar_show_wf_js
									+ ";do_flash(" + js_string(G_flight) + ")");
							}
					}
				} else {
					tExit.setLayoutParams(linear_warp);
					if (url.contains(qunar_gn_book_url)) {
						Gs_qunar = "【" + s_qunar + ":订单填写/处理】";
						tTitle.setText(Gs_qunar);
					} else if (url.contains(qunar_order_url)) {
						Gs_qunar = "【" + s_qunar + ":订单中心】";
						tTitle.setText(Gs_qunar);
						bQunar.loadUrl("javascript:" + order_js + ";order_qunar();");
					} else if (url.contains(qunar_login_url)) {
						Gs_qunar = "【" + s_qunar + ":登录】";
						tTitle.setText(Gs_qunar);
						bQunar.loadUrl("javascript:" + order_js + ";order_qunar();");
					}
				}

			} else
			// 自动抓取逻辑大 if（1）
			{
				if (url.contains(qunar_gn_url) && url.contains(Curr_day)) {
					if (b_again_qunar) {
						if (!b_qunar_finish_again) {
							b_qunar_finish_again = true;
							webPostJs(bQunar, qunar_gn_js + "; get_result2();",
									3200);
						}
					} else if (!b_qunar_finish_first) {
						b_qunar_finish_first = true;
						webPostJs(bQunar, qunar_gn_js + "; get_result();",
								3200);
					}
				}
				if (url.contains(qunar_gj_url) ) {
					if (wf==0 && url.contains(Curr_day) ){
					if (b_again_qunar) {
						if (!b_qunar_finish_again) {
							b_qunar_finish_again = true;
							webPostJs(bQunar, qunar_gj_js + "; get_result2();",
									5000);
						}
					} else if (!b_qunar_finish_first) {
						b_qunar_finish_first = true;
						webPostJs(bQunar, qunar_gj_js + "; get_result();", 5000);
					}
				}
					if (wf==1 && url.contains(To_day) && url.contains(Return_day) ){
					if (b_again_qunar) {
						if (!b_qunar_finish_again) {
							b_qunar_finish_again = true;
							webPostJs(bQunar, qunar_wf_js + "; get_result2();",
									6000);
						}
					} else if (!b_qunar_finish_first) {
						b_qunar_finish_first = true;
						webPostJs(bQunar, qunar_wf_js + "; get_result();", 6000);
					}
				}

			}
			}
			super.onPageFinished(view, url);
		}

	}

	private class bLyViewClient extends MyWebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			if (currIndex == I_Ly) {
				if (url.contains(ly_gn_url) || url.contains(ly_gj_url)) {
					Gs_ly = "【" + s_ly + ":" + G_title + "】";
					tTitle.setText(Gs_ly);
					tExit.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

					if (url.contains(ly_gn_url)) {
						bLy.loadUrl("javascript:" + ly_show_gn_js + ";do_flash("
								+ js_string(G_flight) + ")");
					}
					if (url.contains(ly_gj_url)) {
						if (wf==0){
						bLy.loadUrl("javascript:" + ly_show_gj_js + ";do_flash("
								+ js_string(G_flight) + ")");
						}
						if (wf==1){
							bLy.loadUrl("javascript:" + ly_show_wf_js + ";do_flash("
									+ js_string(G_flight) + ")");
							}
					}
				} else {
					tExit.setLayoutParams(linear_warp);
					if (url.contains(ly_gn_book_url)) {
						Gs_ly = "【" + s_ly + ":订单填写/处理】";
						tTitle.setText(Gs_ly);
					} else if (url.contains(ly_order_url)) {
						Gs_ly = "【" + s_ly + ":订单中心】";
						tTitle.setText(Gs_ly);
						bLy.loadUrl("javascript:" + order_js + ";order_ly();");
					} else if (url.contains(ly_login_url)) {
						Gs_ly = "【" + s_ly + ":登录】";
						tTitle.setText(Gs_ly);
						bLy.loadUrl("javascript:" + order_js + ";order_ly();");
					}
				}

			} else
			// 自动抓取逻辑大 if（1）
			{
				if (url.contains(ly_gn_url) && url.contains(Curr_day)) {
					if (b_again_ly) {
						if (!b_ly_finish_again) {
							b_ly_finish_again = true;
							webPostJs(bLy, ly_gn_js + "; get_result2();", 2000);

						}
					} else if (!b_ly_finish_first) {
						b_ly_finish_first = true;
						webPostJs(bLy, ly_gn_js + "; get_result();", 2000);
					}
				}

				if (url.contains(ly_gj_url)) {
					if (wf==0 && url.contains(Curr_day) ){
					if (b_again_ly) {
						if (!b_ly_finish_again) {
							b_ly_finish_again = true;
							webPostJs(bLy, ly_gj_js + "; get_result2();", 4500);
						}
					} else if (!b_ly_finish_first) {
						b_ly_finish_first = true;
						webPostJs(bLy, ly_gj_js + "; get_result();", 4500);
					}
				}
					if (wf==1 && url.contains(To_day) && url.contains(Return_day) ){
					if (b_again_ly) {
						if (!b_ly_finish_again) {
							b_ly_finish_again = true;
							webPostJs(bLy, ly_wf_js + "; get_result2();", 5500);
						}
					} else if (!b_ly_finish_first) {
						b_ly_finish_first = true;
						webPostJs(bLy, ly_wf_js + "; get_result();", 5500);
					}
				}

			}
			}
			super.onPageFinished(view, url);
		}

	}

	private class bTaobaoViewClient extends MyWebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (currIndex == I_Taobao) {
				if (url.contains(taobao_gn_url) || url.contains(taobao_gj_url)) {
					Gs_taobao = "【" + s_taobao + ":" + G_title
							+ "】";
					tTitle.setText(Gs_taobao);
					tExit.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
					if (url.contains(taobao_gn_url)) {
						bTaobao.loadUrl("javascript:" + taobao_show_gn_js
								+ ";do_flash(" + js_string(G_flight) + ")");
					}
					if (url.contains(taobao_gj_url)) {
						if (wf==0){
						bTaobao.loadUrl("javascript:" + taobao_show_gj_js
								+ ";do_flash(" + js_string(G_flight) + ")");
						}
						if (wf==1){
							bTaobao.loadUrl("javascript:" + taobao_show_wf_js
									+ ";do_flash(" + js_string(G_flight) + ")");
							}
					}
				} else {
					tExit.setLayoutParams(linear_warp);
					if (url.contains(taobao_gn_book_url)) {
						Gs_taobao = "【" + s_taobao + ":订单填写/处理】";
						tTitle.setText(Gs_taobao);
					} else if (url.contains(taobao_order_url)) {
						Gs_taobao = "【" + s_taobao + ":订单中心】";
						tTitle.setText(Gs_taobao);
						do_js_bTaobao(order_js + ";order_taobao();");
					} else if (url.contains(taobao_login_url)) {
						Gs_taobao = "【" + s_taobao + ":登录】";
						tTitle.setText(Gs_taobao);
						do_js_bTaobao(order_js + ";order_taobao();");
					}
				}
			} else
			// 自动抓取逻辑大 if（1）
			{
				if (url.contains(taobao_gn_url) && url.contains(Curr_day)) {
					if (b_again_taobao) {
						if (!b_taobao_finish_again) {
							b_taobao_finish_again = true;
							webPostJs(bTaobao, taobao_gn_js + "; get_result2();",
									3000);
						}
					} else if (!b_taobao_finish_first) {
						b_taobao_finish_first = true;
						webPostJs(bTaobao, taobao_gn_js + "; get_result();", 3000);
					}
				}

				if (url.contains(taobao_gj_url)) {
					if (wf==0 && url.contains(Curr_day) ){
					if (b_again_taobao) {
						if (!b_taobao_finish_again) {
							b_taobao_finish_again = true;
							webPostJs(bTaobao, taobao_gj_js + "; get_result2();",
									4000);
						}
					} else if (!b_taobao_finish_first) {
						b_taobao_finish_first = true;
						webPostJs(bTaobao, taobao_gj_js + "; get_result();", 4000);
					}
				}
					if (wf==1 && url.contains(To_day) && url.contains(Return_day) ){
					if (b_again_taobao) {
						if (!b_taobao_finish_again) {
							b_taobao_finish_again = true;
							webPostJs(bTaobao, taobao_wf_js + "; get_result2();",
									4500);
						}
					} else if (!b_taobao_finish_first) {
						b_taobao_finish_first = true;
						webPostJs(bTaobao, taobao_wf_js + "; get_result();", 4500);
					}
				}

			}
			}
			super.onPageFinished(view, url);
		}

	}

}
