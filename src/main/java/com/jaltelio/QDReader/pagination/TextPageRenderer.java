/*
 * Paginates and draws a chapter whose text is stored as two-byte characters in 32768-byte chunks.
 * A position is a ContentIndex made of a chunk number and a byte offset. Paragraphs are read
 * forward or backward from one cached chunk and stripped of their line breaks. They are then
 * wrapped to contentWidth and collected until linesPerPage lines exist. The page on screen runs
 * from startIndex to endIndex, and pageBounds holds each line's byte span. Every page turn first
 * copies the current page into the prev fields, so pause and scroll can restore it or blend it
 * with the new page; load must run before any reading.
 */
package com.jaltelio.QDReader.pagination;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.pagination.chapter.ChapterData;
import com.jaltelio.QDReader.pagination.chapter.TextChunk;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Vector;
import java.util.zip.DataFormatException;

public final class TextPageRenderer extends BasePageRenderer {
	private ChapterData chapterData;
	/**
	 * Bytes of chunk number loadedChunk. The readers replace both together whenever they cross
	 * into another chunk.
	 */
	private byte[] chunkBytes;
	private ContentIndex startIndex;// 首位置
	private ContentIndex endIndex;// 尾位置
	private int loadedChunk;
	private String[] chapterInfo;

	private Vector pageLines;// 当前页面内容
	private Vector nextLines; // 预加载 page content
	/**
	 * Snapshot of the page shown before the last turn. pause restores it and scroll merges it with
	 * the current page.
	 */
	ContentIndex prevStartIndex;
	ContentIndex prevEndIndex;
	private Vector prevLines;
	/**
	 * Start of the text that did not fit on the last laid-out page, cut just after its first
	 * full-width comma, period, colon, question or exclamation mark.
	 */
	private String prevRemainder;
	/**
	 * Fragment left over from the layout before the last one. getPageText drops this many leading
	 * characters.
	 */
	private String remainder;
	/**
	 * Copies of the two remainders taken at each turn, so pause can put them back.
	 */
	private String savedPrevRemainder = "";
	private String savedRemainder = "";
	/**
	 * One [start, end] ContentIndex pair per entry of pageLines, in the same order. scroll relies
	 * on the two lists staying parallel.
	 */
	private Vector pageBounds;
	private Vector prevBounds;

	public TextPageRenderer(int viewWidth, int viewHeight, int fontSize,
			int lineSpacingPos, int fontColorPos, BookItem book,
			TextReadActivity aty) {
		super(viewWidth, viewHeight, fontSize, lineSpacingPos, fontColorPos,
				book, aty);
		chapterData = null;
		startIndex = new ContentIndex(this, 0, 0);
		endIndex = new ContentIndex(this, 0, 0);
		loadedChunk = 0;
		pageLines = new Vector();
		nextLines = new Vector();
		prevStartIndex = new ContentIndex(this, 0, 0);
		prevEndIndex = new ContentIndex(this, 0, 0);
		prevLines = new Vector();
		prevRemainder = "";
		remainder = "";
		pageBounds = new Vector();
		prevBounds = new Vector();
	}

	/**
	 * Walks back one paragraph at a time from a copy of startIndex, prepending the wrapped lines.
	 * It stops once at least linesPerPage lines exist or the chapter start is reached. It then
	 * drops surplus lines from the top, moving pos forward by each dropped line's byte length, and
	 * returns where the previous page begins.
	 */
	private ContentIndex findPreviousPage() throws DataFormatException {
		Vector pageLines = new Vector();
		String s = "";
		ContentIndex pos = startIndex.copy();

		while (pageLines.size() < linesPerPage && pos.chunk >= 0
				&& pos.offset >= 0) {
			byte b[];
			Vector puff1;
			puff1 = new Vector();
			// Moves pos back to the first byte of the preceding paragraph.
			b = readChunkBackward(pos);
			try {
				s = new String(b, "unicode");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			s = s.replaceAll("\r\n", "");
			s = s.replaceAll("\n", "");
			s = s.replaceAll("\u2029", "");
			// An empty paragraph still counts as one blank line.
			if (s.length() == 0)
				puff1.add(s);
			int i;
			for (; s.length() > 0; s = s.substring(i)) {
				i = textPaint.breakText(s, true, contentWidth, null);
				int j = 0;

				// keep up to two trailing punctuation marks on the same line
				for (; j < 2
						&& i < s.length()
						&& "。.，,”\"？?！!：:、；;}】）)》>…—".contains(s.substring(i,
								i + 1)); j++)
					i++;

				puff1.add(s.substring(0, i));
			}

			// Inserting at index 0 keeps the lines in document order, even though paragraphs
			// arrive last-first.
			pageLines.addAll(0, puff1);
		}

		while (pageLines.size() > linesPerPage) {
			try {
				// getBytes with this charset prepends a two-byte byte-order mark, hence the minus
				// 2.
				pos.offset = pos.offset
						+ ((String) pageLines.get(0)).getBytes("unicode").length
						- 2;
				// Moving past the loaded chunk's end rolls into the next chunk: offset 32800
				// becomes offset 32 of the following chunk.
				if (pos.offset >= chunkBytes.length) {
					pos.chunk++;
					pos.offset = -32768 + pos.offset;
				}
				pageLines.remove(0);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return pos;
	}

	/**
	 * Lays out one page forward from endIndex, filling nextLines and pageBounds, and returns the
	 * index just after the last placed character. That index becomes the next page's start.
	 */
	private ContentIndex findNextPage() throws UnsupportedEncodingException,
			DataFormatException {
		// remainder takes the fragment that the previous layout left, so getPageText can skip it.
		remainder = prevRemainder;
		nextLines = new Vector();

		ContentIndex pos = endIndex.copy();
		pageBounds = new Vector();
		String s = "";

		while (nextLines.size() < linesPerPage && pos.chunk < chapterData.chunks.size()) {
			int j = 0;
			byte[] bytes = readChunkForward(pos);
			try {
				s = new String(bytes, "unicode");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// j records how many line-break bytes were stripped: 4 for CRLF, 2 for a single
			// newline or a paragraph separator. They are added back when stepping back over text
			// that was not placed.
			if (s.indexOf("\r\n") != -1) {
				s = s.replaceAll("\r\n", "");
				j = 4;
			} else if (s.indexOf("\n") != -1) {
				s = s.replaceAll("\n", "");
				j = 2;
			}
			if (s.indexOf("\u2029") != -1) {
				s = s.replace("\u2029", "");
				j = 2;
			}

			if (s.length() == 0) {
				nextLines.add(s);
				pageBounds.add(new ContentIndex[] {
						new ContentIndex(this, pos.chunk, pos.offset
								- bytes.length), new ContentIndex(this,
								pos.chunk, pos.offset) });
			}
			// Byte offset where the paragraph began, since readChunkForward left pos.offset just
			// past its end. Each line's bounds are measured from it.
			int nextLineBoundary = pos.offset - bytes.length;
			while (s.length() > 0) {
				int i = textPaint.breakText(s, true, contentWidth, null);
				int j2 = 0;
				for (; j2 < 2
						&& i < s.length()
						&& "。.，,”\"？?！!：:、；;}】）)》>…—".contains(s.substring(i,
								i + 1)); j2++)
					i++;

				// Byte length of the line without the byte-order mark.
				int length = s.substring(0, i).getBytes("unicode").length - 2;
				pageBounds.add(new ContentIndex[] {
						new ContentIndex(this, pos.chunk, nextLineBoundary),
						new ContentIndex(this, pos.chunk, nextLineBoundary
								+ length) });
				nextLineBoundary += length;
				nextLines.add(s.substring(0, i));
				s = s.substring(i);
				// A full page stops wrapping and leaves the rest of the paragraph in s.
				if (nextLines.size() >= linesPerPage)
					break;
			}
			if (s.length() != 0) {
				// step back over the text that did not fit on this page
				try {
					// E.g. 5 unplaced characters from a CRLF paragraph move pos back 4 + 10 = 14
					// bytes. If that goes below zero, pos moves to the previous chunk at 32768
					// plus the negative result.
					j += s.getBytes("unicode").length - 2;
					int j3 = pos.offset - j;
					if (j3 < 0) {
						pos.chunk--;
						pos.offset = 32768 + (pos.offset - j);
					}else
						pos.offset -= j;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		// Keeps only the start of the leftover text, up to its first listed punctuation mark, so
		// getPageText can show a sentence end.
		prevRemainder = s;
		for (int i1 = 0; i1 < s.length(); i1++) {
			char c = s.charAt(i1);
			if (c == '，' || c == '。' || c == '：' || c == '？' || c == '！') {
				prevRemainder = s.substring(0, i1 + 1);
				break;
			}
		}


		return pos;
	}

	/**
	 * Returns one paragraph's bytes starting at index, including its closing newline or paragraph
	 * separator, and leaves index just past them. If the chunk ends first, the bytes read so far
	 * are kept and reading continues at offset 0 of the next chunk, so a paragraph may span
	 * chunks. In the last chunk it returns whatever is left.
	 */
	private byte[] readChunkForward(ContentIndex index) throws DataFormatException {
		if (loadedChunk != index.chunk) {
			this.chunkBytes = chapterData.readChunk(index.chunk);
			loadedChunk = index.chunk;
		}
		byte[] buffer;
		int i = index.offset;
		buffer = new byte[2];
		ArrayList data = new ArrayList();
		while (index.offset < chunkBytes.length - 1) {
			buffer[0] = chunkBytes[index.offset];
			index.offset = 1 + index.offset;
			buffer[1] = chunkBytes[index.offset];
			index.offset = 1 + index.offset;
			// BigInteger reads the pair as a big-endian signed value; 8233 is U+2029, the
			// paragraph separator.
			short s = (new BigInteger(buffer)).shortValue();
			if (s == 8233 || buffer[0] == 0 && buffer[1] == 10) {
				byte abyte0[] = new byte[index.offset - i];
				for (int k = 0; k < abyte0.length; k++)
					abyte0[k] = chunkBytes[i + k];

				data.add(abyte0);
				break;
			}
			if (index.offset >= chunkBytes.length - 1) {
				byte abyte1[] = new byte[index.offset - i];
				for (int l = 0; l < abyte1.length; l++)
					abyte1[l] = chunkBytes[i + l];

				data.add(abyte1);
				if (index.chunk + 1 < chapterData.chunks.size()) {
					index.chunk++;
					chunkBytes = chapterData.readChunk(index.chunk);
					loadedChunk = index.chunk;
					index.offset = 0;
					i = 0;
				}
			}
		}


		for (int i1 = 0; i1 < data.size(); i1++) {
			byte abyte3[] = (byte[]) data.get(i1);
		}
		// Joins the collected pieces in read order into one array.
		ArrayList lb = new ArrayList();
		for (int j1 = 0; j1 < data.size(); j1++) {
			byte abyte4[] = (byte[]) data.get(j1);
			for (int i2 = 0; i2 < abyte4.length; i2++)
				lb.add(Byte.valueOf(abyte4[i2]));

		}
		byte result[] = new byte[lb.size()];
		for (int j2 = 0; j2 < result.length; j2++)
			result[j2] = ((Byte) lb.get(j2)).byteValue();

		return result;
	}

	/**
	 * Returns the bytes of the paragraph that ends at index and moves index to that paragraph's
	 * first byte. A break found at the very first step back is the paragraph's own terminator and
	 * is passed over. Any later break ends the scan, and index steps forward over that break.
	 * Reaching offset 0 loads the previous chunk and continues from its end.
	 */
	private byte[] readChunkBackward(ContentIndex index) throws DataFormatException {
		if (loadedChunk != index.chunk) {
			this.chunkBytes = chapterData.readChunk(index.chunk);
			loadedChunk = index.chunk;
		}
		int i = index.offset;
		index.offset = -2 + index.offset;
		byte buffer[] = new byte[2];
		short s = 0;
		ArrayList b = new ArrayList();
		while (index.offset > 0) {
			buffer[0] = chunkBytes[index.offset];
			buffer[1] = chunkBytes[1 + index.offset];
			s = (new BigInteger(buffer)).shortValue();
			if ((buffer[0] == 0 && buffer[1] == 10 || s == 8233)
					&& (index.offset != -2 + i || b.size() > 0)) {
				index.offset = 2 + index.offset;
				break;
			}
			index.offset = -2 + index.offset;
			if (index.offset <= 0 && index.chunk > 0) {
				byte abyte1[] = new byte[i - index.offset];
				for (int j = 0; j < abyte1.length; j++)
					abyte1[j] = chunkBytes[index.offset + j];

				b.add(abyte1);
				index.chunk = -1 + index.chunk;
				chunkBytes = chapterData.readChunk(index.chunk);
				loadedChunk = index.chunk;
				index.offset = -2 + chunkBytes.length;
				i = chunkBytes.length;
			}
		}
		// Clamps at the chapter start so the final copy stays inside chunkBytes.
		if (index.offset < 0)
			index.offset = 0;
		if (i < 0)
			i = 0;
		if (index.chunk < 0)
			index.chunk = 0;
		byte abyte2[] = new byte[i - index.offset];
		for (int l = 0; l < abyte2.length; l++)
			abyte2[l] = chunkBytes[index.offset + l];

		b.add(abyte2);
		for (int i1 = 0; i1 < b.size(); i1++) {
			byte abyte4[] = (byte[]) b.get(i1);
		}
		ArrayList b2 = new ArrayList();
		// Pieces were collected from the end backward, so they are joined in reverse.
		for (int j1 = b.size() - 1; j1 >= 0; j1--) {
			byte abyte5[] = (byte[]) b.get(j1);
			for (int i2 = 0; i2 < abyte5.length; i2++)
				b2.add(Byte.valueOf(abyte5[i2]));
		}
		byte result[] = new byte[b2.size()];
		for (int j2 = 0; j2 < result.length; j2++)
			result[j2] = ((Byte) b2.get(j2)).byteValue();

		return result;
	}

	/**
	 * Fraction of the chapter's bytes up to endIndex. E.g. chunk 1, offset 1232 and totalLength
	 * 68000 give 34000 / 68000 = 0.5.
	 */
	@Override
	public final float getProgress() {
		if (endIndex == null) {
			return 0f;
		} else {
			if (chapterData == null) {
				return 0f;
			} else {
				return (float) ((endIndex.offset + endIndex.chunk * 32768 * 1.0) / chapterData.totalLength);
			}
		}
	}

	@Override
	public final int getCurrentPage() {
		if (chapterData == null || chapterData.offsets == null)
			return 0;
		int i = startIndex.chunk * 32768;
		int j = i + startIndex.offset;
		int k = 0;
		do {
			if (k >= chapterData.offsets.length)
				break;
			if (j < chapterData.offsets[k])
				return k - 1;
			if (k == -1 + chapterData.offsets.length && j >= chapterData.offsets[k])
				return k;
			k++;
		} while (true);
		return 0;
	}

	@Override
	public final int[] getPosition() {
		int[] i = new int[2];
		i[0] = startIndex.chunk;
		i[1] = startIndex.offset;
		return i;
	}

	@Override
	public final String getChapterTitle() {
		int i = getCurrentPage();
		if (i < 0 || i >= chapterData.titles.size())
			return null;
		else
			return (String) chapterData.titles.get(i);
	}

	@Override
	public final String[] getChapterTitles() {
		String[] s;
		if (chapterData == null || chapterData.titles == null)
			s = new String[0];
		else {
			s = new String[chapterData.titles.size()];
			for (int i = 0; i < chapterData.titles.size(); i++)
				s[i] = (String) chapterData.titles.get(i);
		}
		return s;
	}

	@Override
	public final boolean pause() {
		startIndex = prevStartIndex;
		endIndex = prevEndIndex;
		pageLines = prevLines;
		pageBounds = prevBounds;
		prevRemainder = savedPrevRemainder;
		remainder = savedRemainder;
		return false;
	}

	@Override
	public final String getPageText() {
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < pageLines.size(); i++)
			sb.append((String) pageLines.get(i));
		sb.append(prevRemainder);
		String result = sb.substring(remainder.length());
		return result;
	}

	@Override
	public final void gotoChapter(int index) {
		int x = 0;
		int i = chapterData.offsets[index];
		int k = 0;
		// split the absolute offset into a 32768-byte chunk index and an offset inside it
		do {
			if (i < k)
				break;
			x++;
			k += 32768;
		} while (true);
		int y;
		if (k == 0) {
			y = i - k;
		} else {
			y = i - (k - 32768);
			x--;
		}
		ContentIndex pos = new ContentIndex(this, x, y);
		startIndex = pos.copy();
		endIndex = pos.copy();
		try {
			turnForward();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void gotoPosition(int chunk, int offset, int line) {
		ContentIndex pos = new ContentIndex(this, chunk, offset);
		startIndex = pos.copy();
		endIndex = pos.copy();
		try {
			turnForward();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean turnForward()
			throws UnsupportedEncodingException, DataFormatException {

		// The current page is saved before moving so pause can restore exactly one
		// page back.
		prevStartIndex = startIndex;
		prevEndIndex = endIndex;
		prevLines = pageLines;
		prevBounds = pageBounds;
		savedPrevRemainder = prevRemainder;
		savedRemainder = remainder;
		pageLines = new Vector();
		// The new page starts exactly where the current one ended.
		startIndex = endIndex.copy();
		endIndex = findNextPage();
		pageLines = nextLines;
		// It is the last page once endIndex reaches the end of the final chunk, which is the chunk
		// still held in chunkBytes after layout.
		if (endIndex.chunk >= chapterData.chunks.size() - 1
				&& endIndex.offset >= chunkBytes.length) {
			isLastPage = true;
		} else {
			isLastPage = false;
		}
		return true;
	}

	@Override
	public final float scroll(float f1, float f2) {
		Vector puff;
		Vector fpuff1;
		float ret;
		puff = new Vector();
		fpuff1 = new Vector();

		if (f1 < f2) { //向下滑动
			int j2;
			int i2;
			// E.g. with lineHeight 40 and headerOffset 20, f1 = -130 skips 2 rows and returns a
			// 10-pixel partial line.
			float f5 = -f1 - headerOffset;
			if (f5 > 0) {
				i2 = (int) (f5 / lineHeight);
			}
			else {
				i2 = 0;
			}
			ret = -f1 % lineHeight;
			// Last row of pageLines that still fits above f2, clamped below to the list's last
			// index.
			float f4 = contentHeight - f2 - headerOffset;
			if (f4 > 0) {
				j2 = (int) (f4 / lineHeight);
			}
			else {
				j2 = 0;
			}

			if (j2 > pageLines.size() - 1) {
				j2 = -1 + pageLines.size();
			}

			if (i2 < 0) {
				i2 = 0;
			}
			if (j2 < 0) {
				j2 = 0;
			}

			for (int i1 = i2; i1 < prevLines.size(); i1++) {
				fpuff1.add((String) prevLines.get(i1));
				puff.add((ContentIndex[]) prevBounds.get(i1));
			}

			// E.g. with linesPerPage 20 and 15 rows already taken, j2 becomes 4, so rows 0 to 4
			// bring the total to 20.
			if (fpuff1.size() + j2 >= linesPerPage) {
				j2 = (linesPerPage - fpuff1.size()) - 1;
			}

			for (int k1 = 0; k1 <= j2; k1++) {
				fpuff1.add((String) pageLines.get(k1));
				puff.add((ContentIndex[]) pageBounds.get(k1));
			}
			if (puff.size() > 0) {
				startIndex = ((ContentIndex[]) puff.get(0))[0];
				endIndex = ((ContentIndex[]) puff
						.get(puff.size() - 1))[1];
			}
			pageLines = fpuff1;
			pageBounds = puff;
			return ret;

		} else if (f1 > f2) { //向上滑动
			int l1 = 0;
			int j1 = 0;
			float f3 = -f2 - headerOffset;
			if (f3 > 0) {
				l1 = (int) (f3 / lineHeight);
			}
			ret = -f2 % lineHeight;
			float f6 = contentHeight - f1 - headerOffset;
			if (f6 > 0) {
				j1 = (int) (f6 / lineHeight);
			}

			if (j1 > prevLines.size() - 1) {
				j1 = -1 + prevLines.size();
			}

			if (l1 < 0) {
				l1 = 0;
			}
			if (j1 < 0) {
				j1 = 0;
			}

			for (int k1 = l1; k1 < pageLines.size(); k1++) {
				fpuff1.add((String) pageLines.get(k1));
				puff.add((ContentIndex[]) pageBounds.get(k1));
			}

			if (fpuff1.size() + j1 >= linesPerPage) {
				j1 = (linesPerPage - fpuff1.size()) - 1;
			}

			for (int k2 = 0; k2 <= j1; k2++) {
				fpuff1.add((String) prevLines.get(k2));
				puff.add((ContentIndex[]) prevBounds.get(k2));
			}
			if (puff.size() > 0) {
				startIndex = ((ContentIndex[]) puff.get(0))[0];
				endIndex = ((ContentIndex[]) puff
						.get(puff.size() - 1))[1];
			}
			pageLines = fpuff1;
			pageBounds = puff;

			return ret;
		} else {
			pause();
			return 0;
		}
	}

	@Override
	public final void setProgress(float fps) {
		if (fps < 1.0f) {
			// E.g. 0.6 over 4 chunks picks chunk 2 and 40% into its text; 1.0 or more is
			// ignored, which also keeps the index inside the list.
			int i = (int) (fps * chapterData.chunks.size());
			int j = (int) (((TextChunk) chapterData.chunks.get(i))
					.length() * (fps * chapterData.chunks.size() - i));
			// keep the offset on a two-byte character boundary
			if (j % 2 == 1) {
				j--;
			}
			gotoPosition(i, j, 0);
		}
	}

	@Override
	public final void setPosition(int i, int j, int k) {
		startIndex.chunk = i;
		startIndex.offset = j;
		endIndex = startIndex.copy();
	}

	@Override
	public final void render(Canvas canvas) {

		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		// Lays out a page on demand when none is held, e.g. right after setPosition.
		if (pageLines.size() == 0) {
			try {
				endIndex = findNextPage();
				pageLines = nextLines;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (pageLines.size() > 0) {
			if (backgroundBitmap == null) {
				canvas.drawColor(backgroundColor);
			} else if (backgroundBitmap.isRecycled() == false
					&& !isScrollMode()) {
				canvas.drawBitmap(backgroundBitmap, 0f, 0f, null);
			}
			float f = headerOffset;
			for (String s : (Vector<String>) pageLines) {
				// Each line's baseline sits one lineHeight below the previous one, starting from
				// headerOffset.
				f += lineHeight;
				if (sessionEnabled) {
					s = sessionHelper.convert(s);
				}
				// Nearly full lines are justified by spreading the gap over the spaces between
				// characters. E.g. width 300, measured 290 and 11 characters give 1 pixel per gap.
				if (contentWidth <= textPaint.measureText(s) + lineSpacing) {
					float f1 = (float) (contentWidth - textPaint.measureText(s))
							/ (float) (s.length() - 1);
					drawSpacedText(s, f, textPaint, f1, canvas);
					continue;
				}
				drawSpacedText(s, f, textPaint, 0f, canvas);
			}
		}
		if (!isScrollMode()) {
			drawFooter(canvas);
		}
	}

	@Override
	public final void load(String path) throws DataFormatException {
		chapterData = new ChapterData(path);
		chapterInfo = chapterData.readInfo(activity);
		loadedChunk = startIndex.chunk;
		this.chunkBytes = chapterData.readChunk(startIndex.chunk);
	}

	@Override
	public final boolean turnBackward() throws UnsupportedEncodingException, DataFormatException {
		prevStartIndex = startIndex;
		prevEndIndex = endIndex;
		prevLines = pageLines;
		prevBounds = pageBounds;
		savedPrevRemainder = prevRemainder;
		savedRemainder = remainder;
		if (startIndex.chunk <= 0)
			startIndex.chunk = 0;
		if (startIndex.offset <= 0)
			startIndex.offset = 0;

		if (startIndex.chunk == 0 && startIndex.offset == 0) {
			isFirstPage = true;
		} else {
			isFirstPage = false;
			pageLines = new Vector();
			startIndex = findPreviousPage();
			endIndex = startIndex.copy();
			endIndex = findNextPage();
			pageLines = nextLines;
			isLastPage = false;
		}
		return true;
	}

	@Override
	public final String getFirstLine() {
		return (String) pageLines.get(0);
	}
}
