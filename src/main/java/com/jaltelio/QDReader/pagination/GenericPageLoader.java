/*
 * Splits a text file into screen pages by byte offset, using a read-only memory map of the file.
 * layoutForward reads newline-ended byte runs through readLineForward and wraps each one to
 * contentWidth with textPaint. A line may keep up to two trailing punctuation marks past its
 * width, and each display line records its {start, end} byte range. Backward paging steps back
 * with findPreviousStart and readLineBackward, then lays out forward again. turnForward and
 * turnBackward snapshot the page state so pause can restore it, and scroll joins prevLines and
 * lines into one window. load must run first, since it sets buffer, encoding and fileLength.
 */
package com.jaltelio.QDReader.pagination;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterInfo;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public final class GenericPageLoader extends BasePageRenderer {

	private java.io.File file = null;
	/**
	 * Read only through absolute get(index) calls, so the buffer's own position never moves.
	 */
	private MappedByteBuffer buffer = null;
	private int fileLength = 0;
	/**
	 * Byte offsets of the current page; pageEnd is where the next forward layout begins.
	 */
	private int pageStart = 0;
	private int pageEnd = 0;
	/**
	 * Chosen once in load; it sets the newline byte pattern and how text is counted back into
	 * bytes.
	 */
	private String encoding = null;
	/**
	 * The pending text of the previous page, taken at the start of layoutForward; getPageText
	 * drops this many leading characters.
	 */
	private String prefix = "";
	/**
	 * Part of the text cut off at the bottom of the page, kept up to and including its first
	 * full-width comma, period, colon, question or exclamation mark.
	 */
	private String pending = "";
	/**
	 * Snapshot fields below are written by turnForward and turnBackward and read back by pause.
	 */
	private int savedPageStart = 0;
	private int savedPageEnd = 0;
	private int savedFileLength = 0;
	private MappedByteBuffer savedBuffer = null;
	private String savedPrefix = "";
	private String savedPending = "";
	/**
	 * Lines of the page shown before the last turn; scroll reads them as the neighbouring page.
	 */
	private Vector prevLines = new Vector();
	private Vector lines = new Vector();
	private Vector pageLines = new Vector();
	/**
	 * One Integer[] byte range per display line, kept parallel to lines.
	 */
	private Vector lineOffsets = new Vector();
	private Vector prevLineOffsets = new Vector();

	/**
	 * Filled lazily from the activity's data access by whichever chapter method runs first.
	 */
	ArrayList<ChapterInfo> chapterInfos = null;

	/**
	 * 返回前一页的起始地址
	 */
	private int findPreviousStart() {
		if (pageStart < 0)
			pageStart = 0;
		Vector pLines = new Vector();
		int addr = pageStart;
		// Collects whole source lines, newest first, wrapped the same way as layoutForward, until
		// there are at least linesPerPage display lines or the file start is reached.
		while (pLines.size() < linesPerPage && addr > 0) {
			Vector cLines = new Vector();
			int size = 0;
			String nl = "";
			byte[] buf = readLineBackward(addr);
			// readLineBackward returns the bytes just before addr, so subtracting their length
			// gives that line's start.
			int nextAddr = addr - buf.length;

			// Stored as {end, start}; turnBackward has layoutForward replace this list.
			lineOffsets.add(new Integer[] { addr, nextAddr });

			try {
				nl = new String(buf, encoding);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			nl = nl.replaceAll("\r\n", "");
			nl = nl.replaceAll("\n", "");

			// A blank source line still fills one display line.
			if (nl.length() == 0) {
				cLines.add(nl);
			}

			while (nl.length() > 0) {
				size = textPaint.breakText(nl, true, contentWidth, null);

				int tmp_size = 0;
				// 悬挂处理
				while (tmp_size < 2 && size < nl.length()
						&& "。.，,”\"？?！!：:、；;}】）)》>…—".contains(nl.substring(size, size + 1))) {
					size++;
					tmp_size++;
				}

				cLines.add(nl.substring(0, size));
				nl = nl.substring(size);
			}

			// Inserting at the front keeps pLines in file order while reading backward.
			pLines.addAll(0, cLines);
			addr = nextAddr;
		}

		// Surplus display lines are dropped from the top, moving addr forward by their bytes. If
		// 23 lines were gathered for a 20-line page, the first 3 are skipped and the page starts
		// at the fourth.
		while (pLines.size() > linesPerPage) {
			try {
				addr += ((String) pLines.get(0)).getBytes(encoding).length;
				pLines.remove(0);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return addr;
	}

	/**
	 * 在指定的起始位置向后读到第一个换行符，或最多读约10K
	 */
	private byte[] readLineForward(int start) {
		// An empty array is returned until load has set the buffer and encoding.
		byte[] line = new byte[0];
		if (buffer != null && encoding != null) {
			int pos = start;
			// Two-byte encodings read one code unit per step; newline is 0x0A 0x00 in
			// little-endian and 0x00 0x0A in big-endian.
			if (encoding.equals("UTF-16LE")) {
				while (pos < fileLength - 1 && pos - start <= 10240) {
					byte c1 = buffer.get(pos++);
					byte c2 = buffer.get(pos++);
					if (c1 == '\n' && c2 == 0) {
						break;
					}
				}
			} else if (encoding.equals("UTF-16BE")) {
				while (pos < fileLength - 1 && pos - start <= 10240) {
					byte c1 = buffer.get(pos++);
					byte c2 = buffer.get(pos++);
					if (c1 == 0 && c2 == '\n') {
						break;
					}
				}
			} else {
				// Any other encoding is scanned byte by byte, and a 0x0A byte ends the line.
				while (pos < fileLength && pos - start <= 10240) {
					byte c1 = buffer.get(pos++);
					if (c1 == '\n') {
						break;
					}

				}
			}
			// The copied bytes include the newline. Reading "ab\ncd" from 0 stops with pos 3 and
			// returns 3 bytes.
			line = new byte[pos - start];
			for (int i = 0; i < line.length; i++) {
				line[i] = buffer.get(start + i);
			}
		}
		return line;
	}

	/**
	 * 读入当前页内容，返回当前页末尾在文件中的位置
	 */
	private int layoutForward() {
		String ln = "";
		// Must run before pending is overwritten below.
		prefix = pending;
		int addr = pageEnd;
		pageLines = new Vector();
		lineOffsets = new Vector();
		while (pageLines.size() < linesPerPage) {
			if (addr >= fileLength)
				break;
			byte[] buf = readLineForward(addr);

			// addr first skips the whole source line; the block at the end moves it back if the
			// page filled before the line ended.
			addr += buf.length;
			try {
				ln = new String(buf, encoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String nl = "";

			// The removed newline is remembered so its byte length can be counted back into
			// offsets.
			if (ln.indexOf("\r\n") != -1) {
				ln = ln.replaceAll("\r\n", "");
				nl = "\r\n";
			} else if (ln.indexOf("\n") != -1) {
				ln = ln.replaceAll("\n", "");
				nl = "\n";
			} else {
				nl = "";
			}

			if (ln.length() == 0) {
				try {
					// The range of a blank line covers only its newline bytes.
					lineOffsets.add(new Integer[] { addr - nl.getBytes(encoding).length, addr });
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				pageLines.add(ln);
			}
			int offset = addr - buf.length;
			while (ln.length() > 0) {
				int widths = textPaint.breakText(ln, true, contentWidth, null);

				// 悬挂处理
				int tmp_size = 0;
				while (tmp_size < 2 && widths < ln.length()
						&& "。.，,”\"？?！!：:、；;}】）)》>…—".contains(ln.substring(widths, widths + 1))) {
					widths++;
					tmp_size++;
				}
				try {
					// Ranges are counted in encoded bytes, not characters, so they can be fed back
					// into the buffer.
					lineOffsets.add(new Integer[] { offset,
							offset + ln.substring(0, widths).getBytes(encoding).length });
					offset += ln.substring(0, widths).getBytes(encoding).length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				pageLines.add(ln.substring(0, widths));
				ln = ln.substring(widths);
				// Stops in the middle of a source line once the page is full.
				if (pageLines.size() >= linesPerPage)
					break;
			}

			// The unshown remainder and its newline are given back so the next page starts at it.
			// A 100-byte line ending in "\n" with 60 bytes shown moves addr back 40, to line start
			// + 60.
			if (ln.length() != 0) {
				try {
					addr -= (ln + nl).getBytes(encoding).length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		pending = ln;

		for (int i = 0; i < ln.length(); i++) {
			char ch = ln.charAt(i);
			if (ch == '，' || ch == '。' || ch == '：' || ch == '？' || ch == '！') {
				pending = ln.substring(0, i + 1);
				break;
			}
		}
		return addr;
	}

	/**
	 * 从指定位置向前扫描到上一个换行符
	 */
	private byte[] readLineBackward(int start) {
		byte[] line = new byte[0];
		if (buffer != null && encoding != null) {
			int pos = 0;
			if (encoding.equals("UTF-16LE")) {
				// The code unit just before start is skipped by the pos != start - 2 check, so a
				// line ending at start is not mistaken for its own start.
				pos = start - 2;
				while (pos > 0 && (start - 2) - pos <= 10240) {
					byte c1 = buffer.get(pos);
					byte c2 = buffer.get(pos + 1);

					if (c1 == '\n' && c2 == 0 && pos != start - 2) {
						// Steps past the newline so the result begins at the line's first byte.
						pos = pos + 2;
						break;
					}
					pos--;
				}
			} else if (encoding.equals("UTF-16BE")) {
				pos = start - 2;
				while (pos > 0 && (start - 2) - pos <= 10240) {
					byte c1 = buffer.get(pos);
					byte c2 = buffer.get(pos + 1);
					if (c1 == 0 && c2 == '\n' && pos != start - 2) {
						pos = pos + 2;
						break;
					}
					pos--;
				}
			} else {
				pos = start - 1;
				// Reaching pos 0 ends the scan, so the first line of the file runs from offset 0.
				while (pos > 0 && (start - 1) - pos <= 10240) {
					byte c1 = buffer.get(pos);
					if (c1 == '\n' && pos != start - 1) {
						pos = pos + 1;
						break;
					}
					pos--;
				}
			}
			if (pos < 0)
				pos = 0;
			// Returns bytes pos to start - 1, including the trailing newline. In "ab\ncd\n" with
			// start 6, the scan skips the newline at 5, stops at 2, and returns "cd\n".
			line = new byte[start - pos];
			for (int i = 0; i < line.length; i++) {
				line[i] = buffer.get(pos + i);
			}
		}
		return line;
	}

	public GenericPageLoader(int w, int h, int t, int b, int l, BookItem book, TextReadActivity activity) {
		super(w, h, t, b, l, book, activity);
	}

	@Override
	public final float getProgress() {
		// An empty file reports 0 instead of dividing by zero.
		if (fileLength == 0)
			return 0;
		// A 1000-byte file with pageStart 250 gives 0.25.
		return (float) ((pageStart * 1.0) / fileLength);
	}

	@Override
	public final int getCurrentPage() {
		if (chapterInfos == null || chapterInfos.size() == 0) {
			chapterInfos = activity.getDataAccess().getChapterInfos(bookItem.bookId);
		}

		// Chapter i covers [its startOffset, the next chapter's startOffset); the last one runs to
		// fileLength. With starts 0 and 500, pageStart 600 falls in chapter 1.
		for (int i = 0; i < chapterInfos.size(); i++) {
			int startOffset = chapterInfos.get(i).startOffset;
			int endOffset = fileLength;
			if (i < chapterInfos.size() - 1) {
				endOffset = chapterInfos.get(i + 1).startOffset;
			}

			if (pageStart >= startOffset && pageStart < endOffset) {
				return i;
			}
		}
		// A pageStart that no range holds reports chapter 0.
		return 0;

	}

	@Override
	public final int[] getPosition() {
		// Only index 0 is filled; index 1 stays 0.
		int[] pos = new int[2];
		pos[0] = pageStart;
		return pos;
	}

	@Override
	public final String getChapterTitle() {
		return null;
	}

	@Override
	public final String[] getChapterTitles() {

		if (chapterInfos == null || chapterInfos.size() == 0) {
			chapterInfos = activity.getDataAccess().getChapterInfos(bookItem.bookId);
		}

		if (chapterInfos != null && chapterInfos.size() > 0) {
			String[] chapterTitles = new String[chapterInfos.size()];
			for (int i = 0; i < chapterInfos.size(); i++) {
				chapterTitles[i] = chapterInfos.get(i).title;
			}

			return chapterTitles;

		}
		return new String[0];

	}

	@Override
	public final boolean pause() {
		// Puts back the snapshot from the last turn; scroll also calls this when there was no
		// movement.
		pageStart = savedPageStart;
		pageEnd = savedPageEnd;
		fileLength = savedFileLength;
		lines = prevLines;
		savedBuffer = buffer;
		lineOffsets = prevLineOffsets;
		prefix = savedPrefix;
		pending = savedPending;
		return false;
	}

	@Override
	public final String getPageText() {
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			ret.append((String) lines.get(i));
		}
		// The previous page's text already ended with this page's prefix, so those characters are
		// dropped and the pending tail is added, keeping texts from consecutive pages from
		// overlapping.
		String nl = ret.append(pending).substring(prefix.length());
		return nl;
	}

	@Override
	public final void gotoChapter(int chapterIndex) {

		if (chapterInfos == null || chapterInfos.size() == 0) {
			chapterInfos = activity.getDataAccess().getChapterInfos(bookItem.bookId);
		}

		// An index past the last chapter is ignored.
		if (chapterInfos != null && chapterIndex < chapterInfos.size()) {
			ChapterInfo info = chapterInfos.get(chapterIndex);
			gotoPosition(info.startOffset, 0, 0);

		}

	}

	@Override
	public final void gotoPosition(int addr, int logicalOffset, int charOffset) {
		// With both ends at addr, turnForward lays out from addr; pending is cleared so
		// getPageText drops nothing.
		pageEnd = addr;
		pageStart = addr;
		pending = "";
		try {
			turnForward();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final boolean turnForward() {
		// Saved so that pause can roll back this move.
		savedPrefix = prefix;
		savedPending = pending;
		savedPageStart = pageStart;
		savedPageEnd = pageEnd;
		savedFileLength = fileLength;
		prevLines = lines;
		savedBuffer = buffer;
		prevLineOffsets = lineOffsets;

		lines = new Vector();
		// The new page begins where the old one ended.
		pageStart = pageEnd;
		pageEnd = layoutForward();
		lines = pageLines;

		// Reaching fileLength during layout marks the last page.
		if (pageEnd >= fileLength) {
			isLastPage = true;
		} else {
			isLastPage = false;
		}

		return true;
	}

	@Override
	public final float scroll(float y1, float y2) {

		Vector nLines = new Vector();
		Vector nLineOffsets = new Vector();

		// 向上滚动
		if (y1 < y2) {

			float top = -y1 - headerOffset;

			// Scrolling up: the window takes the previous page's lines from start on, then this
			// page's lines up to end, at most linesPerPage in all. With lineHeight 40, headerOffset
			// 20 and y1 = -130: start = 110 / 40 = 2, and the returned sub-line offset is 130 % 40
			// = 10.
			int start = top > 0 ? (int) (top / lineHeight) : 0;
			float offsetY = (-y1) % lineHeight;

			float bottom = (viewHeight - y2 - headerOffset);
			int end = bottom > 0 ? (int) (bottom / lineHeight) : 0;

			// end is capped to the current page's lines.
			if (end > lines.size() - 1)
				end = lines.size() - 1;

			if (start < 0)
				start = 0;

			if (end < 0)
				end = 0;

			// 从上页加行
			for (int i = start; i < prevLines.size(); i++) {
				nLines.add((String) prevLines.get(i));
				nLineOffsets.add((Integer[]) prevLineOffsets.get(i));
			}

			// 加本页行
			if (nLines.size() + end >= linesPerPage)
				end = linesPerPage - nLines.size() - 1;

			for (int i = 0; i <= end; i++) {
				nLines.add((String) lines.get(i));
				nLineOffsets.add((Integer[]) lineOffsets.get(i));
			}

			// The window's byte range spans from its first line's start to its last line's end.
			if (nLineOffsets.size() > 0) {
				pageStart = ((Integer[]) nLineOffsets.get(0))[0];
				pageEnd = ((Integer[]) nLineOffsets.get(nLineOffsets.size() - 1))[1];
			}

			lines = nLines;
			lineOffsets = nLineOffsets;
			return offsetY;
		}
		// 向下滚动
		else if (y1 > y2) {

			// Scrolling down reverses the roles: lines from start onward come first, then the head
			// of prevLines.
			float top = -y2 - headerOffset;

			int start = top > 0 ? (int) (top / lineHeight) : 0;

			float offsetY = (-y2) % lineHeight;

			float bottom = (viewHeight - y1 - headerOffset);
			int end = bottom > 0 ? (int) (bottom / lineHeight) : 0;

			if (end > prevLines.size() - 1)
				end = prevLines.size() - 1;

			if (start < 0)
				start = 0;

			if (end < 0)
				end = 0;

			// 从本页加行
			for (int i = start; i < lines.size(); i++) {
				nLines.add((String) lines.get(i));
				nLineOffsets.add((Integer[]) lineOffsets.get(i));
			}

			// 加前页行
			if (nLines.size() + end >= linesPerPage)
				end = linesPerPage - nLines.size() - 1;

			for (int i = 0; i <= end; i++) {
				nLines.add((String) prevLines.get(i));
				nLineOffsets.add((Integer[]) prevLineOffsets.get(i));
			}

			if (nLineOffsets.size() > 0) {
				pageStart = ((Integer[]) nLineOffsets.get(0))[0];
				pageEnd = ((Integer[]) nLineOffsets.get(nLineOffsets.size() - 1))[1];
			}

			lines = nLines;
			lineOffsets = nLineOffsets;
			return offsetY;
		}
		// 没有滚动
		else {
			pause();
			return 0;
		}

	}

	@Override
	public final void setProgress(float progress) {
		int pos = (int) (fileLength * progress);
		// two-byte text is read from an even offset
		if (encoding.startsWith("UTF-16"))
			pos -= pos % 2;
		// Moves back to the start of the line holding pos, so the page opens at a line boundary.
		// For fileLength 1001 and progress 0.5, pos is 500 and then that line's start.
		byte[] relines0 = readLineBackward(pos);
		pos = pos - relines0.length;
		gotoPosition(pos, 0, 0);
	}

	@Override
	public final boolean turnBackward() {

		savedPrefix = prefix;
		savedPending = pending;
		savedPageStart = pageStart;
		savedPageEnd = pageEnd;
		savedFileLength = fileLength;
		prevLines = lines;
		savedBuffer = buffer;
		prevLineOffsets = lineOffsets;

		// At the file start the page stays put and only isFirstPage is set.
		if (pageStart <= 0) {
			pageStart = 0;
			isFirstPage = true;
		} else {
			isFirstPage = false;
			lines = new Vector();
			// Step back one page's worth of lines, then lay out forward from there, so the page
			// breaks match a forward layout. The text carried over is known only going forward.
			pageStart = findPreviousStart();
			pending = "";
			pageEnd = pageStart;
			// Forward layout from the found start, so these page breaks match those of forward
			// paging.
			pageEnd = layoutForward();
			lines = pageLines;
			isLastPage = false;
		}

		return true;
	}

	@Override
	public final void setPosition(int pStart, int pEnd, int pLength) {
		// Only pStart is used; no layout runs here, and render lays out only when lines is empty.
		pageEnd = pStart;
		pageStart = pageEnd;
		pending = "";
	}

	@Override
	public final void render(Canvas canvas) {

		// Clears the canvas to transparent before drawing.
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);

		// A page not yet laid out is laid out here from pageEnd.
		if (lines.size() == 0) {
			pageEnd = layoutForward();
			lines = pageLines;
		}
		// y is advanced before each line, so the first baseline sits at headerOffset + lineHeight.
		float y = headerOffset;

		if (lines.size() > 0) {

			if (backgroundBitmap == null) {
				canvas.drawColor(backgroundColor);
			} else {

				// The background bitmap is skipped in scroll mode.
				if (!backgroundBitmap.isRecycled() && !isScrollMode())
					canvas.drawBitmap(backgroundBitmap, 0, 0, null);
			}

			Iterator iter = lines.iterator();

			while (iter.hasNext()) {
				String ln = (String) iter.next();
				y += lineHeight;
				// The line is converted before measuring, so spacing uses the converted text.
				if (sessionEnabled) {
					ln = sessionHelper.convert(ln);

					// Lines shorter than contentWidth by more than justifyThreshold are drawn with
					// no added spacing.
					if (contentWidth > textPaint.measureText(ln) + justifyThreshold) {
						float ys = y;
						drawSpacedText(ln, ys - 2, textPaint, 0, canvas);
					} else {
						// A line close to full width is stretched: the spare width is spread over
						// the gaps between characters. With contentWidth 300, a 290 px line and 11
						// characters, each gap is 1 px.
						float gapWidth = contentWidth - textPaint.measureText(ln);
						float per_gap = gapWidth / (ln.length() - 1);// 间隙均分
						float ys = y;
						drawSpacedText(ln, ys - 2, textPaint, per_gap, canvas);
					}

				} else {
					if (contentWidth > textPaint.measureText(ln) + justifyThreshold) {
						float ys = y;
						drawSpacedText(ln, ys - 2, textPaint, 0, canvas);

					} else {
						float gapWidth = contentWidth - textPaint.measureText(ln);
						float per_gap = gapWidth / (ln.length() - 1);
						float ys = y;
						drawSpacedText(ln, ys - 2, textPaint, per_gap, canvas);

					}

				}
			}
		}

		// The footer is drawn only outside scroll mode.
		if (!isScrollMode()) {
			drawFooter(canvas);
		}

	}

	@Override
	public final void load(String path) throws IOException {
		file = new File(path);
		// Detection runs once; a later load keeps the earlier encoding.
		if (encoding == null) {
			encoding = com.jaltelio.QDReader.util.EncodingDetector.detectEncoding(file);
		}
		long size = file.length();
		// Offsets are int, so lengths past Integer.MAX_VALUE do not fit.
		fileLength = (int) size;
		RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
		try {
			FileChannel fc = randomAccessFile.getChannel();
			buffer = fc.map(FileChannel.MapMode.READ_ONLY, 0L, size);
		} finally {
			// A mapped buffer stays usable after its file and channel are closed.
			randomAccessFile.close();
		}
	}

	@Override
	public final String getFirstLine() {
		// Returns the top display line of the current page.
		return (String) lines.get(0);
	}
}
