/*
 * Shelf category record. toContentValues maps id, createTime, name, expand and showOrder to column
 * keys and leaves out modifyTime and status. status starts at 1.
 */
package com.jaltelio.QDReader.model;

import android.content.ContentValues;

public final class ShelfCategoryItem {
	public int		id;
	public String	name;
	public long		createTime;
	public long		modifyTime;
	/** 目录顺序定位标志 */
	public int		showOrder;
	
	public int		expand;
	public int		status	= 1;

	public final ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("Id", id);
		values.put("CreateTime", createTime);
		values.put("Name", name);
		values.put("Expand", expand);
		values.put("ShowOrder", showOrder);
		return values;
	}

}
