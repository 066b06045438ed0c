/*
 * Offers an app update in a dialog and, if the user accepts, downloads the package on a worker
 * thread, then hands it to the system to install. doUpdate can be called from any thread because
 * it posts its work to the main looper. download runs only from the positive button: it shows a
 * progress dialog, streams the file into Download on external storage, and posts progress and the
 * result back through ui_handler. progress_dialog is shared between those posts and the main
 * thread, and each download replaces it.
 */
package com.example.bijipiao;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {

	private Context mContext;
	/**
	 * Bound to the main looper, so the dialogs, progress updates and toast are always touched on
	 * the UI thread, whichever thread calls doUpdate or runs the download.
	 */
	private Handler ui_handler = new Handler(Looper.getMainLooper());
	private ProgressDialog progress_dialog;

	public UpdateManager(Context context) {
		mContext = context;
	}

	/**
	 * url is where the package is fetched, sname the file name under Download and shints the
	 * dialog message; nothing is downloaded until the positive button is pressed.
	 */
	public void doUpdate(final String url, final String sname, final String shints) {
		ui_handler.post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("软件更新")
						.setMessage(shints)
						.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								download(url, sname);
							}
						})
						.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
	}

	private void download(final String url, final String sname) {
		// Created and shown on the main thread before the worker starts, so every later post from
		// the worker finds it set.
		progress_dialog = new ProgressDialog(mContext);
		progress_dialog.setTitle("正在下载");
		progress_dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Not cancelable, so it stays up until the worker's final post dismisses it.
		progress_dialog.setCancelable(false);
		progress_dialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				File dir = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "Download");
				final File file = new File(dir, sname);
				boolean done = false;
				try {
					if (!dir.exists()) {
						dir.mkdirs();
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					// -1 when the server sends no length; then the loop posts no progress and the
					// bar stays at 0.
					final int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					int count = 0;
					int n;
					while ((n = is.read(buf)) != -1) {
						fos.write(buf, 0, n);
						count += n;
						if (length > 0) {
							// The long multiply keeps count * 100 from overflowing int once more
							// than about 21 MB has arrived; 4096 of 8192 bytes gives 50. One post
							// is made per buffer read.
							final int percent = (int) (count * 100L / length);
							ui_handler.post(new Runnable() {
								@Override
								public void run() {
									progress_dialog.setProgress(percent);
								}
							});
						}
					}
					fos.close();
					is.close();
					conn.disconnect();
					// Reached only if every stream call succeeded; any exception leaves it false.
					done = true;
				} catch (Exception e) {
					Log.w("MyWeb", "update download: " + e);
					// Removes a partly written file, so a failed download leaves nothing behind to
					// install.
					file.delete();
				}
				// The Runnable below can capture only an effectively final copy of done.
				final boolean ok = done;
				ui_handler.post(new Runnable() {
					@Override
					public void run() {
						progress_dialog.dismiss();
						if (ok) {
							install(file);
						} else {
							Toast toast = Toast.makeText(mContext, "下载失败！请稍后再试", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				});
			}
		}).start();
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A file: URI for the saved package, given the APK MIME type so an installer activity can
		// match the intent.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Required because mContext need not be an Activity, and starting an activity from another
		// kind of context needs a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
