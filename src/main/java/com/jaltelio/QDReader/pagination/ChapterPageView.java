/*
 * Lays out a book's chapters as pages of fixed-height lines and draws them on a Canvas, in both
 * paged and scroll modes. loadChapter reads a chapter from a ChapterSource into chapterLines, and
 * two PageCursors (source line, unit offset) mark where the shown page starts and ends.
 * turnForward and turnBackward first save the current state. They cross into the next or previous
 * chapter when a cursor reaches a chapter edge, then call layoutForward, fillForward or
 * layoutBackward to wrap source lines with textPaint.breakText and to turn each image into one
 * image row plus continuation rows. In scroll mode, scroll merges the saved page and the new page
 * by pixel position and stores cut-off image rows in baseLines and spacerLines for the next
 * layout. render draws currentLines, laying out a page first if none is set.
 */
package com.jaltelio.QDReader.pagination;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.pagination.source.ChapterEntry;
import com.jaltelio.QDReader.pagination.source.ChapterSource;
import com.jaltelio.QDReader.text.LineUtils;
import com.jaltelio.QDReader.text.TextLine;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public final class ChapterPageView extends BasePageRenderer {
    /**
     * ChapterEntry items from the source, in reading order; their indices are the chapter numbers
     * used by every navigation method.
     */
    public ArrayList chapters;
    private ChapterSource chapterSource;
    /**
     * Rows drawn by render. In scroll mode, the chapter and positions of the first and last rows
     * also decide where the next turn starts.
     */
    private Vector currentLines = new Vector();
    /**
     * Output of layoutForward. It becomes currentLines after each forward layout.
     */
    private Vector buildLines = new Vector();
    private int chapterIndex = 0;
    /**
     * Unit count of the source line under the cursor being walked. layoutForward compares the
     * offset with it to know when to step to the next line, and fillForward reads the value that
     * layoutForward leaves behind.
     */
    private int currentUnitCount = 0;
    /**
     * line indexes chapterLines and offset counts units within that line: characters for text, 0
     * or 1 for an image.
     */
    PageCursor startCursor = new PageCursor(this, 0, 0);
    PageCursor endCursor = new PageCursor(this, 0, 0);
    /**
     * Snapshot taken by both turn methods and restored by pause; scroll also reads savedLines as
     * the other page.
     */
    PageCursor savedStartCursor = new PageCursor(this, 0, 0);
    PageCursor savedEndCursor = new PageCursor(this, 0, 0);
    private int savedChapterIndex = 0;
    private Vector savedLines = new Vector();
    /**
     * Rows built by layoutBackward for scroll mode, ending just before startCursor.
     */
    private Vector prevLines = new Vector();
    /**
     * Image continuation rows that layoutForward(false) places at the head of the next page before
     * any text. scroll fills it when an image is cut off at the bottom.
     */
    private Vector baseLines = new Vector();
    /**
     * Continuation rows at the top of the shown page. layoutBackward subtracts their count from
     * the rows it adds for that image, so the image is not counted twice.
     */
    private Vector spacerLines = new Vector();
    /**
     * Integer chapter index to that chapter's line list, written by every loadChapter. The turn
     * methods use it to switch chapterLines back to the chapter of a shown row.
     */
    private HashMap chapterCache = new HashMap();
    private String encoding = "GB2312";
    private ArrayList chapterLines = new ArrayList();
    /**
     * sentenceText is the start of the text left after the page, up to and including the first
     * listed mark. skippedText is the previous page's sentenceText, which getPageText cuts from
     * the front.
     */
    private String skippedText = "";
    private String sentenceText = "";
    private String savedSkippedText = "";
    private String savedSentenceText = "";
    /**
     * When false, the next scroll-mode turnForward keeps the cursors as they are instead of taking
     * them from the last shown line.
     */
    private boolean atStart = true;

    /**
     * Resource name to a SoftReference of the decoded Bitmap, so the memory can be reclaimed.
     * loadBitmap decodes again when the referent is gone or recycled.
     */
    public HashMap bitmapCache = new HashMap();

    /**
     * Lays out a page and, while it is short and more chapters follow, loads the next chapter and
     * keeps appending with layoutForward(true), so a scroll page can span a chapter break.
     */
    private boolean fillForward() {
        this.endCursor = layoutForward(false);
        while ((buildLines.size() < linesPerPage) && (this.chapterIndex < chapters.size() - 1)) {
            // The page is short but the cursor has not reached the end of this chapter's last
            // line, so something other than the chapter end stopped it and no chapter is loaded.
            if ((this.endCursor.line < this.chapterLines.size() - 1)
                    || (this.endCursor.offset < this.currentUnitCount))
                return false;
            int k = this.chapterIndex + 1;
            if (k >= 0) {
                if (!loadChapter(k))
                    return false;
                this.chapterIndex = k;
                // The new chapter is read from its first line; buildLines keeps the rows already
                // laid out.
                this.endCursor.line = 0;
                this.endCursor.offset = 0;
            }
            this.endCursor = layoutForward(true);
        }
        return false;
    }

    /**
     * Returns null at or past the end of chapterLines, and the layout loops stop on that null.
     */
    private TextLine lineAt(int paramInt) {
        TextLine localTextLine;
        if (this.chapterLines.size() > paramInt)
            localTextLine = (TextLine) this.chapterLines.get(paramInt);
        else
            localTextLine = null;
        return localTextLine;
    }

    // An image line counts as a single unit, a text line by its characters.
    private static int unitCount(TextLine paramTextLine) {
        // A missing line has zero units, so any offset already counts as its end.
        if (paramTextLine == null)
            return 0;
        else if (paramTextLine.type != 1)
            return paramTextLine.text.length();
        else
            return 1;
    }

    /**
     * Walks source lines backwards from startCursor and inserts each line's wrapped pieces at the
     * front of prevLines until a page is full; returns the cursor where that page starts. With
     * true, existing prevLines are kept, so an earlier chapter's rows go before them.
     */
    private PageCursor layoutBackward(boolean paramBoolean) {
        if (!paramBoolean)
            this.prevLines = new Vector();
        PageCursor localCursor1 = this.startCursor.copy();
        TextLine localTextLine1 = lineAt(localCursor1.line);
        this.currentUnitCount = unitCount(localTextLine1);
        while ((prevLines.size() < linesPerPage) && (localCursor1.line >= 0)
                && ((localCursor1.line != 0) || (localCursor1.offset != 0))) {
            Vector localVector = new Vector();
            // Offset 0 means this line is used up, so the walk moves to the end of the previous
            // line: offset 1 for an image, its full length for text.
            if ((localCursor1.offset <= 0) && (localCursor1.line > 0)) {
                localCursor1.line--;
                localTextLine1 = lineAt(localCursor1.line);
                if (localTextLine1 == null)
                    break;
                this.currentUnitCount = unitCount(localTextLine1);
                if (localTextLine1.type == 1)
                    localCursor1.offset = 1;
                else
                    localCursor1.offset = this.currentUnitCount;
            }
            if (localTextLine1.type == 1) {
                int i = imageLineCount(localTextLine1);
                localTextLine1.endOffset = 1;
                localTextLine1.endLine = localCursor1.line;
                localTextLine1.startLine = localCursor1.line;
                localTextLine1.startOffset = 0;
                localTextLine1.chapter = this.chapterIndex;
                if (i > 0)
                    localVector.add(localTextLine1);
                // Adds lineCount minus one minus the spacers already shown. For example, an image
                // of 5 rows with 2 spacers at the top gives the image row and 2 new rows here, 5
                // in all.
                for (int j = 1; j < i - spacerLines.size(); j++) {
                    TextLine localTextLine2 = new TextLine(3, "", localTextLine1.resource, 1,
                            localCursor1.line, 1, localCursor1.line,
                            this.chapterIndex);
                    localTextLine2.sampleSize = localTextLine1.sampleSize;
                    localTextLine2.imageWidth = localTextLine1.imageWidth;
                    localTextLine2.imageHeight = localTextLine1.imageHeight;
                    localVector.add(localTextLine2);
                }
                // Cleared so only the first image reached backwards uses the spacers.
                spacerLines.clear();
                localCursor1.offset = 0;
            } else {
                // Text is wrapped from the start of the line up to the cursor, so the breaks match
                // those of a forward layout from offset 0.
                String str = localTextLine1.text.substring(0, localCursor1.offset);
                // An empty line still takes one blank row.
                if (str.length() == 0)
                    localVector.add(localTextLine1);
                int laid = 0;
                while (str.length() > 0) {
                    int k = textPaint.breakText(str, true, contentWidth, null);
                    laid += k;
                    localVector.add(
                            new TextLine(localTextLine1.type, str.substring(0, k), localTextLine1.resource,
                            laid, localCursor1.line,
                            laid - k, localCursor1.line,
                            this.chapterIndex));
                    str = str.substring(k);
                    localCursor1.offset -= k;
                }
            }
            this.prevLines.addAll(0, localVector);
        }
        // Drops surplus rows from the top and moves the cursor forward past their text, so the
        // returned cursor is the first kept row. For example, dropping pieces of 20 and 18
        // characters from offset 0 gives offset 38.
        while (this.prevLines.size() > linesPerPage) {
            int i = localCursor1.offset;
            localCursor1.offset = (i
                    + ((TextLine) this.prevLines.get(0)).text.length());
            this.prevLines.remove(0);
        }
        return localCursor1;
    }

    /**
     * Like layoutBackward but collects into a local list, ignores spacerLines and uses plain
     * placeholder rows for images. Only the returned start cursor is used: paged turnBackward then
     * lays the page out forward from it.
     */
    private PageCursor layoutBackwardLocal() {
        Vector localVector1 = new Vector();
        PageCursor localCursor1 = this.startCursor.copy();
        TextLine localTextLine1 = lineAt(localCursor1.line);
        this.currentUnitCount = unitCount(localTextLine1);
        while ((localVector1.size() < linesPerPage) && (localCursor1.line >= 0)
                && ((localCursor1.line != 0) || (localCursor1.offset != 0))) {
            Vector localVector2 = new Vector();
            if ((localCursor1.offset <= 0) && (localCursor1.line > 0)) {
                localCursor1.line--;
                localTextLine1 = lineAt(localCursor1.line);
                if (localTextLine1 == null)
                    break;
                this.currentUnitCount = unitCount(localTextLine1);
                if (localTextLine1.type == 1)
                    localCursor1.offset = 1;
                else
                    localCursor1.offset = this.currentUnitCount;
            }
            if (localTextLine1.type == 1) {
                int i = imageLineCount(localTextLine1);
                if (i > 0)
                    localVector2.add(localTextLine1);
                for (int j = 1; j < i; j++)
                    localVector2.add(new TextLine("1", ""));
                localCursor1.offset = 0;
            } else {
                String str = localTextLine1.text.substring(0, localCursor1.offset);
                if (str.length() == 0)
                    localVector2.add(localTextLine1);
                int k = 0;
                while (str.length() > 0) {
                    int j = textPaint.breakText(str, true, contentWidth, null);
                    k += j;
                    localVector2.add(new TextLine(localTextLine1.type,
                            str.substring(0, j),
                            localTextLine1.resource, localCursor1.offset + k,
                            localCursor1.line,
                            localCursor1.offset + k - j,
                            localCursor1.line, this.chapterIndex));
                    str = str.substring(j);
                    localCursor1.offset -= j;
                }
            }
            localVector1.addAll(0, localVector2);
        }
        while (localVector1.size() > linesPerPage) {
            int i = localCursor1.offset;
            localCursor1.offset = (i + ((TextLine) localVector1.get(0)).text
                    .length());
            localVector1.remove(0);
        }
        return localCursor1;
    }

    /**
     * Returns the cached bitmap, or decodes the resource again with the sample size set by
     * imageLineCount. The first stream is only opened and closed before the decoding one. On an
     * exception the trace is printed and whatever was found, null or recycled, is returned;
     * render's try blocks handle a failed draw.
     */
    private Bitmap loadBitmap(TextLine paramTextLine) {
        SoftReference localReference = (SoftReference) this.bitmapCache.get(paramTextLine.resource);
        Bitmap localBitmap;
        if (localReference != null)
            localBitmap = (Bitmap) localReference.get();
        else
            localBitmap = null;
        if ((localBitmap == null) || (localBitmap.isRecycled())) {
            try {
                InputStream localProbeStream = this.chapterSource.openResource(paramTextLine.resource);
                if (localProbeStream != null)
                    localProbeStream.close();
                BitmapFactory.Options localOptions = new BitmapFactory.Options();
                localOptions.inSampleSize = paramTextLine.sampleSize;
                InputStream localInputStream = this.chapterSource.openResource(paramTextLine.resource);
                localBitmap = BitmapFactory.decodeStream(localInputStream, null, localOptions);
                localInputStream.close();
                this.bitmapCache.put(paramTextLine.resource, new SoftReference(localBitmap));
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        return localBitmap;
    }

    /**
     * Fills buildLines from endCursor until linesPerPage rows or the chapter's end, and returns
     * the cursor just after the last unit laid. With false it starts from a copy of baseLines, the
     * rows owed by an image cut off on the previous page; with true it appends to the rows already
     * there.
     */
    private PageCursor layoutForward(boolean paramBoolean) {
        // The old sentence fragment becomes the part that getPageText will skip on this page.
        this.skippedText = this.sentenceText;
        if (!paramBoolean) {
            this.buildLines = new Vector();
            int i = this.baseLines.size();
            for (int j = 0; j < i; j++)
                this.buildLines.add((TextLine) this.baseLines.get(j));
        }
        PageCursor localCursor1 = this.endCursor.copy();
        TextLine localTextLine1 = lineAt(localCursor1.line);
        this.currentUnitCount = unitCount(localTextLine1);
        String str1 = "";
        while ((this.buildLines.size() < linesPerPage) && (localCursor1.line < this.chapterLines
                .size())) {
            // The current line is used up, so the walk steps to the next one. Stepping past the
            // last line leaves line equal to chapterLines.size(), which turnForward reads as the
            // end of the chapter.
            if (localCursor1.offset >= this.currentUnitCount) {
                localCursor1.line++;
                localTextLine1 = lineAt(localCursor1.line);
                if (localTextLine1 == null)
                    break;
                localCursor1.offset = 0;
                this.currentUnitCount = unitCount(localTextLine1);
            }
            if (localTextLine1.type != 1) {
                str1 = localTextLine1.text.substring(localCursor1.offset);
                if (str1.length() == 0)
                    this.buildLines.add(localTextLine1);
                int k = 0;
                // Offsets are absolute within the source line because the run starts at the cursor
                // offset.
                while (str1.length() > 0) {
                    int m = textPaint.breakText(str1, true, contentWidth, null);
                    k += m;
                    this.buildLines
                            .add(new TextLine(localTextLine1.type, str1.substring(0, m),
                                    localTextLine1.resource,
                                    localCursor1.offset + k, localCursor1.line,
                                    localCursor1.offset + k - m,
                                    localCursor1.line, this.chapterIndex));
                    str1 = str1.substring(m);
                    // Stops mid-line when the page fills, leaving the unlaid rest in str1.
                    if (this.buildLines.size() >= linesPerPage)
                        break;
                }
                // For example, a 100-character line with 62 characters laid and 38 left sets the
                // offset to 62, where the next page resumes.
                localCursor1.offset = (localTextLine1.text.length()
                        - str1.length());
            } else {
                int i = imageLineCount(localTextLine1);
                // An image goes on the page only if all its rows fit. Otherwise the page is padded
                // and the cursor stays on the image, so the next page starts with it.
                if (this.buildLines.size() + i <= linesPerPage) {
                    // The source line object itself goes on the page, so its position fields are
                    // overwritten on each layout.
                    localTextLine1.endOffset = 1;
                    localTextLine1.endLine = localCursor1.line;
                    localTextLine1.startLine = localCursor1.line;
                    localTextLine1.startOffset = 0;
                    localTextLine1.chapter = this.chapterIndex;
                    if (i > 0)
                        this.buildLines.add(localTextLine1);
                    // Adds lineCount minus one type-3 rows that carry the image size and sample
                    // size, so render and scroll can draw and track the parts of a split image.
                    for (int j = 1; j < i; j++) {
                        TextLine localTextLine2 = new TextLine(3, "", localTextLine1.resource, 1,
                                localCursor1.line, 1, localCursor1.line,
                                this.chapterIndex);
                        localTextLine2.sampleSize = localTextLine1.sampleSize;
                        localTextLine2.imageWidth = localTextLine1.imageWidth;
                        localTextLine2.imageHeight = localTextLine1.imageHeight;
                        this.buildLines.add(localTextLine2);
                    }
                    // Offset 1 equals the image's unit count, so the next step moves past it.
                    localCursor1.offset = 1;
                } else {
                    // The image does not fit: pad the page with blank lines.
                    for (int j = this.buildLines.size(); j < linesPerPage; j++)
                        this.buildLines.add(
                                new TextLine(0, "", "", localCursor1.offset,
                                localCursor1.line,
                                localCursor1.offset, localCursor1.line,
                                this.chapterIndex));
                    break;
                }
            }
        }
        // Remaining text of the last line, cut after the first sentence mark.
        this.sentenceText = str1;
        // Looks for the first of the five listed character codes. If none is found, the whole
        // remainder is kept.
        for (int i = 0; i < str1.length(); i++) {
            int j = str1.charAt(i);
            if ((j == 65292) || (j == 12290) || (j == 65306) || (j == 65311) || (j == 65281)) {
                this.sentenceText = str1.substring(0, 1 + i);
                break;
            }
        }
        return localCursor1;
    }

    // Measures the image, stores its scaled size and sample size, and returns how many lines it takes.
    private int imageLineCount(TextLine paramTextLine) {
        try {
            InputStream localInputStream = this.chapterSource.openResource(paramTextLine.resource);
            if (localInputStream != null) {
                BitmapFactory.Options localOptions = new BitmapFactory.Options();
                localOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(localInputStream, null, localOptions);
                localInputStream.close();
                int i = viewWidth - 2 * paddingX;
                int j = viewHeight - 2 * headerOffset;
                int k = localOptions.outWidth;
                int m = localOptions.outHeight;
                int[] localObject = new int[] { k, m };
                if (k != i)
                    if ((float) k / m > (float) i / j)
                        localObject = new int[] { i, m * i / k };
                    else
                        localObject = new int[] { j * k / m, j };
                paramTextLine.imageWidth = localObject[0];
                paramTextLine.imageHeight = localObject[1];
                int n;
                for (n = 1; k >= i; n *= 2)
                    k /= 2;
                paramTextLine.sampleSize = n;
                int i1 = localObject[1] / (int) lineHeight;
                paramTextLine.lineCount = (i1 + 1);
                return i1 + 1;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads chapter paramInt into a new chapterLines and caches it. Callers set chapterIndex only
     * when this returns true. Exceptions are caught only in the single-file branch, where false
     * leaves the previous lines in place.
     */
    private boolean loadChapter(int paramInt) {
        ChapterEntry localCursor1 = (ChapterEntry) this.chapters.get(paramInt);
        String str = localCursor1.spineIndex;
        ArrayList localArrayList = new ArrayList();
        if ((str != null) && (!"".equals(str))) {
            int i = Integer.valueOf(localCursor1.spineIndex).intValue();
            int k;
            // The file count is the gap to the next chapter's spine index, or the rest of the
            // spine. For example, spine index 4 followed by 7 reads 3 files, starting where href
            // sits in the spine.
            if (paramInt < this.chapters.size() - 1) {
                String localObject = ((ChapterEntry) this.chapters
                        .get(paramInt + 1)).spineIndex;
                if ((localObject != null) && (!"".equals(localObject)))
                    k = Integer.valueOf(localObject).intValue() - i;
                else
                    k = this.chapterSource.spine.size() - i;
            } else {
                k = this.chapterSource.spine.size() - i;
            }
            int j;
            for (int m = j = this.chapterSource.spine.indexOf(localCursor1.href); (m < k
                    + j) && (m < this.chapterSource.spine.size()); m++) {
                localArrayList.add(chapterSource
                        .readContent((String) this.chapterSource.spine.get(m)));
            }
        } else {
            try {
                localArrayList.add(this.chapterSource.readContent(localCursor1.href));
            } catch (Exception localException) {
                localException.printStackTrace();
                return false;
            }
        }
        new LineUtils();
        // All files read for the chapter are split into one list of source lines.
        this.chapterLines = LineUtils.splitLines(localArrayList);
        this.chapterCache.put(Integer.valueOf(paramInt), this.chapterLines);
        return true;
    }

    public ChapterPageView(int startX, int startY, int width, int height, int yPadding, BookItem paramBook,
            TextReadActivity paramReadActivity) {
        super(startX, startY, width, height, yPadding, paramBook, paramReadActivity);
    }

    @Override
    public final float getProgress() {
        if ((chapters == null)
                || (this.chapters.size() == 0))
            return 0.0F;
        int i = this.chapterLines.size();
        int j;
        if (i > 0)
            j = i;
        else
            j = 1;
        return (float) this.chapterIndex / this.chapters.size() + (float) startCursor.line
                / j * (1.0F / this.chapters.size());
    }

    @Override
    public final int getCurrentPage() {
        return this.chapterIndex;
    }

    @Override
    public final int[] getPosition() {
        // In scroll mode the top row may belong to another chapter than chapterIndex, so the row's
        // chapter is taken.
        if ((isScrollMode())
                && (this.currentLines != null) && (this.currentLines.size() > 0))
            this.chapterIndex = ((TextLine) this.currentLines.get(0)).chapter;
        return new int[] { this.chapterIndex, startCursor.line,
                startCursor.offset };
    }

    @Override
    public final void release() {
        super.release();
    }

    @Override
    public final String getChapterTitle() {
        return null;
    }

    @Override
    public final String[] getChapterTitles() {
        String[] arrayOfString = new String[chapters.size()];
        for (int i = 0; i < this.chapters.size(); i++)
          arrayOfString[i] = ((ChapterEntry)this.chapters.get(i)).title;
        return arrayOfString;
    }

    @Override
    public final boolean pause() {
        this.startCursor = this.savedStartCursor.copy();
        this.endCursor = this.savedEndCursor.copy();
        this.currentLines = this.savedLines;
        this.chapterIndex = this.savedChapterIndex;
        this.skippedText = this.savedSkippedText;
        this.sentenceText = this.savedSentenceText;
        return true;
    }

    @Override
    public final String getPageText() {
        StringBuffer localStringBuffer = new StringBuffer();
        for (int i = 0; i < this.currentLines.size(); i++)
          localStringBuffer.append(((TextLine)this.currentLines.get(i)).text);
        // Joins the rows, adds the sentence fragment that follows the page and cuts off the
        // fragment the previous page already included, so consecutive pages do not repeat text.
        return localStringBuffer.append(this.sentenceText).substring(this.skippedText.length());
    }

    @Override
    public final void gotoChapter(int paramInt) {
        // Nothing changes if the chapter cannot be loaded.
        if (loadChapter(paramInt)) {
            this.chapterIndex = paramInt;
            this.startCursor.line = 0;
            this.endCursor.line = 0;
            this.startCursor.offset = 0;
            this.endCursor.offset = 0;
            // Cleared so a scroll-mode turnForward keeps the zeroed cursors instead of reading
            // them from the old page.
            this.atStart = false;
            this.currentLines.clear();
            // Continuation rows from the old page are dropped so they do not appear in the new
            // chapter.
            this.spacerLines.clear();
            this.baseLines.clear();
            try {
                turnForward();
                return;
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }

    @Override
    public final void gotoPosition(int paramInt1, int paramInt2, int paramInt3) {
        // Unlike gotoChapter, this leaves currentLines, baseLines and spacerLines as they are.
        if (loadChapter(paramInt1)) {
            this.chapterIndex = paramInt1;
            this.startCursor.line = paramInt2;
            this.endCursor.line = paramInt2;
            this.startCursor.offset = paramInt3;
            this.endCursor.offset = paramInt3;
            this.atStart = false;
            try {
                turnForward();
                return;
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }

    @Override
    public final boolean turnForward() {
        // A snapshot is taken before any change. pause returns to it, and scroll blends
        // savedLines with the new page.
        this.savedStartCursor = this.startCursor.copy();
        this.savedEndCursor = this.endCursor.copy();
        this.savedLines = this.currentLines;
        this.savedChapterIndex = this.chapterIndex;
        this.savedSkippedText = this.skippedText;
        this.savedSentenceText = this.sentenceText;
        // In scroll mode the page may have been scrolled, so the end cursor and chapterLines are
        // taken again from the last shown line. gotoChapter, gotoPosition and setProgress clear atStart
        // so that their following turnForward uses the cursors they set, and this call then sets it
        // again.
        if (isScrollMode())
            if (this.atStart) {
                if (this.currentLines.size() > 0) {
                    TextLine localTextLine = (TextLine) this.currentLines
                            .get(this.currentLines.size() - 1);
                    this.chapterIndex = localTextLine.chapter;
                    this.endCursor.offset = localTextLine.endOffset;
                    this.endCursor.line = localTextLine.endLine;
                    if (this.chapterCache.containsKey(this.chapterIndex))
                        this.chapterLines = ((ArrayList) this.chapterCache.get(this.chapterIndex));
                }
            } else
                this.atStart = true;
        // At or past the end of the chapter's last line, the next chapter is loaded and read from
        // its start.
        this.currentUnitCount = unitCount(lineAt(endCursor.line));
        if ((this.chapterIndex < chapters
                .size() - 1)
                && (endCursor.line >= this.chapterLines.size()
                        - 1)
                && (endCursor.offset >= this.currentUnitCount)) {
            int i = this.chapterIndex + 1;
            if (i >= 0) {
                if (!loadChapter(i))
                    return false;
                this.chapterIndex = i;
                this.startCursor.line = 0;
                this.endCursor.line = 0;
                this.startCursor.offset = 0;
                this.endCursor.offset = 0;
            }
        }
        this.currentLines = new Vector();
        // The new page begins where the previous one ended.
        this.startCursor.line = this.endCursor.line;
        this.startCursor.offset = this.endCursor.offset;
        if (isScrollMode())
            fillForward();
        else
            this.endCursor = layoutForward(false).copy();
        this.currentLines = this.buildLines;
        // The last page is the one whose layout ran past the last line of the last chapter.
        if ((this.chapterIndex >= this.chapters.size() - 1)
                && (this.endCursor.line >= this.chapterLines.size())) {
            this.isLastPage = true;
            return true;
        }
        this.isLastPage = false;
        return true;
    }

    @Override
    public final float scroll(float paramFloat1, float paramFloat2) {
        int i = 0;
        int k = 0;
        Vector localVector = new Vector();
        float f;
        // The two arguments are the tops of the saved page and the current page. The smaller one
        // is the page above. The visible lines of the upper page are followed by those of the
        // lower page, up to linesPerPage in total. The return value is the part of the top line
        // that is hidden. For example, lineHeight 40, headerOffset 20 and a top of -420 hide 10 lines
        // and give 20.
        if (paramFloat1 < paramFloat2) {
            float f1 = -paramFloat1 - this.headerOffset;
            if (f1 > 0.0F)
                i = (int) (f1 / lineHeight);
            f = -paramFloat1 % lineHeight;
            // Counts the visible rows of the lower page. An exact multiple is reduced by one
            // because the row starting at the bottom edge is not visible. For example, viewHeight
            // 800, top 380 and headerOffset 20 give 400/40 = 10, so the last row index is 9.
            float f2 = viewHeight - paramFloat2 - this.headerOffset;
            if (f2 >= 0.0F) {
                k = (int) (f2 / lineHeight);
                if (f2 % lineHeight == 0.0F)
                    k--;
            }
            if (k > this.currentLines.size() - 1)
                k = this.currentLines.size() - 1;
            // Copies the upper page from its first visible row.
            for (int m = i < 0 ? 0 : i; m < this.savedLines.size(); m++)
                localVector.add((TextLine) this.savedLines.get(m));
            // Caps the lower page's rows so the merged total is linesPerPage.
            if (localVector.size() + k >= linesPerPage)
                k = linesPerPage - localVector.size() - 1;
            for (int m = 0; m <= k; m++)
                localVector.add((TextLine) this.currentLines.get(m));
            // Tops up from the lower page if the upper one had too few rows.
            if (localVector.size() < linesPerPage) {
                int n = linesPerPage - localVector.size();
                for (int m = k + 1; (m < k + 1 + n) && (m < this.currentLines.size()); m++)
                    localVector.add((TextLine) this.currentLines.get(m));
            }
            this.currentLines = localVector;
        } else if (paramFloat1 > paramFloat2) {
            float f1 = -paramFloat2 - this.headerOffset;
            if (f1 > 0.0F)
                i = (int) (f1 / lineHeight);
            f = -paramFloat2 % lineHeight;
            float f2 = viewHeight - paramFloat1 - this.headerOffset;
            if (f2 > 0.0F) {
                k = (int) (f2 / lineHeight);
                if (f2 % lineHeight == 0.0F)
                    k--;
            }
            if (k > this.savedLines.size() - 1)
                k = this.savedLines.size() - 1;
            for (; i < this.currentLines.size(); i++)
                localVector.add((TextLine) this.currentLines.get(i));
            if (localVector.size() + k >= linesPerPage)
                k = linesPerPage - localVector.size() - 1;
            for (int m = 0; m <= k; m++)
                localVector.add((TextLine) this.savedLines.get(m));
            this.currentLines = localVector;
        } else {
            // Equal tops mean no movement, so the saved page is restored.
            pause();
            f = 0.0F;
        }
        if (localVector.size() > 0) {
            // The cursors now span the merged rows, so the next turn continues from what is
            // actually shown.
            this.startCursor.offset = ((TextLine) localVector.get(0)).startOffset;
            this.startCursor.line = ((TextLine) localVector.get(0)).startLine;
            this.endCursor.offset = ((TextLine) localVector.get(-1 + localVector.size())).endOffset;
            this.endCursor.line = ((TextLine) localVector.get(-1 + localVector.size())).endLine;
        }
        this.baseLines.clear();
        this.spacerLines.clear();
        // Continuation lines still owed by an image cut off at the bottom of the page.
        int n = 0;
        int i1 = -1 + this.currentLines.size();
        while (i1 >= 0) {
            if (((TextLine) this.currentLines.get(i1)).type == 3) {
                n++;
                i1--;
                continue;
            }
            if (((TextLine) this.currentLines.get(i1)).type == 1) {
                // Subtracts the continuation rows already shown. For example, an image of 6 rows
                // with 2 shown below it puts 3 rows in baseLines, which the next
                // layoutForward(false) places first.
                int i2 = ((TextLine) this.currentLines.get(i1)).lineCount - n;
                for (int i4 = 1; i4 < i2; i4++) {
                    TextLine localTextLine = (TextLine) this.currentLines.get(i1);
                    TextLine localTextLine1 = new TextLine(3, "", localTextLine.resource,
                            localTextLine.endOffset, localTextLine.endLine,
                            localTextLine.endOffset, localTextLine.endLine,
                            localTextLine.chapter);
                    localTextLine1.sampleSize = localTextLine.sampleSize;
                    localTextLine1.imageWidth = localTextLine.imageWidth;
                    localTextLine1.imageHeight = localTextLine.imageHeight;
                    this.baseLines.add(localTextLine1);
                }
            }
            break;
        }
        // Leading continuation rows become spacerLines for layoutBackward.
        for (int i3 = 0; (i3 < this.currentLines.size())
                && (((TextLine) this.currentLines.get(i3)).type == 3); i3++)
            this.spacerLines.add((TextLine) this.currentLines.get(i3));
        return f;
    }

    @Override
    public final void setProgress(float paramFloat) {
        // The chapter is the truncated progress times the chapter count, as getProgress counts.
        // For example, 0.55 of 10 chapters gives chapter 5, half way in.
        int i = Math.min((int) (paramFloat * this.chapters.size()), -1 + this.chapters.size());
        if (loadChapter(i)) {
            this.chapterIndex = i;
            this.startCursor.line = (int) ((paramFloat / (1.0F / this.chapters.size()) - i)
                    * this.chapterLines.size());
            this.endCursor.line = this.startCursor.line;
            this.startCursor.offset = 0;
            this.endCursor.offset = 0;
            this.atStart = false;
            try {
                turnForward();
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }

    @Override
    public final void setPosition(int paramInt1, int paramInt2, int paramInt3) {
        this.chapterIndex = paramInt1;
        this.startCursor.line = paramInt2;
        this.endCursor.line = paramInt2;
        this.startCursor.offset = paramInt3;
        this.endCursor.offset = paramInt3;
    }

    @Override
    public final void render(Canvas canvas) {
        // Clears the canvas to transparent before drawing.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // Lays out a page from endCursor when nothing is shown yet.
        if (currentLines.size() == 0) {
            endCursor = layoutForward(false).copy();
            currentLines = buildLines;
        }
        if (currentLines.size() > 0) {
            // The background bitmap is drawn only in paged mode and only while it is not recycled;
            // without a bitmap the colour fills the page.
            if (backgroundBitmap == null)
                canvas.drawColor(backgroundColor);
            else if ((backgroundBitmap.isRecycled())
                    || (isScrollMode()))
                ;
            else
                canvas.drawBitmap(backgroundBitmap, 0.0F, 0.0F, null);
            // f becomes each row's baseline: headerOffset plus one lineHeight per row drawn.
            float f = headerOffset;
            for (TextLine line : (Vector<TextLine>) currentLines) {
                f += lineHeight;
                // The converted text replaces the row's text in place, so it stays converted.
                if (sessionEnabled)
                    line.text = sessionHelper.convert(line.text);

                if (line.type == 1) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = loadBitmap(line);
                        int top = (int) (f - lineHeight);
                        // In scroll mode an image cut off at the bottom only shows its upper part.
                        int j = currentLines.size() - 1;
                        int k;
                        if (isScrollMode()) {
                            // Counts the type-3 rows at the end of the page.
                            for (k = 0; (j >= 0) && (((TextLine) currentLines.get(j)).type == 3); j--)
                                k++;
                        } else {
                            k = 0;
                        }
                        int bottom = 0;
                        int dstHeight = 0;
                        // When this image is the row just before those trailing rows, only its top
                        // k+1 rows are drawn. For example, lineHeight 40, k 2, imageHeight 400 and
                        // a 200-pixel bitmap take a source height of 3 × 40 × 200 / 400 = 60.
                        if ((k > 0) && (currentLines.get(j) == line)) {
                            bottom = (int) Math.ceil(f + k * lineHeight);
                            dstHeight = (int) ((k + 1) * lineHeight * bitmap.getHeight() / line.imageHeight);
                        } else {
                            bottom = top + line.imageHeight;
                            dstHeight = bitmap.getHeight();
                        }
                        int left = paddingX;
                        int right = paddingX + line.imageWidth;
                        Rect dstRect = new Rect(left, top, right, bottom);
                        int srcWidth = bitmap.getWidth();
                        Rect srcRect = new Rect(0, 0, srcWidth, dstHeight);
                        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (bitmap != null)
                            bitmap.recycle();
                    }

                } else if (line.type == 2) {
                    canvas.drawText(line.text, paddingX, f,
                            underlinePaint);
                } else {
                    // In scroll mode an image cut off at the top only shows its lower part.
                    if ((isScrollMode())
                            && (currentLines
                                    .get(0) == line)
                            && (line.type == 3)) {
                        // jj counts the continuation rows at the top of the page. Only the image's
                        // lower part is drawn: dy is the unused space in its last row. For
                        // example, lineHeight 40, imageHeight 400 and jj 3 give dy 40, a
                        // destination height of 80 and a source starting at 320 of 400.
                        int jj = 0;
                        for (jj = 0; (jj < currentLines.size()) && (((TextLine) currentLines
                                .get(jj)).type == 3); jj++)
                            ;
                        if (jj > 0) {
                            float top = lineHeight * jj;

                            float dy = lineHeight - line.imageHeight
                                    % lineHeight;
                            Bitmap bitmap = null;
                            try {
                                bitmap = loadBitmap(line);
                                int mm = (int) (f - lineHeight);
                                int left = paddingX;
                                int right = paddingX + line.imageWidth;
                                Rect dstRect = new Rect(left, mm, right, (int) (mm + top - dy));
                                float bitmapHeight = bitmap.getHeight();
                                Rect srcRect = new Rect(0, (int) ((line.imageHeight - top + dy) * bitmapHeight
                                        / line.imageHeight), bitmap
                                        .getWidth(), bitmap.getHeight());
                                canvas.drawBitmap(bitmap, srcRect, dstRect, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (bitmap != null)
                                    bitmap.recycle();
                            }

                        }
                    }
                    if (line.text != null) {
                        // Rows that come within justifyThreshold of the full width are stretched,
                        // with the missing width spread over the gaps between characters; shorter
                        // rows are drawn with normal spacing.
                        if (contentWidth <= textPaint.measureText(line.text)
                                + justifyThreshold) {
                            float spaceAdjust = (contentWidth - textPaint.measureText(line.text))
                                    / (line.text.length() - 1);
                            drawSpacedText(line.text, f, textPaint, spaceAdjust, canvas);
                        } else {
                            drawSpacedText(line.text, f, textPaint, 0.0F, canvas);
                        }
                    }
                }
            }
        }
        if (!isScrollMode()) {
            // The footer is drawn only in paged mode.
            drawFooter(canvas);
        }
    }

    @Override
    public final void load(String paramString) {
        try {
            // A failure to open the book or read its chapters leaves the view without content and
            // returns.
            this.chapterSource = new ChapterSource(paramString);
            this.chapters = this.chapterSource
                    .getChapters();
        } catch (Exception localException1) {
            localException1.printStackTrace();
            return;
        }

        // Loads the chapter given by chapterIndex, which starts at 0.
        loadChapter(this.chapterIndex);
        BookItem localBookItem = activity.getDataAccess()
                .queryBookStatus(paramString);
        // The book's stored record, when one exists, takes its title and author from the source
        // and is always written back.
        if (localBookItem != null) {
            localBookItem.bookName = this.chapterSource.title;
            localBookItem.author = this.chapterSource.author;
            // Extract the cover image when the stored one is missing.
            if (!new File(localBookItem.coverPath).exists()) {
                try {
                    // A new file name in the cover directory, made from the current time in
                    // milliseconds.
                    localBookItem.coverPath = (activity
                            .app.getStorage().getCoverDir()
                            + System.currentTimeMillis() + ".jpg");
                    InputStream localObject = this.chapterSource
                            .openStream(this.chapterSource.coverHref);
                    if (localObject != null) {
                        File localFile = new File(localBookItem.coverPath);
                        FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
                        byte[] arrayOfByte = new byte[8192];
                        int count;
                        try {
                            while (true) {
                                count = localObject.read(arrayOfByte);
                                if (count < 0)
                                    break;
                                localFileOutputStream.write(arrayOfByte, 0, count);
                            }
                        } finally {
                            localObject.close();
                            localFileOutputStream.close();
                        }
                    }
                } catch (Exception localException2) {
                    localException2.printStackTrace();
                    // A failed extraction leaves an empty cover path in the record.
                    localBookItem.coverPath = "";
                }

            }
            activity.getDataAccess()
                    .updateBook(localBookItem);
        }
    }

    @Override
    public final boolean turnBackward() {

        this.savedStartCursor = this.startCursor.copy();
        this.savedEndCursor = this.endCursor.copy();
        this.savedLines = this.currentLines;
        this.savedChapterIndex = this.chapterIndex;
        this.savedSkippedText = this.skippedText;
        this.savedSentenceText = this.sentenceText;
        // In scroll mode the new page ends where the shown top row begins, which may be in another
        // chapter.
        if ((isScrollMode())
                && (this.currentLines.size() > 0)) {
            TextLine localTextLine = (TextLine) this.currentLines.get(0);
            this.chapterIndex = localTextLine.chapter;
            this.startCursor.offset = localTextLine.startOffset;
            this.startCursor.line = localTextLine.startLine;
            if (this.chapterCache.containsKey(Integer.valueOf(this.chapterIndex)))
                this.chapterLines = (ArrayList) this.chapterCache
                        .get(Integer.valueOf(this.chapterIndex));
        }

        this.currentUnitCount = unitCount(lineAt(this.startCursor.line));
        // At the start of a chapter, the cursors move to the previous chapter's last line, with
        // offset one less than its unit count, or 1 for an image.
        if ((this.chapterIndex >= 0) && (this.startCursor.line <= 0)
                && (this.startCursor.offset <= 0)) {
          int i = chapterIndex - 1;
          if (i >= 0) {
            if (!loadChapter(i))
              return false;
            this.chapterIndex = i;
            this.startCursor.line = (-1 + this.chapterLines.size());
            this.endCursor.line = startCursor.line;
            TextLine localObject = lineAt(startCursor.line);
            this.currentUnitCount = unitCount((TextLine)localObject);
            startCursor.offset = (currentUnitCount - 1);
            if (((TextLine)localObject).type == 1)
              this.startCursor.offset = 1;
            this.endCursor.offset = startCursor.offset;
          }
        }

        // At the start of the book isFirstPage is set and the page is left unchanged.
        if ((startCursor.line <= 0) && (chapterIndex <= 0) && (startCursor.offset == 0)) {
          this.isFirstPage = true;
          return true;
        }
        this.isFirstPage = false;
        this.currentLines = new Vector();
        if (isScrollMode()) {
          this.startCursor = layoutBackward(false).copy();
          // While the page is short and the start cursor sits at a chapter start, loads the
          // previous chapter and prepends its rows with layoutBackward(true).
          for (int j = linesPerPage - this.prevLines.size(); (j > 0) && (chapterIndex >= 0) && (startCursor.line <= 0) && (startCursor.offset <= 0); j = linesPerPage - prevLines.size()) {
            int m = this.chapterIndex - 1;
            if (m < 0)
                break;
            if (!loadChapter(m))
              return false;
            this.chapterIndex = m;
            this.startCursor.line = (-1 + this.chapterLines.size());
            this.endCursor.line = startCursor.line;
            TextLine localTextLine2 = lineAt(startCursor.line);
            this.currentUnitCount = unitCount(localTextLine2);
            startCursor.offset = (currentUnitCount - 1);
            if (localTextLine2.type == 1)
              this.startCursor.offset = 1;
            this.endCursor.offset = startCursor.offset;
            this.startCursor = layoutBackward(true).copy();
          }
          this.currentLines = prevLines;
        } else {
          // Only the start is found backwards; the page is then laid out forward from it, so its
          // line breaks match those of a forward turn.
          this.startCursor = layoutBackwardLocal().copy();
          this.endCursor = this.startCursor.copy();
          this.endCursor = layoutForward(false).copy();
          this.currentLines = buildLines;
        }
        this.isLastPage = false;
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent paramMotionEvent) {
      // The row is worked out from y and lineHeight.
      if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
        // For example, y 230 with headerOffset 20 and lineHeight 40 is row 5.
        int i = (int)((paramMotionEvent.getY() - headerOffset) / lineHeight);
        if (i >= 0 && i < currentLines.size()) {
          TextLine localTextLine1 = (TextLine)this.currentLines.get(i);
          // A link line opens the chapter its target points to.
          if ((localTextLine1 != null) && (localTextLine1.resource != null) && (localTextLine1.type == 2)) {
            String str1 = localTextLine1.resource;
            // A leading "../" is removed before the target is compared with each chapter href; the
            // first exact match wins.
            if (str1.startsWith("../"))
              str1 = str1.substring(3);
            int k = 0;
            while (true) {
              if (k >= chapters.size()) {
                k = -1;
                break;
              }
              ChapterEntry localCursor1 = (ChapterEntry)chapters.get(k);
              if (localCursor1.href.equals(str1))
                break;
              k++;
            }
            if (k >= 0) {
              // Returns true only when a matching chapter was found and opened.
              activity.readPageView.goToChapter(k);
              return true;
            }
            return false;
          }
        }
      }
      return false;
    }

    @Override
    public final String getFirstLine() {
      // Requires a laid-out page: with currentLines empty, get(0) throws.
      return ((TextLine)this.currentLines.get(0)).text;
    }
}
