/*
 * Abstract base for a text reader's page renderers. It turns the view size, text size and a stored
 * line-spacing setting into layout metrics: padding, header offset, content area, lines per page
 * and line height. It also draws the shared page chrome: background, progress and clock, title,
 * battery outline and an icon with a count. Subclasses supply pagination, navigation, progress and
 * chapter titles through the abstract methods, and the footer drawing calls getProgress and
 * getChapterTitle back. Scroll mode, read from the activity's page view each time, zeroes the
 * header and bottom padding and gives the text the full view height.
 */
package com.jaltelio.QDReader.pagination;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C1460788.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.DataFormatException;

public abstract class BasePageRenderer
{
	/**
	 * Maps the stored line-height setting index to a multiplier: 0 gives 1.0, and each step adds
	 * 0.2 up to index 10, which gives 3.0. Any other index, negatives included, falls back to 1.6,
	 * the same as index 3.
	 */
	public static float lineSpacingMultiplier(int index)
	{
		float multiplier = 1.6f;
		if (index == 0)
		{
			multiplier = 1.0f;
		}
		else if (index == 1)
		{
			multiplier = 1.2f;
		}
		else if (index == 2)
		{
			multiplier = 1.4f;
		}
		else if (index == 3)
		{
			multiplier = 1.6f;
		}
		else if (index == 4)
		{
			multiplier = 1.8f;
		}
		else if (index == 5)
		{
			multiplier = 2.0f;
		}
		else if (index == 6)
		{
			multiplier = 2.2f;
		}
		else if (index == 7)
		{
			multiplier = 2.4f;
		}
		else if (index == 8)
		{
			multiplier = 2.6f;
		}
		else if (index == 9)
		{
			multiplier = 2.8f;
		}
		else if (index == 10)
		{
			multiplier = 3.0f;
		}
		return multiplier;
	}

	protected int viewWidth;
	protected int viewHeight;

	protected int textSize = 26;
	protected int textColor = Color.BLACK;

	/**
	 * Default only; the constructor always overwrites it with its argument.
	 */
	protected int backgroundColor = 0xFFFF9E85;
	public BookItem bookItem;
	
	protected float lineSpacing = 1.5f;
	/**
	 * Pixel height actually given to each line: contentHeight divided by linesPerPage, so the
	 * lines are stretched or squeezed to fill the content area exactly.
	 */
	protected float lineHeight = 0;
	protected boolean animating;
	
	protected Paint textPaint;
	protected Paint titlePaint;
	protected Paint underlinePaint;
	protected Paint infoPaint;
	TextReadActivity activity;
	
	/**
	 * Top space reserved in paged mode: 18dp plus the extra leading that the spacing multiplier
	 * adds to one line; resetOffsets sets it to 0 in scroll mode.
	 */
	public int headerOffset = 0;
	// Space above the page text that ReadView hands in; no renderer uses it yet.
	public int offsetY = 0;

	protected float contentWidth;
	protected float contentHeight;
	public int paddingX = 15;
	public int paddingBottom = 20;
	
	/**
	 * Number drawn beside the footer icon, only while batteryState is non-negative.
	 */
	public int batteryValue = 0;
	protected int linesPerPage;
	protected boolean ready;
	public boolean sessionEnabled = false;
	protected boolean isLastPage;
	protected boolean isFirstPage;
	// A line whose spare width is below this is justified.
	protected float justifyThreshold;

	/**
	 * When set, drawBackgroundAndFooter paints it over the grey fill before the footer text.
	 */
	public Bitmap backgroundBitmap = null; 

	public BasePageRenderer(int viewWidth, int viewHeight, int textSize, int textColor, int backgroundColor, BookItem bookItem, TextReadActivity activity)
	{
		this.activity = activity;

		// The setting is stored as a string and parsed with Integer.valueOf, which throws
		// NumberFormatException on non-numeric text; the default "3" gives 1.6.
		lineSpacing = lineSpacingMultiplier((int) Integer.valueOf(SettingsStore.getString(activity.getDataAccess(), "SettingLineHeight", "3")));
		
		paddingX = activity.dpToPx(18);
		paddingBottom = activity.dpToPx(14);
		// Example: textSize 26 with spacing 1.6 adds (int)(26 * 0.6) = 15 pixels to the 18dp base.
		headerOffset =  activity.dpToPx(18) + (int)(textSize * (lineSpacing - 1.0));

		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.textSize = textSize;
		this.textColor = textColor;
		this.backgroundColor = backgroundColor;
		this.justifyThreshold = textSize;
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTextSize(this.textSize);
		textPaint.setColor(this.textColor);
		
		// Must run after paddingBottom and headerOffset are assigned above, otherwise those
		// assignments would undo the zeroing done in scroll mode.
		resetOffsets();
		
		titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setTextAlign(Paint.Align.LEFT);
		titlePaint.setTextSize(this.textSize * 1.2f);
		titlePaint.setColor(this.textColor);

		underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		underlinePaint.setTextAlign(Paint.Align.LEFT);
		underlinePaint.setTextSize(this.textSize);
		underlinePaint.setUnderlineText(true);
		underlinePaint.setColor(0xFF0000FF);

		infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		infoPaint.setTextAlign(Paint.Align.LEFT);
		infoPaint.setTextSize(activity.dpToPx(18));
		infoPaint.setColor(0xFFFFFFFF);

		this.contentWidth = this.viewWidth - this.paddingX * 2;
		
		if(!activity.readPageView.isScrollMode())
		{
			// Paged mode also subtracts 11dp, the footer text size used by the drawing methods
			// below.
			this.contentHeight = this.viewHeight - this.paddingBottom - this.headerOffset - activity.dpToPx(11);
		}
		else
		{
			this.contentHeight = this.viewHeight;
		}
		this.bookItem = bookItem;
		
		String path = SettingsStore.getString(activity.getDataAccess(), "SettingFont", "");
		// An empty path keeps the default typeface; a font that fails to load is logged and the
		// paints stay unchanged. The title and info paints never get the custom font.
		if(path != null && path.length() > 0)
		{
			try
			{
				Typeface font = Typeface.createFromFile(path);
				textPaint.setTypeface(font);
				underlinePaint.setTypeface(font);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Example: contentHeight 700, textSize 26, spacing 1.6 gives lines of 41.6 and 700 / 41.6
		// = 16.8, truncated to 16. The 34.4 left over exceeds 20.8, so it becomes 17 and
		// lineHeight is 700 / 17, about 41.2. A content height of at most half a line leaves 0
		// lines, and the float division then yields infinity.
		this.linesPerPage = (int)(this.contentHeight / (this.textSize * lineSpacing));
		// round up when the remaining space is more than half a line
		if(this.contentHeight % (this.textSize * lineSpacing) > this.textSize * lineSpacing / 2)
		{
			this.linesPerPage += 1;
		}
		
		lineHeight = this.contentHeight / this.linesPerPage;

		
		
		// Loaded once here and reused by both footer-drawing methods on every frame.
		praiseDrawable =activity.getResources().getDrawable(R.drawable.praise);
		praisePressedDrawable=activity.getResources().getDrawable(R.drawable.praise_pressed);
	}
	abstract public float getProgress();

	/**
	 * Only the text and title paints follow the new color; the underline paint stays blue and the
	 * info paint stays white. The battery outline reads textColor on each draw.
	 */
	public final void setTextColor(int textColor)
	{
		this.textColor = textColor;
		this.textPaint.setColor(textColor);
		this.titlePaint.setColor(textColor);
	}

	abstract public int getCurrentPage();

	public boolean isAnimating()
	{
		return this.animating;
	}

	/**
	 * Recomputes everything that depends on text size except horizontal padding and contentWidth,
	 * which stay as the constructor set them.
	 */
	public final void setTextSize(int textSize)
	{
		this.textSize = textSize;
		this.justifyThreshold = textSize;
		headerOffset =  activity.dpToPx(18) + (int)(textSize * (lineSpacing - 1.0));
		// Runs after headerOffset is recomputed so scroll mode zeroes it again.
		resetOffsets();
		
		if(!activity.readPageView.isScrollMode())
		{
			this.contentHeight = this.viewHeight - this.paddingBottom - this.headerOffset - activity.dpToPx(11);
		}
		else
		{
			this.contentHeight = this.viewHeight;
		}
		this.textPaint.setTextSize(this.textSize);
		this.titlePaint.setTextSize(this.textSize * 1.2f);
		this.underlinePaint.setTextSize(this.textSize);
		this.linesPerPage = (int)(this.contentHeight / (this.textSize * lineSpacing));
		
		this.linesPerPage = (int)(this.contentHeight / (this.textSize * lineSpacing));
		

		if(this.contentHeight % (this.textSize * lineSpacing) > this.textSize * lineSpacing / 2)
		{
			this.linesPerPage += 1;
		}
		
		lineHeight = this.contentHeight / this.linesPerPage;

	}

	abstract public int[] getPosition();

	public void resetOffsets()
	{
		if(activity.readPageView.isScrollMode())
		{
			paddingBottom = 0;
			headerOffset = 0;
		}
	}
	abstract public String getChapterTitle();

	public final void setBackgroundColor(int backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	abstract public String[] getChapterTitles();

	/**
	 * Holds a position in line units; getTouchPoint scales both values by lineHeight, so {2, 3}
	 * with a lineHeight of 40 gives {80, 120}.
	 */
	protected int touchPoint[] = new int[2];
	public final float[] getTouchPoint()
	{
		return new float[] { touchPoint[0] * lineHeight, touchPoint[1] * lineHeight };
	}
	public boolean isLastPage()
	{
		return this.isLastPage;
	}
	public final boolean isFirstPage()
	{
		return this.isFirstPage;
	}
	public void release()
	{
	}
	public final boolean isReady()
	{
		return this.ready;
	}
	abstract public boolean pause();
	abstract public String getPageText();

	/**
	 * Unlike setTextSize, this keeps headerOffset and contentHeight, so the spacing term inside
	 * headerOffset still reflects the previous spacing.
	 */
	public final void setLineSpacing(float value)
	{
		this.lineSpacing = value;

		this.linesPerPage = (int)(this.contentHeight / (this.textSize * lineSpacing));
		this.linesPerPage = (int)(this.contentHeight / (this.textSize * lineSpacing));
		if(this.contentHeight % (this.textSize * lineSpacing) > this.textSize * lineSpacing / 2)
		{
			this.linesPerPage += 1;
		}
		
		lineHeight = this.contentHeight / this.linesPerPage;
	}
	
	/**
	 * Ascent is negative, so the difference is the full glyph extent from the top of the font to
	 * the bottom.
	 */
	public static float measureLineHeight(Paint paint)
	{
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		return fontMetrics.descent - fontMetrics.ascent;
	}
	
	abstract public void gotoChapter(int pageNumber);

	abstract public void gotoPosition(int fromLine, int toLine, int step);

	/**
	 * Draws the footer with its baseline 5dp above the view bottom. The battery fill's left edge
	 * is x + 4 + 15 - 15 * batteryLevel / 100 and its right edge is x + 19, so a level of 60
	 * starts at x + 10, 100 fills from x + 4, and 0 leaves no width.
	 */
	protected final void drawFooter(Canvas canvas)
	{
		int footerFontSize = activity.dpToPx(5);
		
		DateFormat tm = new SimpleDateFormat("HH:mm");
		
		
		Date date = new Date();
		String time = tm.format(date);
		
		DecimalFormat df = new DecimalFormat("#0.0");
		// getProgress is scaled by 100 and formatted with one decimal, so 0.1234 prints as
		// "12.3%".
		String progress = df.format(this.getProgress() * 100)+"%";
		
		String strTime = progress + " " + time;
		Paint pt = new Paint();
		pt.set(this.textPaint);
		pt.setTextSize(activity.dpToPx(11));
		int width = (int)pt.measureText(strTime)+1;
		
		// Right-aligned, with 30 extra pixels reserved so the text ends before the 20-pixel
		// battery outline at viewWidth - paddingX - 20.
		canvas.drawText(strTime, viewWidth -paddingX - width-30 ,viewHeight-footerFontSize, pt);
		
		String bookName = bookItem.bookName;
		if(this.getChapterTitle() != null && this.getChapterTitle().length() > 0)
		{
			bookName = this.getChapterTitle();
		}
		int maxWidth = (viewWidth/ 2 - activity.dpToPx(30));
		int textWidth = (int)pt.measureText(bookName);
		if(textWidth>maxWidth)
		{
			// Estimates how many characters fit by dividing by the font's line height, used as a
			// rough glyph width. Example: maxWidth 300 and a height of 40 keep 7 characters, then
			// "..." is appended.
			int maxtextSize=(int)(maxWidth/measureLineHeight(pt));
			bookName = bookName.substring(0, maxtextSize )+"...";
		}
		
		canvas.drawText(bookName, paddingX ,viewHeight-footerFontSize, pt);
		
		// battery outline
		Paint cellPaint = new Paint();
		cellPaint.setColor(this.textColor);
		// The line pairs trace an 18 by 12 pixel body from x + 2 to x + 20, plus a small nib on
		// the left between y + 4 and y + 8.
		int x = viewWidth - paddingX -20;
		int y = viewHeight-footerFontSize   -13;
		float[] linePos = { x + 2, y, x + 20, y, x + 20, y, x + 20, y + 13, 
							x + 20, y + 12, x + 2, y + 12, x + 2, y + 12, x + 2, y + 8, 
							x + 2, y + 8, x, y + 8, x, y + 8, x, y+4, 
							x, y+4, x+3, y+4, x+2, y+4, x + 2, y};
		canvas.drawLines(linePos, cellPaint);
		
		// battery fill
		canvas.drawRect(15f-1f*batteryLevel * 15f/100f+(x + 4), y + 2, (int)(x + 19), y + 11, cellPaint);
		// The default of -1 hides both the icon and the number; 0 draws the plain drawable and any
		// positive value draws the pressed one.
		if(this.batteryState >= 0)
		{
			// The icon is 16dp wide, starting 10dp left of the view's centre and spanning from
			// 19dp to 3dp above the bottom.
			int remindX = viewWidth / 2 - activity.dpToPx(10);
			int remindY = viewHeight - activity.dpToPx(19);
			Rect rect = new Rect(remindX,remindY,remindX+activity.dpToPx(16),viewHeight - activity.dpToPx(3));
			if(this.batteryState ==0 )
			{
				praiseDrawable.setBounds(rect);
				praiseDrawable.draw(canvas);
			}else if(this.batteryState > 0){
				praisePressedDrawable.setBounds(rect);
				praisePressedDrawable.draw(canvas);
			}
			canvas.drawText(String.valueOf(batteryValue), remindX+activity.dpToPx(16) +activity.dpToPx(5), viewHeight-footerFontSize, pt);
		}
	}

	abstract public boolean turnForward() throws UnsupportedEncodingException, DataFormatException;
	
	public final boolean isScrollMode()
	{
		return activity.readPageView.isScrollMode();
	}
	
	abstract public float scroll(float velY, float velX);
	abstract public void setProgress(float velY);

	abstract public void setPosition(int viewWidth, int viewHeight, int mode);

	Drawable praiseDrawable;
	Drawable praisePressedDrawable;
	
	public int batteryLevel;
	public int batteryState = -1;
	abstract public void render(Canvas canvas);
	
	/**
	 * Same footer layout as drawFooter, but with the baseline 16dp above the bottom and the icon
	 * between 30dp and 14dp above it. The viewHeight parameter shadows the field and is the height
	 * used for every footer position here.
	 */
	public final void drawBackgroundAndFooter(Canvas canvas, int viewHeight)
	{
		canvas.drawColor(0xFFAAAAAA);

		if(this.backgroundBitmap != null)
		{
			// Both draws align the bitmap's bottom with the view's bottom. The first is shifted up
			// by the gap between display height and view height; the second scales the bitmap's
			// last viewHeight rows onto the full view width.
			canvas.drawBitmap(backgroundBitmap, 0, -(activity.getWindowManager().getDefaultDisplay().getHeight() - viewHeight), null);
			
			canvas.drawBitmap(backgroundBitmap, 
					new Rect(0, backgroundBitmap.getHeight() - viewHeight, backgroundBitmap.getWidth(), backgroundBitmap.getHeight()),
					new Rect(0, 0, this.viewWidth, viewHeight), null);
				
		}
		int summaryFontSize = activity.dpToPx(16);
		
		DateFormat tm = new SimpleDateFormat("HH:mm");
		
		
		Date date = new Date();
		String time = tm.format(date);
		
		DecimalFormat df = new DecimalFormat("#0.0");
		String progress = df.format(this.getProgress() * 100)+"%";
		
		String strTime = progress + " " + time;
		Paint pt = new Paint();
		pt.set(this.textPaint);
		pt.setTextSize(activity.dpToPx(11));
		int width = (int)pt.measureText(strTime)+1;
		
		canvas.drawText(strTime, viewWidth -paddingX - width-30, viewHeight-summaryFontSize, pt);
		
		
		String bookName = bookItem.bookName;
		if(this.getChapterTitle() != null && this.getChapterTitle().length() > 0)
		{
			bookName = this.getChapterTitle();
		}
		int maxWidth = (viewWidth/ 2 - activity.dpToPx(30));
		int textWidth = (int)pt.measureText(bookName);
		if(textWidth>maxWidth)
		{
			int maxtextSize=(int)(maxWidth/measureLineHeight(pt));
			bookName = bookName.substring(0, maxtextSize )+"...";
		}
		
		canvas.drawText(bookName, paddingX ,viewHeight-summaryFontSize, pt);
		
		// battery outline
		Paint cellPaint = new Paint();
		cellPaint.setColor(this.textColor);
		int x = viewWidth - paddingX -20;
		int y = viewHeight-summaryFontSize   -13;
		float[] linePos = { x + 2, y, x + 20, y, x + 20, y, x + 20, y + 13, 
							x + 20, y + 12, x + 2, y + 12, x + 2, y + 12, x + 2, y + 8, 
							x + 2, y + 8, x, y + 8, x, y + 8, x, y+4, 
							x, y+4, x+3, y+4, x+2, y+4, x + 2, y};
		canvas.drawLines(linePos, cellPaint);
		
		// battery fill
		canvas.drawRect(15f-1f*batteryLevel * 15f/100f+(x + 4), y + 2, (int)(x + 19), y + 11, cellPaint);
		if(this.batteryState >= 0)
		{
			int remindX = viewWidth / 2 - activity.dpToPx(10);
			int remindY = viewHeight - activity.dpToPx(30);
			Rect rect = new Rect(remindX,remindY,remindX + activity.dpToPx(16),viewHeight - activity.dpToPx(14));
			if(this.batteryState ==0 )
			{
				praiseDrawable.setBounds(rect);
				praiseDrawable.draw(canvas);
			}else if(this.batteryState > 0){
				praisePressedDrawable.setBounds(rect);
				praisePressedDrawable.draw(canvas);
			}
			canvas.drawText(String.valueOf(batteryValue), remindX + activity.dpToPx(16)  +activity.dpToPx(5), viewHeight-summaryFontSize, pt);
		}
	}
	abstract public void load(String path) throws IOException, DataFormatException;
	abstract public boolean turnBackward() throws UnsupportedEncodingException, DataFormatException;
	/**
	 * Lays the characters out one by one, starting at paddingX and adding addSpace after each
	 * glyph width. With widths 10 and 12 and addSpace 2, the glyphs sit at paddingX and paddingX +
	 * 12.
	 */
	protected final void drawSpacedText(String text, float y, Paint withPaint, float addSpace, Canvas canvas)
	{
		float widths[] = new float[text.length()];
		// The returned count, not the string length, sizes the position array, which holds two
		// values for each character.
		int characters = withPaint.getTextWidths(text, widths);

		float[] pos = new float[characters * 2];
		float nextX = paddingX;
		ArrayList<PointF> listPoints = new ArrayList<PointF>();
		
		for (int index = 0; index < characters; index++)
		{
			pos[index * 2 + 0] = nextX;
			pos[index * 2 + 1] = y;
			nextX += widths[index] + addSpace;

			PointF pf = new PointF();
			pf.x = nextX;
			pf.y = y;
			listPoints.add(pf);
		}
		
		// placeholder point for an empty line
		if (characters == 0)
		{
			PointF pf = new PointF();
			pf.x = -100;
			pf.y = 0;
			listPoints.add(pf);
		}

		try
		{
			// If the position count does not match what drawPosText expects, the exception is
			// caught and the line is simply not drawn.
			canvas.drawPosText(text, pos, withPaint);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			// ignored
		}
	}
	/**
	 * The helper is created lazily on the first enable and is kept when the flag is later cleared.
	 */
	public final void setSessionEnabled(boolean enabled)
	{
		this.sessionEnabled = enabled;
		if(this.sessionEnabled && sessionHelper == null)
		{
			this.sessionHelper = new com.jaltelio.QDReader.ReadSessionManager.ReadSessionHelper(activity);
		}
	}
	com.jaltelio.QDReader.ReadSessionManager.ReadSessionHelper sessionHelper; 
	
	/**
	 * The base renderer consumes no touch events; subclasses may override this to handle them.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		return false;
	};
	
	abstract public String getFirstLine();
}
