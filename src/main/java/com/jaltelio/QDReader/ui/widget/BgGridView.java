/*
 * Draws a divider bitmap across the full width at the bottom of every row, beneath the grid's
 * items. dispatchDraw paints the dividers before GridView's own drawing, so children paint over
 * them, and rows are spaced by the first visible child's height.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.GridView;

import com.jaltelio.QDReader_C1460788.R;

public class BgGridView extends GridView {
	private Bitmap splitBitmap;
	int scrollTop = -1;

	Rect dividerRect = new Rect();

	public BgGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalFadingEdgeEnabled(false);
		setVerticalScrollBarEnabled(true);
		setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		// Decoded on first draw, and again whenever the bitmap has been recycled.
		if (splitBitmap == null || splitBitmap.isRecycled()) {
			splitBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.split);
		}

		int childCount = getChildCount();
		if (childCount > 0) {
			int top = (childCount > 0 ? getChildAt(0).getTop() : 0);
			// 画每一行底部的分割线
			int dw = getWidth();
			int dh = getHeight();
			int spw = splitBitmap.getWidth();
			int sph = splitBitmap.getHeight();
			int itemHeight = getChildAt(0).getHeight();
			// Example: first child top -20, height 100, bitmap 4 high gives dividers at y 76, 176,
			// 276 until y reaches the view height.
			int y = top + itemHeight - sph;
			while (y < dh) {
				dividerRect.set(0, y, dw, y + sph);
				canvas.drawBitmap(splitBitmap, null, dividerRect, null);
				y += itemHeight;
			}
		}

		super.dispatchDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
