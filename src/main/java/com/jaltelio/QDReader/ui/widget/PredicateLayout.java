/*
 * Flow layout that places children left to right and wraps to a new row when the next one would
 * pass the available width. onMeasure measures every non-GONE child without constraints, counts
 * rows and keeps the tallest height plus verticalSpacing in rowHeight. onLayout repeats the same
 * wrapping and uses that stored value as the row pitch, so it relies on a prior measure pass.
 * Children must carry PredicateLayoutParams, whose horizontalSpacing follows each child.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PredicateLayout extends ViewGroup {

	private int rowHeight;

	public PredicateLayout(Context context) {
		super(context);
	}

	public PredicateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return p instanceof PredicateLayoutParams;
	}

	protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new PredicateLayoutParams(1, 1);
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int childCount = getChildCount();
		int width = right - left - getPaddingLeft() - getPaddingRight();
		int xPos = getPaddingLeft();
		int yPos = getPaddingTop();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			PredicateLayoutParams params = (PredicateLayoutParams) child
					.getLayoutParams();
			// 放不下时换行
			if (xPos + childWidth > width) {
				xPos = getPaddingLeft();
				// The pitch comes from the last onMeasure, so every row advances by the same
				// amount.
				yPos += rowHeight;
			}
			child.layout(xPos, yPos, xPos + childWidth, yPos + childHeight);
			xPos += params.horizontalSpacing + childWidth;
		}

	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		assert MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec)
				- getPaddingLeft() - getPaddingRight();
		int maxHeight = MeasureSpec.getSize(heightMeasureSpec)
				- getPaddingTop() - getPaddingBottom();
		int childCount = getChildCount();
		int xPos = getPaddingLeft();
		int yPos = getPaddingTop();
		int rowHeight = 0;
		int rows = 0;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			PredicateLayoutParams params = (PredicateLayoutParams) child
					.getLayoutParams();
			// Mode 0 is UNSPECIFIED, so each child takes its natural size.
			child.measure(MeasureSpec.makeMeasureSpec(0,
					0), MeasureSpec
					.makeMeasureSpec(0, 0));
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight() + params.verticalSpacing;
			// The maximum is never reset per row; every row is spaced by the tallest height,
			// spacing included.
			rowHeight = Math.max(rowHeight, childHeight);
			if (xPos + childWidth > maxWidth) {
				xPos = getPaddingLeft();
				rows++;
			}
			xPos += params.horizontalSpacing + childWidth;
		}

		this.rowHeight = rowHeight;
		// Example: three wraps give four rows; with rowHeight 50 and top padding 0, yPos becomes
		// 150 and the content height 200.
		yPos += rows * rowHeight;
		// Width is always the available width, whatever the content.
		int width = maxWidth + getPaddingLeft() + getPaddingRight();
		int height = 0;
		// Mode 0 is UNSPECIFIED and uses the content height; 0x80000000 is AT_MOST and caps it at
		// maxHeight; EXACTLY takes maxHeight, which excludes padding.
		if (MeasureSpec.getMode(heightMeasureSpec) == 0)
			height = yPos + rowHeight;
		else if (MeasureSpec.getMode(heightMeasureSpec) == 0x80000000)
			if (yPos + rowHeight < maxHeight)
				height = yPos + rowHeight;
			else
				height = maxHeight;
		else
			height = maxHeight;
		setMeasuredDimension(width, height);
	}

}
