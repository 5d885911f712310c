/*
 * Tag on each filter item in BookStoreCategoryPopup: its row type, the value compared with the
 * filters, and its shown title.
 */
package com.jaltelio.QDReader.ui.view;

final class FilterTag {
	public String value;
	public String title;
	public int type;
	final BookStoreCategoryPopup owner;

	private FilterTag(BookStoreCategoryPopup paramBookStoreCategoryPopup) {
		owner = paramBookStoreCategoryPopup;
	}

	FilterTag(BookStoreCategoryPopup paramBookStoreCategoryPopup, byte paramByte) {
		this(paramBookStoreCategoryPopup);
	}
}
