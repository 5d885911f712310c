package com.jaltelio.QDReader.pagination.chapter;

/**
 * One zlib-compressed text block of a UMD file: where it lies in the file and how many bytes it
 * inflates to.
 */
public final class TextChunk {
	final long fileOffset;
	final int compressedLength;
	int length;

	TextChunk(long fileOffset, int compressedLength) {
		this.fileOffset = fileOffset;
		this.compressedLength = compressedLength;
	}

	public int length() {
		return length;
	}
}
