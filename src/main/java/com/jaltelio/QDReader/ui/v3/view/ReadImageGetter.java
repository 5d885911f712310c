/*
 * An Html.ImageGetter for the directory's chapter rows. Each image source name maps to a drawable
 * resource, and that drawable is sized to its own intrinsic size.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.jaltelio.QDReader_C1460788.R;

/**
 * The chapter state icons of the directory: complete (downloaded), download and buy.
 */
final class ReadImageGetter implements Html.ImageGetter {
	final BookDirectoryView view;

	ReadImageGetter(BookDirectoryView view) {
		this.view = view;
	}

	public final Drawable getDrawable(String source) {
		// Any source other than "complete" or "buy", including null or an unknown name, gets the
		// download icon.
		int id = "complete".equals(source) ? R.drawable.chapter_complete
				: "buy".equals(source) ? R.drawable.chapter_buy : R.drawable.chapter_download;
		Drawable drawable = view.getResources().getDrawable(id);
		// Without bounds the span would draw the drawable at zero size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
