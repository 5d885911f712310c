package com.jaltelio.QDReader;

import android.app.Activity;

public final class ReadSessionManager {
	/**
	 * The reading session of a page renderer, made when the renderer's session is enabled
	 * (SettingBig5): it shows the text in traditional characters.
	 */
	public static final class ReadSessionHelper {
		private android.icu.text.Transliterator transliterator;

		public ReadSessionHelper(Activity activity) {
		}

		public String convert(String text) {
			if (transliterator == null)
				transliterator = android.icu.text.Transliterator.getInstance("Hans-Hant");
			return transliterator.transliterate(text);
		}
	}
}
