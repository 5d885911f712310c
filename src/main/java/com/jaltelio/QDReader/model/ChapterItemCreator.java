/*
 * Rebuilds ChapterItem objects from a Parcel through ChapterItem's Parcel constructor, and makes
 * arrays of them.
 */
package com.jaltelio.QDReader.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ChapterItemCreator implements Parcelable.Creator<ChapterItem> {
	@Override
	public ChapterItem createFromParcel(Parcel source) {
		return new ChapterItem(source);
	}

	@Override
	public ChapterItem[] newArray(int size) {
		return new ChapterItem[size];
	}
}
