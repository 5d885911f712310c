/*
 * Shared base for the app's screens: it holds per-activity helpers and caches and offers common
 * actions such as login, notifications, links and drawing page dots. Login goes through
 * requireLogin, which starts the login screen with request code 100. onActivityResult handles that
 * code, shows a toast and runs pendingLoginAction once on success. Cached bitmaps, the background
 * thread pool and the two event trackers live until onDestroy, which releases the trackers, shuts
 * the pool down and recycles the cached bitmaps. onCreate must run before the other members are
 * used, because it sets app and toastHelper.
 */
package com.jaltelio.QDReader.ui;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;

import com.jaltelio.QDReader.DataAccess.BookCacheHelper;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.common.AdTracker;
import com.jaltelio.QDReader.common.EventTracker;
import com.jaltelio.QDReader.ui.view.ActionListener;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader.util.EncodingDetector;
import com.jaltelio.QDReader.util.NetworkUtil;
import com.jaltelio.QDReader.util.SessionManager;
import com.jaltelio.QDReader_C1460788.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseActivity extends ActivityGroup {
	/**
	 * Created in onCreate and used by onActivityResult for the login toasts.
	 */
	public MessageHelper toastHelper;

	public BaseApplication app;
	private HashMap thumbCache;
	// entries of mingju.txt, loaded on first use
	private String[] thumbPaths;
	public NotificationManager notificationManager;
	public ProgressDialog progressDialog;
	public ProgressDialog progressDialog2;
	public Bitmap highlightDot, normalDot;
	EventTracker eventTracker;
	EventTracker tracker;
	private ExecutorService executor;
	/**
	 * Maps a file path to a SoftReference of its decoded Bitmap. getCachedBitmap fills it, and
	 * onDestroy recycles every live bitmap and empties it.
	 */
	public HashMap bitmapCache = new HashMap();
	/**
	 * Runs after a successful login started by requireLogin and is then cleared; a cancelled login
	 * leaves it set.
	 */
	public ActionCallback pendingLoginAction;
	public AdTracker adTracker = new AdTracker();
	// where the next plugin download comes from
	public String downloadUrl;

	/**
	 * Lazily creates a four-thread pool. onDestroy shuts the pool down, so a later call builds a
	 * fresh one instead of submitting to a shut-down executor, which would reject the task.
	 */
	public final void runInBackground(Runnable runnable) {
		if (this.executor == null || this.executor.isShutdown()) {
			this.executor = Executors.newFixedThreadPool(4);
		}
		this.executor.submit(runnable);
	}

	public final String getRandomMotto() {
		if (this.thumbPaths == null) {
			String strMingju = new String(EncodingDetector.readAssetBytes(this,
					"mingju.txt"));
			// An empty asset still gives one empty entry after the split, so nextInt below never
			// gets a zero bound.
			this.thumbPaths = strMingju.split("\\|");
		}

		Random r = new Random();
		int i = r.nextInt(this.thumbPaths.length);

		return "每日一句:" + this.thumbPaths[i];
	}

	public final void requireLogin() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			DialogHelper.showNetworkError(this);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, LoginPopupwindowActivity.class);
			// Request code 100 is the one onActivityResult checks for the login result.
			startActivityForResult(intent, 100);
		}
	}

	public final void showNotification(String title, String tipsText) {
		if (this.notificationManager == null) {
			this.notificationManager = ((NotificationManager) getSystemService("notification"));
		}
		// The "default" channel is registered on every call so that it exists before the builder
		// below posts to it.
		this.notificationManager.createNotificationChannel(new NotificationChannel("default",
				getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		PendingIntent localPendingIntent = PendingIntent.getActivity(this, 0,
				new Intent(), 1073741824 | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this, "default")
				.setSmallIcon(R.drawable.icon).setTicker(title)
				.setWhen(System.currentTimeMillis()).setContentTitle(title)
				.setContentText(tipsText).setContentIntent(localPendingIntent).build();
		notification.flags = 16;
		String tickcount = String.valueOf(System.currentTimeMillis());
		// The id is the last three digits of the current time in milliseconds, so it falls in
		// 0–999. For example, a time ending in ...12345 gives id 345, and a later notification
		// landing on the same three digits replaces this one.
		int id = Integer.valueOf(tickcount.substring(tickcount.length() - 3))
				.intValue();
		this.notificationManager.notify(id, notification);
	}

	public final void setDownloadUrl(String url) {
		this.downloadUrl = url;
	}

	public final void addAdListener(ActionListener listener) {
		adTracker.addListener(listener);
	}

	/**
	 * Signs the user out: the stored user, the session token and the cookies are dropped.
	 */
	public final void logout() {
		// An empty token makes BaseApplication.loadUser skip parsing, so the user stays signed out
		// on the next start.
		SettingsStore.putString(getDataAccess(), "SettingUserToken", "");
		app.user = null;
		SessionManager.cmfuToken = null;
		CookieManager.getInstance().removeAllCookies(null);
	}

	public BookCacheHelper getDataAccess() {
		// Every activity shares the single helper that the application creates lazily.
		return ((BaseApplication) getApplication()).getDataAccess();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100: {
			// Cancel shows the failure toast and keeps pendingLoginAction. Only RESULT_OK runs the
			// action, and it is then nulled so it runs at most once. Other result codes show
			// nothing.
			if (resultCode == RESULT_CANCELED) {
				toastHelper.show(this,
						getResources().getString(R.string.denglushibai),
						1);
			} else if (resultCode == RESULT_OK) {
				toastHelper.show(this,
						getResources().getString(R.string.dengluchenggong),
						1);
				if (pendingLoginAction != null) {
					pendingLoginAction.execute();
					pendingLoginAction = null;
				}
			}
		}
		}
	}

	public final void openExternalUrl(String url) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	public static void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			DialogHelper.dismiss(dialog);
		}
	}

	/**
	 * Reuses the cached bitmap while its soft reference is live and the bitmap is not recycled;
	 * otherwise it decodes the file again and replaces the entry. BitmapFactory.decodeFile returns
	 * null for an unreadable file, so a null result is retried on the next call. Callers must not
	 * use the returned bitmaps after onDestroy, which recycles them.
	 */
	public final Bitmap getCachedBitmap(String aPath) {
		SoftReference cacheRef = (SoftReference) this.bitmapCache.get(aPath);
		Bitmap bm = null;
		if (cacheRef != null) {
			bm = (Bitmap) cacheRef.get();
		}
		if (bm == null || bm.isRecycled()) {
			bm = BitmapFactory.decodeFile(aPath);
			this.bitmapCache.put(aPath, new SoftReference(bm));
		}

		return bm;
	}

	public final void openBrowser(String url) {
		Intent localIntent = new Intent();
		localIntent.setClass(this, BrowserActivity.class);
		localIntent.putExtra("Url", url);
		startActivity(localIntent);
	}

	/**
	 * Draws num dots side by side, 25 px apart, with the dot at selectedIndex highlighted. For num
	 * 3 and selectedIndex 1, the bitmap is 75 px wide, the dots start at x 0, 25 and 50, and the
	 * one at 25 is highlighted. A num of zero or less draws one dot, and an index outside 0..num-1
	 * leaves every dot normal.
	 */
	public final Bitmap createDotIndicator(int height, int num,
			int selectedIndex) {
		BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(
				R.drawable.dot_highlight);
		this.highlightDot = d.getBitmap();
		d = (BitmapDrawable) getResources().getDrawable(R.drawable.dot_normal);
		this.normalDot = d.getBitmap();

		if (num <= 0) {
			num = 1;
		}

		int width = 25 * num;
		Bitmap bg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		if (bg != null) {
			Canvas canvas = new Canvas(bg);
			int left = 0;
			for (int i = 0; i < num; i++) {
				if (i == selectedIndex) {
					canvas.drawBitmap(this.highlightDot, left, 0, null);
				} else {
					canvas.drawBitmap(this.normalDot, left, 0, null);
				}
				left += 25;
			}
		}
		return bg;
	}

	public final int dpToPx(float dipValue) {
		float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest value: 10.3 dp at density 2.0 is
		// 20.6 + 0.5 = 21.1, giving 21 px.
		return (int) (dipValue * scale + 0.5F);
	}

	public final int pxToDp(float pxValue) {
		float scale = getResources().getDisplayMetrics().density;
		// Same rounding the other way: 45 px at density 2.0 is 22.5 + 0.5 = 23.0, giving 23 dp.
		return (int) (pxValue / scale + 0.5F);
	}

	public static boolean isLoggedIn() {
		String s = SessionManager.getToken();
		boolean isLoggedIn = false;

		if (s != null) {
			// Logged in means the session token text contains "cmfuToken"; a null token counts as
			// logged out.
			isLoggedIn = s.indexOf("cmfuToken") >= 0;
		}
		return isLoggedIn;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.app = ((BaseApplication) getApplication());
		this.toastHelper = new MessageHelper();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Trackers and the pool are released before the caches. shutdown lets tasks already
		// submitted finish but accepts no new ones.
		if (eventTracker != null) {
			eventTracker.release();
		}
		if (tracker != null) {
			tracker.release();
		}
		try {
			if (this.executor != null) {
				this.executor.shutdown();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Each bitmap that is still reachable is recycled before its map is cleared.
		Iterator<SoftReference> i = this.bitmapCache.values().iterator();
		while (i.hasNext()) {
			SoftReference ref = (SoftReference) i.next();
			Bitmap bm = (Bitmap) ref.get();
			if (bm != null) {
				bm.recycle();
			}
		}
		this.bitmapCache.clear();
		if (this.thumbCache != null) {
			i = this.thumbCache.values().iterator();
			while (i.hasNext()) {
				SoftReference ref = (SoftReference) i.next();
				Bitmap bm = (Bitmap) ref.get();
				if (bm != null) {
					bm.recycle();
				}
			}
			this.thumbCache.clear();
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * Sends the same event to both trackers, each created on first use and released in onDestroy.
	 */
	public final void trackEvent(String category, String action,
			String label, String value, String label2, String nonInteraction) {
		if (eventTracker == null) {
			eventTracker = new EventTracker(this);
		}
		eventTracker.track(category, action, label, value, label2,
				nonInteraction);
		if (tracker == null) {
			tracker = new EventTracker(this);
		}
		tracker.track(category, action, label, value, label2, nonInteraction);
		String output = "CmfuTracker," + category + "," + action + "," + label
				+ "," + value + "," + label2 + "," + nonInteraction;
	}

	/**
	 * The intent is built from ctx but started from this activity, with a slide-up transition.
	 */
	public void openActivity(Context ctx, Class<?> targetActivity) {
		Intent intent = new Intent(ctx, targetActivity);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_up,
				R.anim.push_up_out);
	}
}
