package com.jaltelio.QDReader.DataAccess;

import android.content.Context;

import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.ui.BaseApplication;

/**
 * The app's key/value settings, kept in the setting table of BookCacheHelper. A handle given as
 * a user id string reads and writes that user's own value of the key.
 */
public final class SettingsStore {

	public static String getString(BookCacheHelper db, String key, String def) {
		return getString(db, key, def, BookCacheHelper.GLOBAL);
	}

	public static String getString(Context context, String key, String def) {
		return getString(dataAccess(context), key, def);
	}

	public static String getString(String userId, String key, String def) {
		return getString(BaseApplication.getInstance().getDataAccess(), key, def, userId);
	}

	public static void putString(BookCacheHelper db, String key, String value) {
		db.putString(key, value);
	}

	public static void putString(String userId, String key, String value) {
		BaseApplication.getInstance().getDataAccess().putString(key, value, userId);
	}

	private static String getString(BookCacheHelper db, String key, String def, String userId) {
		SettingItem item = db.getSetting(key, userId);
		return item == null || item.value == null ? def : item.value;
	}

	private static BookCacheHelper dataAccess(Context context) {
		return ((BaseApplication) context.getApplicationContext()).getDataAccess();
	}
}
