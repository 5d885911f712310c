package com.jaltelio.QDReader.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class ChapterItem implements Parcelable {
	/**
	 * 章节ID
	 */
	public int				chapterId;
	/**
	 * 章节名称
	 */
	public String			chapterName;
	/**
	 * 是否VIP章节
	 */
	public int				isVip;
	/**
	 * 是否已下载
	 */
	public int				isDownloaded;
	/**
	 * 购买此章节所需的点数
	 */
	public int				price;
	public long				updateTime;
	public int				wordsCount;
	public String			volumeCode;
	public long				unitId;
	public long				expiredTime;
	/**
	 * 当前章节被喜欢的次数
	 */
	public int				praiseCount;
	public int				sortOrder;
	public int				pageIndex;
	/**
	 * Neither parceled nor stored; it is null after unparceling.
	 */
	public ChapterRange		range;

	public static final Creator	CREATOR	= new ChapterItemCreator();

	public ChapterItem() {

	}

	/**
	 * Reads in exactly the order writeToParcel writes. Reordering or adding a field on one side
	 * only shifts every later value. sortOrder, pageIndex and range are not read, so they come back
	 * as 0 and null.
	 */
	public ChapterItem(Parcel source) {
		this.chapterId = source.readInt();
		this.chapterName = source.readString();
		this.isVip = source.readInt();
		this.isDownloaded = source.readInt();
		this.price = source.readInt();
		this.updateTime = source.readLong();
		this.wordsCount = source.readInt();
		this.volumeCode = source.readString();
		this.unitId = source.readLong();
		this.expiredTime = source.readLong();
		this.praiseCount = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(chapterId);
		dest.writeString(chapterName);
		dest.writeInt(isVip);
		dest.writeInt(isDownloaded);
		dest.writeInt(price);
		dest.writeLong(updateTime);
		dest.writeInt(wordsCount);
		dest.writeString(volumeCode);
		dest.writeLong(unitId);
		dest.writeLong(expiredTime);
		dest.writeInt(praiseCount);
	}

	/**
	 * Keys must match the stored column names. sortOrder, pageIndex and range are left out.
	 */
	public final ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("ChapterId", chapterId);
		values.put("ChapterName", chapterName);
		values.put("IsVip", isVip);
		values.put("IsDownloaded", isDownloaded);
		values.put("Price", price);
		values.put("UpdateTime", updateTime);
		values.put("WordsCount", wordsCount);
		values.put("VolumeCode", volumeCode);
		values.put("UnitId", unitId);
		values.put("ExpiredTime", expiredTime);
		values.put("PraiseCount", praiseCount);
		return values;
	}

}
