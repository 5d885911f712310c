package com.jaltelio.QDReader.text;

/**
 * One laid-out line of an EPUB chapter, or one source paragraph before wrapping. Type 0 is text,
 * 1 an image (one unit: offset 0 before it, 1 after it), 2 a link, 3 a line taken by the rest of
 * an image.
 */
public final class TextLine {
	public int type;
	public String text;
	public String resource;
	public int startLine;
	public int startOffset;
	public int endLine;
	public int endOffset;
	public int chapter;

	public int imageWidth;
	public int imageHeight;
	public int sampleSize = 1;
	public int lineCount;

	public TextLine(int type, String text, String resource, int endOffset, int endLine, int startOffset,
			int startLine, int chapter) {
		this.type = type;
		this.text = text;
		this.resource = resource;
		this.endOffset = endOffset;
		this.endLine = endLine;
		this.startOffset = startOffset;
		this.startLine = startLine;
		this.chapter = chapter;
	}

	public TextLine(String type, String text) {
		this(Integer.parseInt(type), text, "", 0, 0, 0, 0, 0);
	}
}
