/*
 * Draws count dots side by side, each in a square cell gap wide (12dp scaled by density), as a row
 * centred in the view. setCount and onPageSelected store the state and ask for a redraw.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots; the selected page's dot is dark.
 */
public class DragableCircle extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int gap;
	private int count;
	private int selected;

	public DragableCircle(Context context) {
		this(context, null);
	}

	public DragableCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		gap = (int) (12 * context.getResources().getDisplayMetrics().density);
	}

	public void setCount(int count) {
		this.count = count;
		// A selection beyond the new count goes back to the first dot; for example, count 3 with
		// selected 4 becomes 0.
		if (selected >= count) {
			selected = 0;
		}
		requestLayout();
		invalidate();
	}

	public void onPageSelected(int position) {
		selected = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(count * gap, widthMeasureSpec), resolveSize(gap, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: at density 2 the gap is 24 px, so 3 dots in a 100 px view start at (100-72)/2 =
		// 14. Their centres sit at 26, 50 and 74 px, with a radius of 8 px.
		int left = (getWidth() - count * gap) / 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == selected ? 0xFF2060C0 : 0xFFC0C0C0);
			canvas.drawCircle(left + gap * i + gap / 2f, getHeight() / 2f, gap / 3f, paint);
		}
	}
}
