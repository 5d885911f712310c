/*
 * Pages and scrolls through a book one chapter at a time, holding the current chapter as encoded
 * bytes and laying it out into screen lines with the inherited text paint. loadChapterAt fills
 * mbBufBytes from stored content, or sets a one-byte placeholder length for chapters that cannot
 * be read yet. turnForward, turnBackward, gotoChapter, gotoPosition and setProgress then move a
 * byte window from mbBufBegin to mbBufEnd and build the visible lines. Every laid-out line carries
 * its start byte, end byte and chapter index, so scroll mode can mix lines from neighbouring
 * chapters and map them back through a per-index byte cache. turnForward and turnBackward first
 * snapshot the window so pause can restore it, and render draws a volume title page, an
 * unavailable-chapter notice with an optional buy button, or the laid-out lines.
 */
package com.jaltelio.QDReader.pagination;

import codec.PopupTouchInterceptor;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.util.DateFormatter;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.VolumeItem;
import com.jaltelio.QDReader.service.download.ChapterDownloadManager;
import com.jaltelio.QDReader.service.download.ChapterFiles;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.ReadView;
import com.jaltelio.QDReader.ui.v3.view.ReadPageInfo;
import com.jaltelio.QDReader.util.NetworkUtil;
import com.jaltelio.QDReader_C1460788.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/**
 * Layout depends on fields inherited from BasePageRenderer such as activity, textPaint,
 * linesPerPage, lineHeight, contentWidth, viewHeight and headerOffset; the public methods below
 * all read and rewrite the same window fields.
 */
public final class BookmarkAware extends BasePageRenderer {

	/**
	 * Bounds of the buy button drawn by the last render, or null when no button was drawn;
	 * isInBuyButton tests touches against it.
	 */
	private Rect mTouchBounds;
	/**
	 * Volume whose first chapter was just loaded; render prints its volumeName under the book name
	 * on the volume title page. loadChapterAt sets it to null before searching, so it stays null
	 * when no volume matches.
	 */
	VolumeItem task;
	/**
	 * Must be set through setReadView before chapters are loaded or rendered, since loadChapterAt
	 * and render call it without a null check.
	 */
	ReadView readView;
	/**
	 * Lines of the page on screen, matched index for index with mBufLineOffsets.
	 */
	private Vector mbBufLines = new Vector();
	/**
	 * Output of the forward layout methods; callers copy it into mbBufLines after building.
	 */
	private Vector newBufLines = new Vector();
	/**
	 * Index of the current chapter in activity.chapters, not its chapterId; scroll-mode getters
	 * overwrite it from line offsets.
	 */
	private int id = 0;
	/**
	 * Byte length of the current chapter; the value 1 marks a placeholder chapter whose single
	 * page runs from byte 0 to 1.
	 */
	private int mbBufLen = 0;
	/**
	 * Start and end byte offsets of the current page inside mbBufBytes; the next forward page
	 * starts at mbBufEnd.
	 */
	private int mbBufBegin = 0;
	private int mbBufEnd = 0;
	/**
	 * Charset used both to encode chapter text into mbBufBytes and to decode it during layout;
	 * loadChapterAt switches it per chapter.
	 */
	private String mstrCharsetName = "GB2312";
	/**
	 * Encoded text of the current chapter including the prepended chapter name; while it is null
	 * the chunk readers return empty arrays.
	 */
	private byte[] mbBufBytes = null;
	/**
	 * Tail text the previous page appended past its end; getPageText drops this many characters
	 * from the start of the current text.
	 */
	private String mSaveTail = "";
	/**
	 * Remaining text of the paragraph cut by the page end, trimmed after its first sentence-ending
	 * mark; getPageText appends it.
	 */
	private String mbBufLineTail = "";
	/**
	 * Copies of mSaveTail and mbBufLineTail taken before each page turn, restored by pause.
	 */
	private String mLastSaveTail = "";
	private String mLastBufLineTail = "";
	/**
	 * Snapshot of the window, lines, bytes and chapter index taken at the start of turnForward and
	 * turnBackward. pause restores it only while mbSaveBufLen is above zero, and scroll merges its
	 * lines with the newly built page.
	 */
	private int mbSaveBufBegin = 0;
	private int mbSaveBufEnd = 0;
	private int mbSaveBufLen = 0;
	private byte[] mbSaveBufBytes = null;
	private Vector mbSaveBufLines = new Vector();
	private int mLastChapterId = 0;
	/**
	 * One Integer[] per line of mbBufLines: start byte, end byte and chapter index. Scroll mode
	 * reads the index to know which chapter's bytes a line belongs to.
	 */
	private Vector mBufLineOffsets = new Vector();
	private Vector mSaveBufLineOffsets = new Vector();
	/**
	 * Both maps are keyed by chapter index: hashChapter holds a one-element array with the byte
	 * length, chapterHashMap the bytes. Filled by cacheChapterState and read whenever scrolling
	 * moves the window into another cached chapter.
	 */
	private HashMap hashChapter = new HashMap<Integer, Integer[]>();
	private HashMap chapterHashMap = new HashMap<Integer, byte[]>();
	/**
	 * Lines built by buildBackwardPageAt, in reading order.
	 */
	private Vector prevBufLines = new Vector();
	/**
	 * Parsed from the SettingPraisePopupWindowStatus setting; -1 lets render show the praise popup
	 * once, after which it becomes 0.
	 */
	private int helpPraiseFlag = -1;
	// Blank lines above chapter 0 in scroll mode, set by turnBackward.
	int[] scrollLines = new int[2];
	/**
	 * Set by loadChapterAt: previewPages is -1 when the help-praise test fails, otherwise the
	 * range's previewCount or 0; displayPage is the chapter's pageIndex, plus one when
	 * previewPages is positive.
	 */
	int previewPages;
	int displayPage;
	private Paint buttonPaint;
	/**
	 * True while the loaded rented chapter is past its term; render then shows the expired notice
	 * instead of text.
	 */
	boolean isOverdue = false;
	/**
	 * Set by loadChapterAt when a chapter's unitId differs from the previous chapter's. The page
	 * at byte 0 then renders as a volume title page, and the next turnForward clears the flag and
	 * lays the chapter out again from byte 0 as text.
	 */
	boolean isChangedChapter = false;
	Drawable mBuyIcon;

	/**
	 * Loads the buy button drawable and derives a white button paint from textPaint. The stored
	 * praise status goes through Integer.valueOf, so a non-numeric setting throws
	 * NumberFormatException here.
	 */
	public BookmarkAware(int width, int height, int yemianBeijing,
			int neirongYanse, int headerOffset, BookItem data,
			TextReadActivity activity) {
		super(width, height, yemianBeijing, neirongYanse, headerOffset,
				data, activity);
		mBuyIcon = activity.getResources().getDrawable(
				R.drawable.v3_bookstore_showbook_add_bookcase);
		buttonPaint = new Paint(textPaint);
		buttonPaint.setColor(0xFFFFFFFF);
		int readStatus = Integer
				.valueOf(SettingsStore
						.getString(activity.getDataAccess(),
								"SettingPraisePopupWindowStatus",
								"-1"));
		helpPraiseFlag = readStatus;
	}

	/**
	 * Each chapter is an equal share of the book and the position inside it is mbBufBegin /
	 * mbBufLen. For example chapter index 3 of 10 with begin 500 of 1000 bytes gives 0.3 + 0.1 *
	 * 0.5 = 0.35.
	 */
	@Override
	public float getProgress() {
		float progress = 0.0f;
		if (activity.chapters == null || activity.chapters.size() == 0)
			return 0.0f;
		// Guards the division below; a chapter length of 0 is treated as 1.
		if (mbBufLen <= 0) {
			mbBufLen = 1;
		}
		progress = ((float) (id) / activity.chapters.size() + (1.0f / activity.chapters
				.size()) * ((float) mbBufBegin / mbBufLen));
		return progress;
	}

	@Override
	public int getCurrentPage() {
		return id;
	}

	/**
	 * True only when the last chapter's bytes are all laid out; the inherited isLastPage flag is
	 * refreshed as a side effect.
	 */
	@Override
	public boolean isLastPage() {
		if (id >= activity.chapters.size() - 1 && mbBufEnd >= mbBufLen)
			isLastPage = true;
		else
			isLastPage = false;

		return isLastPage;
	}

	/**
	 * Returns {chapterId, start byte}, or {0, 0} when the chapter list is missing or the index is
	 * out of range. In scroll mode the chapter index comes from the first line on screen while
	 * mbBufBegin stays as scroll left it.
	 */
	@Override
	public int[] getPosition() {
		int[] pos = new int[2];
		if(isScrollMode() && mBufLineOffsets != null && mBufLineOffsets.size() > 0
				){
			id = ((Integer [])mBufLineOffsets.elementAt(0))[2];
		}
		if(activity.chapters == null)
			return pos;
		if(activity.chapters.size() <= id)
			return pos;
		pos[0] = ((ChapterItem) activity.chapters.get(id)).chapterId;
		pos[1] = mbBufBegin;
		return pos;
	}

	/**
	 * In scroll mode the chapter is the one owning the line at linesPerPage / 2 - 1, near the
	 * middle of the screen, or the last line when fewer lines exist; with 20 lines per page that
	 * is offset element 9. The choice also overwrites id.
	 */
	public ChapterItem getCurrentChapter() {
		if (isScrollMode()) {
			if (mBufLineOffsets.size() > linesPerPage / 2)
				id = ((Integer[]) mBufLineOffsets
						.elementAt(linesPerPage / 2 - 1))[2];
			else if (mBufLineOffsets.size() > 0)
				id = ((Integer[]) mBufLineOffsets.elementAt(mBufLineOffsets
						.size() - 1))[2];
		}

		return (activity.chapters != null && id < activity.chapters.size()) ? (ChapterItem) activity.chapters
				.get(id)
				: null;
	}

	/**
	 * Picks the chapter the same way as getCurrentChapter, including the update to id, and returns
	 * its name or null.
	 */
	@Override
	public String getChapterTitle() {
		if (isScrollMode()) {
			if (mBufLineOffsets.size() > linesPerPage / 2)
				id = ((Integer[]) mBufLineOffsets
						.elementAt(linesPerPage / 2 - 1))[2];
			else if (mBufLineOffsets.size() > 0)
				id = ((Integer[]) mBufLineOffsets.elementAt(mBufLineOffsets
						.size() - 1))[2];
		}

		return (activity.chapters != null && id < activity.chapters.size()) ? ((ChapterItem) activity.chapters
				.get(id)).chapterName
				: null;
	}

	/**
	 * Names are shortened by DateFormatter.ellipsize to 15 and tagged as downloaded only when
	 * isDownloaded is exactly 1, so rented chapters with value 2 get the other suffix.
	 */
	@Override
	public String[] getChapterTitles() {
		if (activity.chapters == null)
			return new String[0];
		String[] titles = new String[activity.chapters.size()];

		for (int i = 0; i < activity.chapters.size(); i++) {
			ChapterItem chapter = (ChapterItem) activity.chapters.get(i);
			titles[i] = DateFormatter.ellipsize(chapter.chapterName, 15)
					+ (chapter.isDownloaded == 1 ? " (已下载)" : " (未下载)");
		}

		return titles;
	}

	/**
	 * Undoes the last turnForward or turnBackward by restoring the snapshot; after gotoChapter,
	 * which zeroes mbSaveBufLen, nothing is restored. Always returns false.
	 */
	@Override
	public boolean pause() {
		if (mbSaveBufLen > 0) {
			mbBufBegin = mbSaveBufBegin;
			mbBufEnd = mbSaveBufEnd;
			mbBufLen = mbSaveBufLen;
			mbBufLines = mbSaveBufLines;
			mbBufBytes = mbSaveBufBytes;
			mBufLineOffsets = mSaveBufLineOffsets;
			id = mLastChapterId;
			mSaveTail = mLastSaveTail;
			mbBufLineTail = mLastBufLineTail;
		}
		return false;
	}

	/**
	 * Joins the page lines with the look-ahead tail, then cuts as many leading characters as the
	 * previous page's tail had, since that text was already returned with the previous page.
	 */
	@Override
	public String getPageText() {
		if (activity.chapters != null) {
			int myVip = ((ChapterItem) activity.chapters.get(id)).isVip;
			StringBuffer paragraph = new StringBuffer();
			for (int h = 0; h < mbBufLines.size(); h++) {
				paragraph.append((String) mbBufLines.elementAt(h));
			}
			paragraph.append(mbBufLineTail);
			String text = paragraph.substring(mSaveTail.length());
			return text;

		}
		return null;

	}

	/**
	 * Opens a chapter at its start: loads and caches it, clears both the window and the snapshot,
	 * then lets turnForward lay out the first page from byte 0. If loading fails the window is
	 * left as it was.
	 */
	@Override
	public void gotoChapter(int pos) {
		if(loadChapterAt(pos)){
			
			id = pos;
			cacheChapterState(id,mbBufLen);
			mbBufBegin = 0;
			mbBufEnd = 0;
			mBufLineOffsets = new Vector();
			mSaveBufLineOffsets = new Vector();
			mbSaveBufBegin = 0;
			mbSaveBufEnd = 0;
			mbSaveBufLen = 0;
			mbSaveBufLines = new Vector();
			mbSaveBufBytes = null;
			try {
				turnForward();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the chapter whose chapterId equals pos at byte offset position; serialNumber is not
	 * read. If several chapters match the last wins, and if none matches index 0 is used. Setting
	 * begin and end to position makes turnForward lay out from exactly that byte.
	 */
	@Override
	public void gotoPosition(int pos, int position, int serialNumber) {

		try {
			int resultPos = 0;
			if (activity.chapters != null) {
				for (int i = 0; i < activity.chapters.size(); i++) {
					if (((ChapterItem) activity.chapters.get(i)).chapterId == pos) {
						resultPos = i;
					}
				}
			}
			else{
				return ;
			}
			

			if (loadChapterAt(resultPos)) {
				id = resultPos;
				mbBufBegin = position;
				mbBufEnd = position;
				cacheChapterState(id, mbBufLen);
				mBufLineOffsets = new Vector();
				turnForward();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Advances one page, or one screen in scroll mode, after snapshotting the state for pause.
	 * Returns false when there are no chapters or the next chapter cannot be loaded.
	 */
	@Override
	public boolean turnForward() {
		mbSaveBufBegin = mbBufBegin;
		mbSaveBufEnd = mbBufEnd;
		mbSaveBufLen = mbBufLen;
		mbSaveBufLines = mbBufLines;
		mbSaveBufBytes = mbBufBytes;
		mSaveBufLineOffsets = mBufLineOffsets;
		mLastChapterId = id;
		mLastSaveTail = mSaveTail;
		mLastBufLineTail = mbBufLineTail;

		scrollLines[0] = 0;
		if (activity.chapters == null)
			return false;
		// Visible lines may come from several chapters, so the window restarts at the end of the
		// last visible line, with that line's chapter length and bytes taken from the cache.
		if (isScrollMode()) {
			if (mBufLineOffsets.size() > 0) {
				Integer[] offset = (Integer[]) mBufLineOffsets
						.elementAt(mBufLineOffsets.size() - 1);
				id = offset[2];
				mbBufEnd = offset[1];
				if (hashChapter.containsKey(id)) {
					Integer[] array = (Integer[]) hashChapter.get(id);
					mbBufLen = array[0];
					mbBufBytes = (byte[]) chapterHashMap.get(id);
				}

			}

		}
		// After a volume title page shown at byte 0, the same chapter is laid out again from its
		// start as text instead of moving past it.
		if (isChangedChapter && mbBufBegin == 0) {
			isChangedChapter = !isChangedChapter;
			mbBufEnd = 0;
		}
		// Moves into the next chapter once this one is used up. For a placeholder chapter end
		// starts at 1, so the layout below finds no bytes and the length check afterwards sets its
		// single page to 0..1.
		if (id < activity.chapters.size() - 1 && mbBufEnd >= mbBufLen) {
			int index = id + 1;
			if (index >= 0) {
				if (loadChapterAt(index)) {
					id = index;
					mbBufBegin = 0;
					if (mbBufLen == 1)
						mbBufEnd = 1;
					else
						mbBufEnd = 0;

					cacheChapterState(id, mbBufLen);
				} else {
					return false;
				}
			}
		}

		mbBufLines = new Vector();
		mbBufBegin = mbBufEnd;
		// Scroll mode may fill the screen from following chapters; when the end of the book is
		// reached fillPageForward has already set isLastPage, so the method returns at once.
		if (isScrollMode()) {
			boolean fullPage = fillPageForward();
			if (fullPage) {
				mbBufLines = newBufLines;
				return true;
			}
		} else {
			mbBufEnd = buildForwardPage();
		}
		mbBufLines = newBufLines;
		// A placeholder chapter always shows as its single 0..1 page.
		if (mbBufLen == 1) {
			mbBufBegin = 0;
			mbBufEnd = 1;
		}

		if (id >= activity.chapters.size() - 1 && mbBufEnd >= mbBufLen)
			isLastPage = true;
		else {
			isLastPage = false;
			String msg = "QDfileReader chapterIndex:" + id + ","
					+ "size:" + activity.chapters.size() + ",m_mbBufEnd:"
					+ mbBufEnd + ",m_mbBufLen:" + mbBufLen;
		}
		return true;
	}

	/**
	 * Rebuilds the visible lines after a drag from currentY to scrollY by merging the snapshot
	 * page (mbSaveBufLines) with the page built by the last turn (mbBufLines), keeping at most
	 * linesPerPage lines. Returns the pixel offset of the first line within its row. When both
	 * positions are equal the turn is undone with pause.
	 */
	@Override
	public float scroll(float currentY, float scrollY) {
		float offsetY = 0.0f;

		int firstLine, lastLine;
		Vector pg = new Vector();
		Vector pgBy = new Vector();
		float cY;
		float remain;

		// Toward later text: lines scrolled past the top are dropped from the snapshot page and
		// the current page supplies the rest. With lineHeight 40 and no header, currentY -100
		// gives firstLine 2 and offsetY 20.
		if (currentY < scrollY) {
			cY = -currentY - headerOffset;
			if (cY > 0)
				firstLine = (int) (cY / lineHeight);
			else
				firstLine = 0;
			offsetY = -currentY % lineHeight;

			remain = viewHeight - scrollY - headerOffset;
			if (remain >= 0) {
				lastLine = (int) (remain / lineHeight);
				if (remain % lineHeight == 0)
					--lastLine;
			} else {
				lastLine = 0;
			}
			if (lastLine > mbBufLines.size() - 1) {
				lastLine = mbBufLines.size() - 1;
			}
			if (firstLine < 0) {
				firstLine = 0;
			}
			for (int i = firstLine; i < mbSaveBufLines.size(); i++) {
				pg.add(mbSaveBufLines.get(i));
				pgBy.add(mSaveBufLineOffsets.get(i));
			}
			if (pg.size() + lastLine >= linesPerPage) {
				lastLine = linesPerPage - pg.size() - 1;
			}
			for (int i = 0; i <= lastLine; i++) {
				pg.add(mbBufLines.get(i));
				pgBy.add(mBufLineOffsets.get(i));
			}
			// Rows still empty are filled with the following lines of the current page.
			int buzhi = linesPerPage - pg.size();
			if (pg.size() < linesPerPage) {
				for (int i = lastLine + 1; i < lastLine + 1 + buzhi
						&& i < mbBufLines.size(); i++) {
					pg.add(mbBufLines.get(i));
					pgBy.add(mBufLineOffsets.get(i));
				}
			}

			// The merged offsets define the new window: first line's start, last line's end and
			// last line's chapter, whose length and bytes come back from the cache.
			if (pgBy.size() > 0) {
				mbBufBegin = ((Integer[]) pgBy.elementAt(0))[0];
				mbBufEnd = ((Integer[]) pgBy.elementAt(pgBy.size() - 1))[1];
				id = ((Integer[]) pgBy.elementAt(pgBy.size() - 1))[2];
				if (hashChapter.containsKey(id)) {
					Integer[] array = (Integer[]) hashChapter.get(id);
					mbBufLen = array[0];
					mbBufBytes = (byte[]) chapterHashMap.get(id);
				}
			}

			mbBufLines = pg;
			mBufLineOffsets = pgBy;

		} else if (currentY > scrollY) {
			cY = -scrollY - headerOffset;
			if (cY > 0)
				firstLine = (int) (cY / lineHeight);
			else
				firstLine = 0;

			offsetY = -scrollY % lineHeight;
			// After a drag of exactly one view height the offset is forced to 0 instead of
			// viewHeight modulo lineHeight.
			if (viewHeight == -scrollY) {
				offsetY = 0.0f;
			}

			remain = viewHeight - currentY - headerOffset;
			if (remain > 0) {
				lastLine = (int) (remain / lineHeight);
				if (remain % lineHeight == 0) {
					--lastLine;
				}
			} else {
				lastLine = 0;
			}
			if (lastLine > mbSaveBufLines.size() - 1) {
				lastLine = mbSaveBufLines.size() - 1;
			}
			// Blank rows added above chapter 0 by turnBackward are not in mbBufLines, so they are
			// subtracted from the row count before indexing it.
			if (scrollLines[0] <= firstLine) {
				firstLine = firstLine - scrollLines[0];
			} else {
				firstLine = 0;
			}

			for (int i = firstLine; i < mbBufLines.size(); i++) {
				pg.add(mbBufLines.get(i));
				pgBy.add(mBufLineOffsets.get(i));
			}
			if (pg.size() + lastLine >= linesPerPage) {
				lastLine = linesPerPage - pg.size() - 1;
			}
			for (int i = 0; i <= lastLine; i++) {
				pg.add(mbSaveBufLines.get(i));
				pgBy.add(mSaveBufLineOffsets.get(i));
			}

			if (pgBy.size() > 0) {
				mbBufBegin = ((Integer[]) pgBy.elementAt(0))[0];
				mbBufEnd = ((Integer[]) pgBy.elementAt(pgBy.size() - 1))[1];
				id = ((Integer[]) pgBy.elementAt(pgBy.size() - 1))[2];
				if (hashChapter.containsKey(id)) {
					Integer[] array = (Integer[]) hashChapter.get(id);
					mbBufLen = array[0];
					mbBufBytes = (byte[]) chapterHashMap.get(id);
				}
			}
			mbBufLines = pg;
			mBufLineOffsets = pgBy;

		} else {
			pause();
		}
		// Each scroll consumes the top padding count that turnBackward recorded.
		scrollLines = new int[2];
		// scrollLines was cleared just before, so the refreshed view draws chapter 0 without the
		// top padding.
		activity.readPageView.refreshPageView();
		return offsetY;
	}

	@Override
	public void setProgress(float progress) {
		if(activity.chapters == null){
			return ;
		}
		// The chapter is picked from size * progress, as getProgress counts, and the rest is the
		// share inside it. For example 0.35 of 10 chapters gives index 3, half way in.
		int index = Math.min((int) (activity.chapters.size() * progress), activity.chapters.size() - 1);
		if (loadChapterAt(index)){
			id = index;
			cacheChapterState(id,mbBufLen);
			// The fractional part of progress * size picks the byte offset. Progress 1.0 on 10
			// chapters clamps the index to 9 and gives (10 - 9) * mbBufLen, so the page starts at
			// the chapter end.
			mbBufBegin = (int)((progress / (1.0f/activity.chapters.size()) - index) * mbBufLen);
			mbBufEnd = mbBufBegin;
			mBufLineOffsets = new Vector();
			try {
				turnForward();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Moves the window to byte position in the chapter whose chapterId equals pos; if none matches
	 * id keeps its old value. Nothing is loaded and no lines are built, so mbBufBytes and
	 * mbBufLines still hold what was there before.
	 */
	@Override
	public void setPosition(int pos, int position, int serialNumber) {
		String msg = "position0:" + pos;
		for (int i = 0; i < activity.chapters.size(); i++) {

			if (((ChapterItem) activity.chapters.get(i)).chapterId == pos) {
				id = i;
			}
		}
		mbBufEnd = position;
		mbBufBegin = position;
	}

	/**
	 * Draws one of three screens: a volume title page for a new volume at byte 0, a notice for a
	 * chapter not downloaded or with an expired rental, or the laid-out text. The footer appears
	 * only in page mode, and the praise popup is offered once at the end of a chapter whose range
	 * has no preview count.
	 */
	@Override
	public void render(Canvas canvas) {
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		// Cleared every frame so isInBuyButton only reacts to a button drawn by this render.
		mTouchBounds = null;
		if (backgroundBitmap == null) {
			canvas.drawColor(backgroundColor);
		} else if (!backgroundBitmap.isRecycled() && !isScrollMode()) {
			canvas.drawBitmap(backgroundBitmap, 0, 0, null);
		}
		ChapterItem chapterItem = getCurrentChapter();
		if (isChangedChapter && task != null && mbBufBegin == 0) {
			if (activity.book != null && titlePaint != null) {
				float width = titlePaint.measureText(activity.book.bookName);
				String author = task.volumeName;
				float authorWidth = titlePaint.measureText(author);

				float y = viewHeight / 2;
				canvas.drawText(activity.book.bookName, (viewWidth - width) / 2,
						y, titlePaint);
				y += measureLineHeight(titlePaint) + activity.dpToPx(5);
				canvas.drawText(author,
						(viewWidth - authorWidth) / 2,
						y, titlePaint);
			}
		} else if (chapterItem != null
				&& (chapterItem.isDownloaded == 0 || (chapterItem.isDownloaded == 2
						&& isOverdue))) {
			// chapter not available yet or rental expired
			String title = chapterItem.chapterName;
			if (title == null) {
				title = "";
			}
			float titleWidth = titlePaint.measureText(title);
			float titleHeight = measureLineHeight(titlePaint);
			if (titleWidth > viewWidth - 50) {
				// Estimates how many characters fit by treating each glyph as about as wide as the
				// title line is tall.
				int count = (int) (viewWidth / titleHeight);
				title = title.substring(0, count - 1) + "...";
				titleWidth = titlePaint.measureText(title);
			}
			// isCancel selects the opening message and hides the buy button; it holds when the
			// chapter is queued for download, when it is an undownloaded VIP chapter listed in
			// chapterIdList, or when it is an undownloaded free chapter.
			boolean isCancel = ChapterDownloadManager.getInstance().isQueued(
					chapterItem.chapterId);
			if (chapterItem.isDownloaded == 0 && chapterItem.isVip == 1
					&& activity.chapterIdList != null
					&& Arrays.binarySearch(activity.chapterIdList,
							chapterItem.chapterId) >= 0) {
				isCancel = true;
			}
			if (chapterItem.isDownloaded == 0 && chapterItem.isVip == 0) {
				isCancel = true;
			}
			String buyMsg = "需要购买后才能阅读。";
			if (isCancel) {
				buyMsg = "正在打开图书...";
			} else if (chapterItem.isDownloaded == 2
					&& isOverdue) {
				buyMsg = "已过期，请重新租赁";
			}
			float buyWidth = textPaint.measureText(buyMsg);
			float buyHeight = measureLineHeight(textPaint);

			if (sessionEnabled) {
				title = sessionHelper.convert(title);
				buyMsg = sessionHelper.convert(buyMsg);
			}
			// Centres the title and message block vertically using lineSpacing; in scroll mode the
			// block is moved up to half that offset.
			float yTitle = (float) ((viewHeight - buyHeight
					* lineSpacing - titleHeight
					* lineSpacing) / 2);
			if (isScrollMode()) {
				yTitle = yTitle / 2;
			}
			yTitle = yTitle - activity.dpToPx(20);
			canvas.drawText(title,
					(viewWidth - titleWidth) / 2, yTitle,
					titlePaint);
			yTitle = yTitle + activity.dpToPx(30);
			canvas.drawText(buyMsg,
					(float) ((viewWidth - buyWidth) / 2),
					(float) yTitle, textPaint);
			if (chapterItem.isVip == 1 && !isCancel) { // if isVip show buy
														// button

				yTitle = (float) (yTitle + activity.dpToPx(20));
				int buttonWidth = activity.dpToPx(150);
				int buttonHeight = activity.dpToPx(40);
				mBuyIcon.setBounds((viewWidth - buttonWidth) / 2,
						(int) (yTitle), viewWidth
								- (viewWidth - buttonWidth) / 2,
						(int) yTitle + buttonHeight);
				mBuyIcon.draw(canvas);
				// Moves to the top of the text area inside the button; subtracting
				// fontMetrics.top, which is negative, turns that top edge into the drawText
				// baseline.
				yTitle = (float) (yTitle + (buttonHeight - measureLineHeight(buttonPaint)) / 2);

				canvas.drawText("购买",
						(float) ((viewWidth - buttonPaint.measureText("购买")) / 2),
						(float) (yTitle - buttonPaint.getFontMetrics().top),
						buttonPaint);
				mTouchBounds = mBuyIcon.getBounds();
				int bottom = mTouchBounds.bottom;
				int top = mTouchBounds.top;
				activity.dpToPx(10);
			}
		} else {
			// Builds the page on demand when nothing has been laid out yet, such as the first
			// frame after load.
			if (mbBufLines.size() == 0) {
				mbBufEnd = buildForwardPage();

				if (id >= activity.chapters.size() - 1 && mbBufEnd >= mbBufLen)
					isLastPage = true;
				else
					isLastPage = false;
				mbBufLines = newBufLines;
			}
			if (mbBufLines.size() > 0) {
				float y = headerOffset;
				// In scroll mode the first chapter's text is pushed down by the blank lines
				// turnBackward could not fill.
				if (isScrollMode() && id == 0) {
					for (int i = 0; i < scrollLines[0]; i++) {
						y += lineHeight;
					}
				}

				// Each baseline is one lineHeight below the previous, so the first line sits at
				// headerOffset + lineHeight.
				for (String line : (Vector<String>) mbBufLines) {
					y += lineHeight;
					if (sessionEnabled) {
						line = sessionHelper.convert(line);
					}
					// Lines that nearly fill the width are justified by spreading the leftover
					// over the gaps between characters: contentWidth 600 and a 20-character line
					// measuring 590 give 10 / 19, about 0.53 px per gap. Shorter lines such as
					// paragraph ends get no extra spacing.
					if (contentWidth <= textPaint.measureText(line) + justifyThreshold) {
						float space = (float) ((contentWidth - textPaint
								.measureText(line)) / (line.length() - 1));
						drawSpacedText(line, y, textPaint, space, canvas);
					} else {
						drawSpacedText(line, y, textPaint, 0, canvas);
					}
				}
			}
		}
		if (!isScrollMode()) {
			drawFooter(canvas);
		}
		// mbBufEnd equal to mbBufLen means the page ends exactly at the chapter end.
		if (mbBufEnd == mbBufLen && helpPraiseFlag == -1 && chapterItem != null
				&& chapterItem.range != null && chapterItem.range.previewCount == 0) {

			readView.showPraisePopup();
			helpPraiseFlag = 0;
		}
	}

	public void setReadView(ReadView readView) {
		this.readView = readView;
	}

	/**
	 * Loads and caches the chapter at the current index; bookKey is not read. A placeholder
	 * chapter gets its 0..1 window here since no turn has run yet.
	 */
	@Override
	public void load(String bookKey) {
		loadChapterAt(id);
		cacheChapterState(id, mbBufLen);
		if (mbBufLen == 1) {
			mbBufBegin = 0;
			mbBufEnd = 1;
		}
	}

	/**
	 * Lays out up to linesPerPage lines from byte mbBufEnd into newBufLines and mBufLineOffsets
	 * and returns where the next page must start. Each paragraph is read up to its line feed,
	 * decoded, split with breakText, and each line's byte span is measured by re-encoding it. When
	 * the page fills mid-paragraph the returned offset points at the first line not shown.
	 */
	private int buildForwardPage() {
		String strParagraph = "";

		// The previous tail is kept before the new one is computed, for getPageText.
		mSaveTail = mbBufLineTail;

		int cbBuf = mbBufEnd;

		byte[] paraBuf;

		newBufLines = new Vector();
		mBufLineOffsets = new Vector();

		while (newBufLines.size() < linesPerPage && cbBuf < mbBufLen) {
			paraBuf = readForwardChunk(cbBuf);
			cbBuf += paraBuf.length;
			try {
				strParagraph = new String(paraBuf, mstrCharsetName);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			String strReturn = "";

			// The break is removed from the text but remembered, since its bytes still count
			// toward offsets.
			if (strParagraph.indexOf("\r\n") != -1) {
				strReturn = "\r\n";
				strParagraph = strParagraph.replaceAll("\r\n", "");
			} else if (strParagraph.indexOf("\n") != -1) {
				strReturn = "\n";
				strParagraph = strParagraph.replaceAll("\n", "");
			}

			// An empty paragraph becomes one blank line whose offsets span just its line break
			// bytes.
			if (strParagraph.length() == 0) {

				try {
					mBufLineOffsets.add(new Integer[] {
							cbBuf
									- strReturn
											.getBytes(mstrCharsetName).length,
							cbBuf, id });
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				newBufLines.add(strParagraph);
			}

			float[] oSize = new float[1];
			int charCount = 0;
			// byte offset of the line being laid out
			int lineBuf = cbBuf - paraBuf.length;

			while (strParagraph.length() > 0) {
				// breakText fits characters into contentWidth. Up to two closing punctuation marks
				// are then pulled onto the line so none starts the next line, and this can push
				// the line slightly past contentWidth.
				charCount = textPaint.breakText(strParagraph, true, contentWidth,
						oSize);

				// keep up to two closing punctuation marks on the current line
				punctPos: {
					for (int i1 = 0; i1 < 2 && charCount < strParagraph.length()
							&& "。.，,”\"？?！!：:、；;}】）)》>…—"
									.contains(strParagraph.substring(charCount,
											charCount + 1)); i1++, charCount++)
						;

				}
				try {
					// Offsets are in bytes of mstrCharsetName, so a line of two Chinese characters
					// in GB2312 spans 4 bytes.
					mBufLineOffsets.add(new Integer[] {
							lineBuf,
							lineBuf
									+ strParagraph.substring(0, charCount)
											.getBytes(mstrCharsetName).length,
							id });
					lineBuf += strParagraph.substring(0, charCount).getBytes(
							mstrCharsetName).length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				newBufLines.add(strParagraph.substring(0, charCount));

				strParagraph = strParagraph.substring(charCount);

				// Stops mid-paragraph once the page is full; the rest of the paragraph is handled
				// below.
				if (newBufLines.size() >= linesPerPage) {
					break;
				}
			}

			// Rewinds cbBuf over the text not shown and its line break so the next page begins
			// with the first line left out.
			if (strParagraph.length() != 0) {
				try {
					cbBuf -= (strParagraph + strReturn)
							.getBytes(mstrCharsetName).length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			try {
				if (paraBuf.length > strReturn.getBytes(mstrCharsetName).length
						&& mBufLineOffsets.size() > 0) {
					Integer[] tempVa = (Integer[]) mBufLineOffsets
							.get(mBufLineOffsets.size() - 1);
					tempVa[1] = cbBuf;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// When the page ends at a paragraph boundary strParagraph is empty, so the tail is empty
		// too.
		mbBufLineTail = strParagraph;

		// tail ends at the first Chinese sentence punctuation
		for (int i1 = 0; i1 < strParagraph.length(); ++i1) {
			char ch = strParagraph.charAt(i1);

			if (ch == 0xff0c || ch == 0x3002
					|| ch == 0xff1a
					|| ch == 0xff1f
					|| ch == 0xff01) {
				mbBufLineTail = strParagraph.substring(0, i1 + 1);
				break;
			}
		}
		return cbBuf;
	}

	/**
	 * Scroll-mode fill: lays out from mbBufEnd and, while the chapter is used up and rows remain,
	 * loads the next chapter and appends its lines after the current ones. Returns true only when
	 * the last chapter's end was reached; false when the screen filled or a chapter failed to
	 * load.
	 */
	private boolean fillPageForward() {
		boolean reachedEnd = false;
		mbBufEnd = buildForwardPageAt(mbBufEnd, false);

		while (mbBufEnd >= mbBufLen && newBufLines.size() < linesPerPage) {
			if (id < activity.chapters.size() - 1 && mbBufEnd >= mbBufLen) {
				int index = id + 1;
				if (index >= 0) {
					if (loadChapterAt(index)) {

						id = index;
						mbBufBegin = 0;
						if (mbBufLen == 1)
							mbBufEnd = 1;
						else
							mbBufEnd = 0;

						cacheChapterState(id, mbBufLen);
					} else {
						return reachedEnd;
					}
				}
			}

			// At the end of the last chapter one more append pads the screen with blank rows and
			// marks the last page.
			if (id >= activity.chapters.size() - 1 && mbBufEnd >= mbBufLen) {
				isLastPage = true;
				mbBufEnd = buildForwardPageAt(mbBufEnd, true);
				reachedEnd = true;
				break;
			}
			isLastPage = false;
			mbBufEnd = buildForwardPageAt(mbBufEnd, true);
		}
		return reachedEnd;
	}

	/**
	 * Same layout as buildForwardPage but starting at begin; with append true it adds to the
	 * existing newBufLines and mBufLineOffsets so one screen can span chapters, each line
	 * recording the id current when it was built.
	 */
	private int buildForwardPageAt(int begin, boolean append) {

		mSaveTail = mbBufLineTail;

		int cbBuf = begin;

		String strParagraph = "";
		String strRet = "";

		byte[] paraBuf;
		if (!append) {
			newBufLines = new Vector();
			mBufLineOffsets = new Vector();
		}

		while (newBufLines.size() < linesPerPage && cbBuf < mbBufLen) {
			paraBuf = readForwardChunk(cbBuf);

			cbBuf += paraBuf.length;
			try {
				strParagraph = new String(paraBuf, mstrCharsetName);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			if (strParagraph.indexOf("\r\n") != -1) {
				strRet = "\r\n";
				strParagraph = strParagraph.replaceAll("\r\n", "");
			} else if (strParagraph.indexOf("\n") != -1) {
				strRet = "\n";
				strParagraph = strParagraph.replaceAll("\n", "");
			} else {
				strRet = "";
			}

			if (strParagraph.length() == 0) {

				try {
					mBufLineOffsets
							.add(new Integer[] {
									cbBuf
											- strRet.getBytes(
													mstrCharsetName).length,
									cbBuf, id });
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				newBufLines.add(strParagraph);
			}

			int charCount = 0;

			// Byte offset of the next line in this paragraph, advanced by each line's encoded
			// length.
			int localcbBuf = cbBuf - paraBuf.length;

			while (strParagraph.length() > 0) {

				charCount = textPaint.breakText(strParagraph, true,
						contentWidth, null);
				punctPos: {
					for (int i1 = 0; i1 < 2
							&& charCount < strParagraph.length()
							&& "。.，,”\"？?！!：:、；;}】）)》>…—"
									.contains(strParagraph.substring(

									charCount, charCount + 1)); i1++, charCount++)
						;

				}

				try {
					mBufLineOffsets
							.add(new Integer[] {
									localcbBuf,
									localcbBuf
											+ strParagraph.substring(0,
													charCount).getBytes(
													mstrCharsetName).length,
									id });
					localcbBuf += strParagraph.substring(0, charCount)
							.getBytes(mstrCharsetName).length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				newBufLines.add(strParagraph.substring(0, charCount));

				strParagraph = strParagraph.substring(charCount);
				if (newBufLines.size() >= linesPerPage) {

					break;
				}
			}
			if (strParagraph.length() != 0) {
				try {
					cbBuf -= (strParagraph + strRet)
							.getBytes(mstrCharsetName).length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			try {
				if (paraBuf.length > strRet.getBytes(mstrCharsetName).length
						&& mBufLineOffsets.size() > 0) {
					Integer[] tempVa = (Integer[]) mBufLineOffsets
							.get(mBufLineOffsets.size() - 1);
					tempVa[1] = cbBuf;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// pad the last page of the book with empty lines
		if (newBufLines.size() < linesPerPage && cbBuf >= mbBufLen) {
			// The test is on this chapter's end, so in scroll mode fillPageForward also leaves one
			// or two blank rows after each chapter whose text ends before the screen is full; both
			// rows get zero-length offsets at the chapter end.
			mBufLineOffsets.add(new Integer[] { cbBuf, cbBuf, id });
			newBufLines.add("");
			// A second blank is added only while at least two rows stay free: with linesPerPage
			// 20, 17 lines become 19, and 18 lines also become 19 with one blank.
			if (newBufLines.size() < linesPerPage - 1) {
				mBufLineOffsets.add(new Integer[] { cbBuf, cbBuf, id });
				newBufLines.add("");
			}
		}

		mbBufLineTail = strParagraph;

		for (int i = 0; i < strParagraph.length(); ++i) {
			char ch = strParagraph.charAt(i);

			if (ch == 0xff0c || ch == 0x3002 || ch == 0xff1a || ch == 0xff1f

			|| ch == 0xff01) {

				mbBufLineTail = strParagraph.substring(0, i + 1);

				break;
			}
		}
		return cbBuf;
	}

	// Returns the bytes from begin up to and including the next line feed.
	private byte[] readForwardChunk(int begin) {
		// Returns an empty array when no chapter is loaded, and also when begin is mbBufLen, so
		// callers need cbBuf < mbBufLen to make progress.
		if(mbBufBytes == null || mstrCharsetName == null){
			return new byte[0];
		}
		int end = begin;
		byte[] bBuf;

		// UTF-16 text is scanned two bytes at a time for the encoded line feed; stopping at
		// mbBufLen - 1 leaves out an odd trailing byte.
		if (mstrCharsetName.equals("UTF-16LE")) {
			byte v1 = 0, v2 = 0;
			while (end < mbBufLen - 1) {
				v1 = mbBufBytes[end++];
				v2 = mbBufBytes[end++];
				if (v1 == 0x0a && v2 == 0x00) {
					break;
				}
			}
		} else if (mstrCharsetName.equals("UTF-16BE")) {
			byte v1 = 0, v2 = 0;
			while (end < mbBufLen - 1) {
				v1 = mbBufBytes[end++];
				v2 = mbBufBytes[end++];
				if (v1 == 0x00 && v2 == 0x0a) {
					break;
				}
			}
		} else {
			// Byte 0x0a is the line feed here; in UTF-8 and GB2312 it never occurs inside a
			// multi-byte character, so a split never cuts one.
			byte v1 = 0;
			while (end < mbBufLen) {
				v1 = mbBufBytes[end++];
				if (v1 == 0x0a) {
					break;
				}
			}
		}

		// Without a line feed the chunk runs to the end of the chapter.
		bBuf = new byte[end - begin];

		for (int j = 0; j < end - begin; j++) {
			bBuf[j] = mbBufBytes[begin + j];
		}

		return bBuf;
	}

	/**
	 * Moves one page, or one screen, back after snapshotting the state for pause. At the start of
	 * chapter 0 it sets isFirstPage and returns true without changing the page; it returns false
	 * when the previous chapter cannot be loaded.
	 */
	@Override
	public boolean turnBackward() {
		mbSaveBufBegin = mbBufBegin;
		mbSaveBufEnd = mbBufEnd;
		mbSaveBufLen = mbBufLen;
		mbSaveBufLines = mbBufLines;
		mbSaveBufBytes = mbBufBytes;
		mSaveBufLineOffsets = mBufLineOffsets;
		mLastChapterId = id;
		mLastSaveTail = mSaveTail;
		mLastBufLineTail = mbBufLineTail;
		scrollLines[0] = 0;
		// The window restarts at the first visible line, which may belong to an earlier chapter
		// than id.
		if (isScrollMode() && mBufLineOffsets.size() > 0) {
			Integer[] offset = (Integer[]) mBufLineOffsets.elementAt(0);
			mbBufBegin = offset[0];

			id = offset[2];
			if (hashChapter.containsKey(id)) {
				Integer[] array = (Integer[]) hashChapter.get(id);
				mbBufLen = array[0];
				mbBufBytes = (byte[]) chapterHashMap.get(id);
			}

		}
		// At a chapter start the previous chapter is loaded and the window placed at its last
		// byte, mbBufLen - 1, where the backward layout begins.
		if (id >= 0 && mbBufBegin <= 0) {
			int index = id - 1;
			if (index >= 0) {
				if(loadChapterAt(index)){
					id = index;
					mbBufBegin = mbBufLen - 1;
					mbBufEnd = mbBufLen - 1;
					cacheChapterState(id, mbBufLen);
				} else {
					return false;
				}
			} else {
				isFirstPage = true;
				return true;
			}

		}
		if (mbBufBegin <= 0 && id < 0) {
			isFirstPage = true;
			return true;
		} else {
			isFirstPage = false;
			isLastPage = false;
			mbBufLines = new Vector();

			if (mbBufBegin < 0) {
				mbBufBegin = 0;
			}
			if (isScrollMode()) {

				// Collects lines backward until the screen is full, crossing into earlier chapters
				// as each runs out, and stops early at the start of the book.
				mbBufBegin = buildBackwardPageAt(mbBufBegin, false);
				int addNumbers = linesPerPage - prevBufLines.size();

				while (addNumbers > 0) {
					if (id >= 0 && mbBufBegin <= 0) {
						int index = id - 1;
						if (index >= 0) {
							if(loadChapterAt(index)){
								id = index;
								mbBufBegin = mbBufLen - 1;
								mbBufEnd = mbBufLen - 1;
								cacheChapterState(id, mbBufLen);
							}
							else
								return false;
						}

					}
					if (mbBufBegin > 0 || id > 0) {
						mbBufBegin = buildBackwardPageAt(mbBufBegin, true);
					} else {
						break;
					}
					addNumbers = linesPerPage - prevBufLines.size();
				}
				// Rows left unfilled at the start of the book; render moves chapter 0 down by this
				// many lines and scroll discounts them.
				scrollLines[0] = linesPerPage - prevBufLines.size();
				mbBufEnd = mbBufBegin;
				mbBufLines = prevBufLines;

			} else {
				// Page mode finds the start from which at most linesPerPage lines fill the text
				// before the old start, then lays the page out forward from there, so breaks come
				// from the same code as forward turns.
				mbBufBegin = findPrevStart();
				mbBufEnd = mbBufBegin;
				mbBufEnd = buildForwardPage();

				mbBufLines = newBufLines;
			}
			if (mbBufLen == 1) {
				mbBufBegin = 0;
				mbBufEnd = 1;
			}

			return true;

		}
	}

	/**
	 * Fills prevBufLines and mBufLineOffsets with lines ending at byte begin by reading whole
	 * paragraphs backward and prepending their lines; with append true it extends the lines
	 * already collected. Returns the byte offset of the first kept line.
	 */
	private int buildBackwardPageAt(int begin, boolean append) {
		String strParagraph = "";
		String strRet = "";
		int i, j = begin;
		byte[] paraBuf;

		if (!append) {
			prevBufLines = new Vector();
			mBufLineOffsets = new Vector();
		}

		while (prevBufLines.size() < linesPerPage && j > 0) {
			paraBuf = readBackwardChunk(j);

			j -= paraBuf.length;
			try {
				strParagraph = new String(paraBuf, mstrCharsetName);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			if (strParagraph.indexOf("\r\n") != -1) {
				strRet = "\r\n";
				strParagraph = strParagraph.replaceAll("\r\n", "");
			} else if (strParagraph.indexOf("\n") != -1) {
				strRet = "\n";
				strParagraph = strParagraph.replaceAll("\n", "");
			} else {
				strRet = "";
			}

			if (strParagraph.length() == 0) {
				// Blank line for an empty paragraph, spanning just its line break.
				prevBufLines.add(0, strParagraph);

				try {
					mBufLineOffsets.add(0, new Integer[] {
							j,
							j + strRet.getBytes(mstrCharsetName).length,
							id });
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			// Each paragraph is laid out forward into its own lists, then inserted before the
			// lines already collected, keeping reading order.
			Vector<String> words = new Vector();
			Vector<Integer[]> wordOffset = new Vector();
			i = j;

			while (strParagraph.length() > 0) {
				int charCount = textPaint.breakText(strParagraph, true,
						contentWidth, null);
				punctPos: {
					for (int i1 = 0; i1 < 2
							&& charCount < strParagraph.length()
							&& "。.，,”\"？?！!：:、；;}】）)》>…—"
									.contains(strParagraph.substring(
											charCount, charCount + 1)); i1++, charCount++)
						;

				}
				try {
					wordOffset
							.add(new Integer[] {
									i,
									i
											+ (strParagraph.substring(
													0, charCount))
													.getBytes(
															mstrCharsetName).length,
									id });
					i += strParagraph.substring(0, charCount).getBytes(
							mstrCharsetName).length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				words.add(strParagraph.substring(0, charCount));

				strParagraph = strParagraph.substring(charCount);
			}

			prevBufLines.addAll(0, words);
			mBufLineOffsets.addAll(0, wordOffset);
		}

		// drop surplus leading lines and move the start past them
		while (prevBufLines.size() > linesPerPage) {
			try {
				j += ((String) prevBufLines.get(0)).getBytes(mstrCharsetName).length;
				prevBufLines.remove(0);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// Offsets are trimmed from the front to the same count, keeping them aligned with
		// prevBufLines.
		while (mBufLineOffsets.size() > (linesPerPage)) {
			mBufLineOffsets.remove(0);
		}

		return j;
	}

	// Returns the paragraph that ends at begin, starting after the previous line feed.
	private byte[] readBackwardChunk(int begin) {
		// Returns an empty array when no chapter is loaded.
		if(mbBufBytes == null || mstrCharsetName == null){
			return new byte[0];
		}
		int j, end = 0;
		byte[] bBuf;

		end = begin;

		// The UTF-16 branches test the two-byte line feed at each position and skip the one that
		// ends at begin.
		if (mstrCharsetName.equals("UTF-16LE")) {
			j = end - 2;
			byte v1 = 0, v2 = 0;
			while (j > 0) {
				v1 = mbBufBytes[j];
				v2 = mbBufBytes[j + 1];

				if (v1 == 0x0a && v2 == 0x00) {
					if (j != begin - 2) {
						j += 2;
						break;
					}
				}
				--j;
			}
		} else if (mstrCharsetName.equals("UTF-16BE")) {
			j = end - 2;
			byte v1 = 0, v2 = 0;
			while (j > 0) {
				v1 = mbBufBytes[j];
				v2 = mbBufBytes[j + 1];

				if (v1 == 0x00 && v2 == 0x0a) {
					if (j != begin - 2) {
						j += 2;
						break;
					}
				}
				--j;
			}
		} else {
			// A line feed directly before begin ends this paragraph itself and is skipped; the
			// scan stops after the previous one. For "ab\ncd\n" and begin 6, byte 5 is skipped,
			// byte 2 is found and bytes 3 to 5 ("cd\n") are returned.
			j = end - 1;
			byte v1 = 0;
			while (j > 0) {
				v1 = mbBufBytes[j];

				if (v1 == 0x0a) {
					if (j != begin - 1) {
						++j;
						break;
					}
				}
				--j;
			}
		}

		// The scan stops at j = 0 without testing byte 0, so a chapter's first paragraph is
		// returned from byte 0.
		if (j < 0)
			j = 0;
		begin = j;

		bBuf = new byte[end - begin];

		for (j = begin; j < end; ++j) {
			bBuf[j - begin] = mbBufBytes[j];
		}

		return bBuf;
	}

	/**
	 * Walks paragraphs back from mbBufBegin, breaking each into lines with the same rules as the
	 * forward layout, until linesPerPage lines are counted or byte 0 is reached. Surplus leading
	 * lines are skipped by their encoded length and the resulting offset is returned as the
	 * previous page's start.
	 */
	private int findPrevStart() {
		int newStart = mbBufBegin;

		Vector paragraph = new Vector();
		String strParagraph = "";

		while (paragraph.size() < linesPerPage && newStart > 0) {

			Vector<String> paraLines = new Vector();
			byte[] paraBuf;
			paraBuf = readBackwardChunk(newStart);

			newStart = newStart - paraBuf.length;
			try {
				strParagraph = new String(paraBuf, mstrCharsetName);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			// Both break styles are stripped since only the line count and each line's byte length
			// matter here.
			strParagraph = strParagraph.replaceAll("\r\n", "");
			strParagraph = strParagraph.replaceAll("\n", "");

			if (strParagraph.length() == 0) {
				paraLines.add(strParagraph);
			}

			while (strParagraph.length() > 0) {
				int charCount = textPaint.breakText(strParagraph, true,
						contentWidth, null);
				punctPos: {
					for (int i1 = 0; i1 < 2 && charCount < strParagraph.length()
							&& "。.，,”\"？?！!：:、；;}】）)》>…—"
									.contains(strParagraph.substring(charCount,
											charCount + 1)); i1++, charCount++)
						;
				}
				paraLines.add(strParagraph.substring(0, charCount));
				strParagraph = strParagraph.substring(charCount);
			}
			paragraph.addAll(0, paraLines);
		}

		while (paragraph.size() > linesPerPage) {
			try {
				newStart += ((String) paragraph.elementAt(0))
						.getBytes(mstrCharsetName).length;
				paragraph.remove(0);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		return newStart;
	}

	/**
	 * Records the length and the bytes now in mbBufBytes under the given key, so it must run right
	 * after loadChapterAt for that chapter; callers pass the chapter index id, not a chapterId.
	 */
	private void cacheChapterState(int chapterId, int chapterLen) {
		hashChapter.put(chapterId, new Integer[] { chapterLen });
		chapterHashMap.put(chapterId, mbBufBytes);
	}

	/**
	 * Shows a two-button dialog with the given message; the positive button hands the renderer and
	 * chapter to ChapterClearListener, the negative one only dismisses.
	 */
	static void showRedownloadDialog(BookmarkAware renderer, String message,
			ChapterItem chapter) {
		AlertDialog.Builder builder = new AlertDialog.Builder(renderer.activity);
		builder.setTitle("温馨提示");
		builder.setMessage(message);
		builder.setPositiveButton("重新下载", new ChapterClearListener(renderer, chapter));
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	/**
	 * Prepares the chapter at index and returns whether it can be shown. Readable chapters get
	 * their text, with the chapter name as first paragraph, encoded into mbBufBytes and mbBufLen
	 * set to its length. Undownloaded or expired chapters get mbBufLen 1 as a placeholder. False
	 * is returned when the index is out of range, when an offline download is needed, or when
	 * stored content is missing or cannot be decoded, the last three after posting a task to the
	 * UI handler.
	 */
	private boolean loadChapterAt(int index) {
		if (activity.chapters == null)
			return false;
		if (activity.chapters.size() <= index) {
			return false;
		}
		if (activity.chapters.size() <= 0) {
			return false;
		}
		ChapterItem chapter = (ChapterItem) activity.chapters.get(index);
		isChangedChapter = false;
		// A unitId different from the previous chapter's opens a new volume; task becomes the
		// VolumeItem with that volumeId, the last if several match, or null.
		if (index > 0
				&& ((ChapterItem) activity.chapters.get(index - 1)).unitId != chapter.unitId) {
			isChangedChapter = true;
			task = null;
			ArrayList<VolumeItem> volumes = activity.chapterData.getUnits();
			for (int i = 0; volumes != null && i < volumes.size(); i++)
				if (volumes.get(i).volumeId == chapter.unitId)
					task = volumes.get(i);
		}
		chapter.range = activity.getDataAccess().getChapterRange(
				activity.book.qdBookId, chapter.chapterId,
				activity.app.getQDUserId());
		int hasTry = 0;
		// Same test as canShowHelpPraise: an owned book, a chapter of at least 1000 words, and
		// either a free chapter or a downloaded VIP one.
		if (chapter != null && activity.book != null && activity.book.isOwned == 1
				&& chapter != null
				&& chapter.wordsCount >= 1000) {
			if (chapter.isVip == 1) {
				if (chapter.isDownloaded > 0) {
					readView.showHelpPraise();
					hasTry = 1;
				}
			} else {
				readView.showHelpPraise();
				hasTry = 1;
			}
		}
		if (hasTry != 0) {
			previewPages = chapter.range != null ? chapter.range.previewCount
					: 0;
		} else {
			previewPages = -1;
		}
		displayPage = chapter.pageIndex;
		if (previewPages > 0) {
			displayPage++;
		}

		// Shows options for the following chapter when this one is downloaded; on the last chapter
		// the page listener is cleared instead.
		if (index + 1 < activity.chapters.size() && chapter.isDownloaded > 0) {
			ChapterItem chapter2 = (ChapterItem) activity.chapters.get(index + 1);
			readView.showChapterOptions(bookItem.qdBookId, chapter2);
		} else {
			if (index + 1 == activity.chapters.size()) {
				activity.setPageListener((ReadPageInfo) null);
			}
		}
		// Not downloaded: a free chapter, or a VIP one in chapterIdList, starts downloading when
		// online and shows as a placeholder meanwhile; offline a reload task is posted and loading
		// fails. Any other VIP chapter becomes a placeholder at once.
		if (chapter.isDownloaded == 0) {
			if (chapter.isVip == 0) {
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					activity.handler.post(new CacheReloadTask(this));
					return false;
				} else {
					activity.bookUpdateHelper.downloadChapter(activity.book.qdBookId,
							chapter);
					mbBufLen = 1;
				}
			} else if (chapter.isVip == 1 && activity.chapterIdList != null
					&& Arrays.binarySearch(activity.chapterIdList, chapter.chapterId) >= 0) {
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					activity.handler.post(new ChapterLoadTask(this));
					return false;
				} else {
					String msg = "去下载VIP章节了:" + chapter.chapterName;
					activity.bookUpdateHelper.downloadChapter(activity.book.qdBookId,
							chapter);
					mbBufLen = 1;
				}
			} else {
				mbBufLen = 1;
			}
		} else {
			if(chapter.isDownloaded == 2){
				// rented chapter: check whether the rental has expired
				long hasGeard = ChapterFiles.getCptVersion(activity.book.qdBookId, chapter.chapterId);
				// Stays expired unless the stored term is present, still in the future, and not
				// smaller than the sum of the two stored time values.
				boolean expired = true;
				if(hasGeard == 0){
					activity.handler.post(new RedownloadRunnable(this, chapter, "章节租期信息缺失，请重新下载"));
				}else if(System.currentTimeMillis() > hasGeard){
					activity.handler.post(new RedownloadRunnable(this, chapter, "章节租期已过，请重新下载"));
				}else{
					String serverTimeFlag = SettingsStore
							.getString(activity.getDataAccess(),
									"SettingServerTime", "");
					String clientTimeFlage = SettingsStore
							.getString(activity.getDataAccess(),
									"SettingClientTime", "");
					long serverTime = ChapterFiles.parseVersionToken(serverTimeFlag);
					long clientTime = ChapterFiles.parseVersionToken(clientTimeFlage);
					if(serverTime + clientTime > hasGeard){
						activity.handler.post(new RedownloadRunnable(this, chapter, "系统时间异常，请重新下载章节"));
					} else {
						expired = false;
					}
				}
				// Expired chapters still return true, so the turn lands on a placeholder that
				// render shows as expired.
				if (expired) {
					isOverdue = true;
					mbBufLen = 1;
					readView.onChapterExpired(chapter);
					return true;
				}
				isOverdue = false;
			}
			if (chapter.isVip == 1) {
				String charset = "UTF-8";
				mstrCharsetName = charset;
				// lastUpdateTime is passed to decode, so a missing value is first taken from the
				// stored book record.
				if(bookItem.lastUpdateTime <= 0){
					BookItem storedBook  = activity.getDataAccess().getBookItem(bookItem.bookId);
					bookItem.lastUpdateTime = storedBook.lastUpdateTime;
				}
				byte[] bytes = ChapterFiles.readChapterContent(bookItem.qdBookId,
						chapter.chapterId);
				if (bytes == null || bytes.length == 0) {
					activity.handler
							.post(new RedownloadRunnable(this, chapter, "章节内容不存在，请重新下载"));
					return false;
				}
				// Content goes through PopupTouchInterceptor.decode with the book id, chapter id,
				// lastUpdateTime and user id; a null result fails the load with a redownload
				// prompt.
				bytes = PopupTouchInterceptor.decode(bookItem.qdBookId,
						chapter.chapterId, bytes, bookItem.lastUpdateTime,String.valueOf(activity.app.getQDUserId()));
				if (bytes == null) {
					activity.handler.post(new RedownloadRunnable(this, chapter, "章节内容解析失败，请重新下载"));
					return false;
				}
				try {
					String content = new String(bytes, charset);

					// The chapter name becomes its own paragraph, so the first laid-out line of
					// each chapter is its title; one private-use character is then stripped from
					// the text.
					content = chapter.chapterName + "\r\n" + content;
					content = content.replaceAll("\ue004", "");
					mbBufBytes = content.getBytes(charset);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mbBufLen = mbBufBytes.length;
			} else {
				String charset = "GB2312";
				mstrCharsetName = charset;
				String content = ChapterFiles.readChapterText(
						bookItem.qdBookId, chapter.chapterId);
				if (content == null) {
					activity.handler.post(new RedownloadRunnable(this, chapter, "章节内容不存在，请重新下载"));
					return false;
				}
				content = chapter.chapterName + "\r\n" + content;

				// Removes div elements without nested tags, together with their text.
				content = content.replaceAll("<div[^>]*>[^<]*</div>", "");
				try {
					mbBufBytes = content.getBytes(charset);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				mbBufLen = mbBufBytes.length;
			}
		}
		return true;
	}

	/**
	 * Hit-tests against the bounds saved by the last render; false when no buy button was drawn.
	 */
	public boolean isInBuyButton(PointF point) {
		return mTouchBounds != null && mTouchBounds.contains((int) point.x, (int) point.y);
	}

	public boolean canShowHelpPraise(ChapterItem chapter) {
		boolean canShow = false;
		if (chapter != null && activity.book != null && activity.book.isOwned == 1
				&& chapter != null
				&& chapter.wordsCount >= 1000) {
			if (chapter.isVip == 1) {
				if (chapter.isDownloaded > 0) {
					canShow = true;
				}
			} else {
				canShow = true;
			}
		}
		return canShow;
	}

	/**
	 * Needs a non-empty page: Vector.elementAt throws ArrayIndexOutOfBoundsException when
	 * mbBufLines is empty.
	 */
	@Override
	public String getFirstLine() {
		return (String) mbBufLines.elementAt(0);
	}
}
