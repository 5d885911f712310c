/*
 * Process-wide state for the reader app. One instance, published through getInstance once onCreate
 * runs, holds device, channel, version and user data plus lazily created helpers. onCreate fills
 * these in order: SDK and cookie setup, a device id with a stored fallback, the channel from
 * config.txt, a source kept from the first launch, version info, the ad switch, a launch counter,
 * the signed-in user, a one-off book clean-up for some devices, and the user agent. Settings go
 * through the shared BookCacheHelper from getDataAccess, and several flags read an asset or
 * setting once and cache the answer in a field. Storage builds folder paths under the files
 * directory and creates them on demand.
 */
package com.jaltelio.QDReader.ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.jaltelio.QDReader.DataAccess.BookCacheHelper;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.model.UserInfo;
import com.jaltelio.QDReader.util.CmfuSdk;
import com.jaltelio.QDReader.util.EncodingDetector;
import com.jaltelio.QDReader.util.SessionManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BaseApplication extends Application {

	/**
	 * Null until onCreate runs.
	 */
	private static BaseApplication instance;
	public String deviceId;
	public String channel;
	public String source;
	public String userAgent;
	public String model;
	public String osVersion;
	public boolean adEnabled = true;
	public boolean featureFlag = false;
	public int cachedFlag = -1;
	public int storedFlag;
	CmfuSdk sdk;
	public UserInfo user;
	public boolean debugFlag = false;
	public boolean initialized = false;
	public int gzipSetting = -1;
	public long userId = 0;
	public int versionCode = 0;
	public int bundledBooksState;
	public String versionName = "";
	public int balance;
	public int screenWidth, screenHeight;
	// tab starts of the book list, and app starts as counted in the setting SettingOpenAppTimes
	public int openCount, launchCount;
	public String statPageId;
	public String vipToken;
	private Storage storage;
	/**
	 * A case-insensitive list of strings with no duplicates, created on first use and dropped by
	 * resetWhitelist and releaseResources.
	 */
	private ArrayList whitelist;
	private SessionManager sessionManager;
	private BookCacheHelper dataAccess;
	public Map syncCache = Collections.synchronizedMap(new HashMap());
	public static Object lock = new Object();
	private String contentAuthority;
	// -1 until the assets "books" folder has been checked, then 1 or 0
	private int bundledBooksCache = -1;

	public static BaseApplication getInstance() {
		return instance;
	}

	public final void resetWhitelist() {
		this.whitelist = null;
	}

	public final SessionManager getSessionManager() {
		if (this.sessionManager == null) {
			this.sessionManager = new SessionManager(this);
		}
		return this.sessionManager;
	}

	public final Storage getStorage() {
		if (this.storage == null) {
			// The root is the files directory with a trailing "/", to which Storage appends folder
			// names.
			this.storage = new Storage(getFilesDir().getAbsolutePath() + "/");
		}
		return this.storage;
	}

	/**
	 * Drops the cached state as the main screen closes; the database is closed after it.
	 */
	public final void releaseResources() {
		this.syncCache.clear();
		this.whitelist = null;
	}

	public final BookCacheHelper getDataAccess() {
		if (this.dataAccess == null) {
			this.dataAccess = new BookCacheHelper(getApplicationContext());
		}
		return this.dataAccess;
	}

	public final void openExternalUrl(String url) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	// Not getUserId: ContextWrapper has a hidden getUserId() of its own (the device user).
	public final long getQDUserId() {
		// Tries the stored user once when none is loaded; returns 0 if no user is stored or the
		// stored one fails to parse.
		if (user == null) {
			loadUser();
			if (user == null) {
				return 0;
			}
		}
		return user.userId;
	}

	public final String getContentUriPrefix() {
		if (contentAuthority == null || contentAuthority.length() == 0) {
			contentAuthority = getPackageName();
		}
		return "content://" + contentAuthority + "/";
	}

	public final boolean isNotInWhitelist(String s) {
		if (this.whitelist == null) {
			this.whitelist = new ArrayList();
		}
		// Matching ignores case, so "Abc" is found when "abc" was added.
		for (int i = 0; i < this.whitelist.size(); i++) {
			if (((String) this.whitelist.get(i)).equalsIgnoreCase(s)) {
				return false;
			}
		}
		return true;
	}

	public final boolean isNotSamsungNote2() {
		// config.txt is read on every call; its first "|"-separated field is compared with the two
		// channel names, ignoring case.
		String strConfig = new String(EncodingDetector.readAssetBytes(this,
				"config.txt"));
		String[] config = strConfig.split("\\|");
		if (config.length > 0) {
			String channel = config[0];
			if (channel.equalsIgnoreCase("samsungnote2preview")
					|| channel.equalsIgnoreCase("samsungnote2release")) {
				return false;
			}
		}
		return true;
	}

	public final void addToWhitelist(String s) {
		if (this.whitelist == null) {
			this.whitelist = new ArrayList();
		}
		for (int i = 0; i < this.whitelist.size(); i++) {
			if (((String) this.whitelist.get(i)).equalsIgnoreCase(s)) {
				return;
			}
		}
		this.whitelist.add(s);
	}

	public final void loadUser() {
		try {
			String userJson = SettingsStore.getString(this.getDataAccess(), "SettingUserToken", "");
			// An empty or missing token leaves user as it was, and parse errors are printed and
			// also leave it unchanged.
			if (userJson != null && userJson.length() > 0) {
				this.user = UserInfo.parse(userJson);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final boolean isRecommendEnabled() {
		String recommend = new String(EncodingDetector.readAssetBytes(
				this.getApplicationContext(), "recommend.txt"));
		if (recommend.length() == 0) {
			return true;
		}
		// Only the exact text "0", in any case, turns recommendations off. An empty file or any
		// other content, even "0" with a trailing newline, leaves them on.
		if (recommend.equalsIgnoreCase("0")) {
			return false;
		}
		return true;
	}

	public final boolean isGzipEnabled() {
		// -1 means not yet read. The first call reads SettingGZip, storing "1" if the setting is
		// absent, and caches the number; later calls use only the field. A non-numeric value
		// counts as 1, and only 1 enables gzip, so "2" gives false.
		if (gzipSetting == -1) {
			SettingItem setting = getDataAccess().getSetting("SettingGZip");
			if (setting == null) {
				SettingsStore.putString(this.getDataAccess(), "SettingGZip", "1");
				setting = new SettingItem();
				setting.key = "SettingGZip";
				setting.value = "1";
			}
			try {
				gzipSetting = Integer.valueOf(setting.value);
			} catch (Exception localException) {
				localException.printStackTrace();
				gzipSetting = 1;
			}
		}

		if (gzipSetting == 1) {
			return true;
		}

		return false;
	}

	public final boolean isMmMarketChannel() {
		return channel.equals("mmmarket");
	}

	public final boolean hasBundledBooks() {
		// A listing error counts as having no bundled books.
		if (bundledBooksCache == -1) {
			try {
				String[] list = getResources().getAssets().list("books");
				if (list != null && list.length > 0) {
					bundledBooksCache = 1;
				} else {
					bundledBooksCache = 0;
				}
			} catch (IOException e) {
				e.printStackTrace();
				bundledBooksCache = 0;
			}
		}
		if (bundledBooksCache == 1) {
			return true;
		}
		return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		sdk = new CmfuSdk();
		sdk.init(this);
		CookieSyncManager.createInstance(this);
		TelephonyManager tm = (TelephonyManager) getSystemService("phone");
		try {
			// If the device id is unavailable or the call throws, an id is made from a random UUID
			// and saved under the "UUID" setting, so later launches reuse it.
			this.deviceId = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (this.deviceId == null || this.deviceId.length() == 0) {
			SettingItem item = getDataAccess().getSetting("UUID");
			if (item == null) {
				String value = UUID.randomUUID().toString();
				value = value.replaceAll("-", "");
				// The UUID's dashes are removed and the first 15 of its 32 hex characters are
				// kept.
				value = value.substring(0, 15);
				getDataAccess().putString("UUID", value);
				this.deviceId = value;
			} else {
				this.deviceId = item.value;
			}
		}
		String strConfig = new String(EncodingDetector.readAssetBytes(this,
				"config.txt"));
		String[] config = strConfig.split("\\|");
		if (config.length > 0) {
			// split always yields at least one element, so channel is the first field of
			// config.txt, or the whole text if it has no "|".
			this.channel = config[0];
		}
		SettingItem setting = getDataAccess().getSetting("Source");
		// The source is saved on the first launch and read back afterwards, so it keeps the first
		// channel even if config.txt changes later.
		if (setting == null) {
			this.source = this.channel;
			getDataAccess().putString("Source", this.source);
		} else {
			this.source = setting.value;
		}
		this.osVersion = android.os.Build.VERSION.RELEASE;
		this.model = Build.MODEL;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			this.versionCode = info.versionCode;
			this.versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			localNameNotFoundException.printStackTrace();
		}
		String ad = new String(EncodingDetector.readAssetBytes(
				this.getApplicationContext(), "ad.txt"));
		// adEnabled starts true; only "0" in ad.txt, in any case, turns ads off.
		if (ad.length() == 0) {
			this.adEnabled = true;
		}
		if (ad.equalsIgnoreCase("0")) {
			this.adEnabled = false;
		}
		SettingItem openTimes = getDataAccess().getSetting("SettingOpenAppTimes");
		try {
			// The stored count is incremented and written back: a stored "4" becomes 5. A missing
			// setting gives 1, and a non-numeric one resets the count to 1.
			this.launchCount = openTimes == null ? 1 : Integer.parseInt(openTimes.value) + 1;
		} catch (NumberFormatException e) {
			this.launchCount = 1;
		}
		getDataAccess().putString("SettingOpenAppTimes", String.valueOf(this.launchCount));
		// Must run before the block below, whose getQDUserId call needs the user.
		this.loadUser();
		try {
			if ((source.equalsIgnoreCase("samsungnote2preview") || source
					.equalsIgnoreCase("samsungnote2release"))
					&& (model.equalsIgnoreCase("GT-N7100")
							|| model.equalsIgnoreCase("GT-N7102")
							|| model.equalsIgnoreCase("GT-N7108")
							|| model.equalsIgnoreCase("SCH-N719"))) {
				// init delete books
				SettingItem samsungInitItem = getDataAccess().getSetting(
						"SettingSamsungInitTime");
				// Runs only for the listed sources and models with a stored non-zero init time.
				// Once the fixed interval since that time has passed, or the year is 2013 or
				// later, the files of the current user's books are deleted and the time is set to
				// "0", so the clean-up happens once. A non-numeric stored time throws and is
				// caught below.
				if (samsungInitItem != null) {
					long samsungInitTime = Long.parseLong(samsungInitItem.value);
					Calendar cal = Calendar.getInstance();
					int year = cal.get(Calendar.YEAR);
					if (samsungInitTime != 0) {
						if (samsungInitTime + 889032704 < System
								.currentTimeMillis() || year >= 2013) {
							ArrayList<BookItem> allBooks = getDataAccess()
									.loadBooks(true, null, getQDUserId());
							for (BookItem book : allBooks) {
								BookShelfManager.deleteBookFiles(book,
										getDataAccess());
							}
							SettingsStore.putString(this.getDataAccess(),
									"SettingSamsungInitTime", "0");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			WebView view = new WebView(this);
			userAgent = view.getSettings().getUserAgentString();
			// For example, versionName "3.2", versionCode 32 and source "abc" append "
			// QDReaderAndroid/3.2/32/abc" to the WebView's default agent. If the WebView cannot be
			// built, userAgent stays null.
			userAgent += " QDReaderAndroid/" + versionName + "/" + versionCode
					+ "/" + source;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The app's folders, each ending in "/" but the download folder: books per user, covers, data
	 * files and downloads.
	 */
	public static final class Storage {
		/**
		 * An absolute path ending in "/", set by getStorage.
		 */
		private final String root;

		Storage(String root) {
			this.root = root;
		}

		public final String getBookDir() {
			return folder("books/");
		}

		public final String getCoverDir() {
			return folder("covers/");
		}

		public final String getDataPath() {
			return folder("data/");
		}

		public final String getDownloadDir() {
			// Keeps the root plus eight characters, dropping the trailing "/" of "download/": root
			// "/files/" gives "/files/download". The folder is still created.
			return folder("download/").substring(0, root.length() + 8);
		}

		public final String getBookPath(long userId, int bookId) {
			// Only the books folder is created here; this call does not make the per-user and
			// per-book subfolders.
			return getBookDir() + userId + "/" + bookId + "/";
		}

		private String folder(String name) {
			// Each getter creates its folder if it is missing; the result of mkdirs is ignored.
			new File(root + name).mkdirs();
			return root + name;
		}
	}
}
