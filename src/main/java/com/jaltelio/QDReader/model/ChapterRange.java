/*
 * Plain mutable record held in ChapterItem.range; neither ChapterItem's parceling nor its
 * ContentValues include it.
 */
package com.jaltelio.QDReader.model;

public final class ChapterRange {
	public int		flag;
	public int		type;
	public int		index;
	public long		size;
	public int		state;
	public long		timestamp;
	public int		previewCount;

	
}
