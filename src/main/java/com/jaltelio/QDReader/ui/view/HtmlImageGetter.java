package com.jaltelio.QDReader.ui.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.jaltelio.QDReader_C1460788.R;

/**
 * Resolves the "icon_new_bottom" image of the detail page's last-update line to its drawable;
 * other sources give no image.
 */
final class HtmlImageGetter implements Html.ImageGetter {
	final BookDetailView view;

	HtmlImageGetter(BookDetailView view) {
		this.view = view;
	}

	@Override
	public final Drawable getDrawable(String source) {
		if (!"icon_new_bottom".equals(source)) {
			return null;
		}
		Drawable drawable = view.activity.getResources().getDrawable(R.drawable.icon_new_bottom);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
