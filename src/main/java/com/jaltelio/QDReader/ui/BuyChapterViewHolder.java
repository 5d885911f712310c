package com.jaltelio.QDReader.ui;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Row views of the chapter buy list.
 */
final class BuyChapterViewHolder {
	TextView chapterName;
	CheckBox checkBox;
	TextView priceText;
	TextView priceType;

	/**
	 * The byte argument is ignored.
	 */
	BuyChapterViewHolder(byte unused) {
	}
}
