/*
 * A LinearLayout that slides its first child in and out by scrolling its own content with a
 * Scroller. toggle measures the first child and starts a 500 ms scroll over that height;
 * computeScroll applies each step until the Scroller finishes. Once expanded is set, onMeasure
 * gives the second child the full height; before that it gets the height left below the first
 * child. The context passed to either constructor must be a BaseActivity.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.jaltelio.QDReader.ui.BaseActivity;

public class ExtendView extends LinearLayout {
	boolean hidden = true;
	boolean expanded;
	BaseActivity activity;
	Runnable animationEndTask = new ExtendViewRefreshRunnable(this);
	private Scroller scroller;

	public ExtendView(Context context) {
		super(context);
		this.activity = (BaseActivity) context;
		this.scroller = new Scroller(this.activity);
	}
	public ExtendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (BaseActivity) context;
		this.scroller = new Scroller(this.activity);
	}
	
	/**
	 * Ignored while a slide is running. Showing scrolls the offset from 0 to the first child's
	 * height (for example 0→80 for an 80 px child) and requests layout. Hiding scrolls from that
	 * height back to 0 and runs animationEndTask after the same 500 ms.
	 */
	public final void toggle() {
		int height;
		if (scroller.isFinished()) {
			this.getChildAt(0).measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			height = this.getChildAt(0).getMeasuredHeight();
			if (hidden == true) {
				scroller.startScroll(0, 0, 0, height, 500);
			    this.invalidate();
				hidden = false;
			    expanded=true;
				this.requestLayout();
			} else {
			   hidden = true;
			    scroller.startScroll(0, height, 0, 0-height, 500);//y轴下移
			    this.invalidate();	
				this.postDelayed(this.animationEndTask, 500L);
			}
		}
	}
	
	public final boolean isAnimationFinished() {
		return scroller.isFinished();
	}
	public final boolean isHidden() {
		return hidden;
	}

	/**
	 * Called while drawing. Each frame moves the content to the Scroller's current offset and
	 * invalidates again, until the Scroller reports it is done.
	 */
	public void computeScroll() {
		boolean scrolling = this.scroller.computeScrollOffset();
		if (scrolling) {
			scrollTo(0, this.scroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * 子控件布局处理
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		// Stacks the visible children from the top at their measured sizes and skips GONE
		// children; any scroll offset comes from computeScroll, not from here.
		int i;
		int j = this.getChildCount();
		int childTop = 0;
		for (i = 0; i < j; i++) {
			View child = this.getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int height = child.getMeasuredHeight();
			child.layout(0, childTop, child.getMeasuredWidth(), childTop + height);
			childTop += height;
		}
	}

	// 进行上下两子控件的测量工作
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Both dimensions must be exact; any other mode throws.
		int specValue = MeasureSpec.getMode(widthMeasureSpec);
		if (specValue != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("error mode.");
		}

		specValue = MeasureSpec.getMode(heightMeasureSpec);
		if (specValue != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("error mode.");
		}
		// When not expanded, the second child gets the height left under the first child: an exact
		// 800 px with an 80 px first child gives 720 px.
		if (expanded) {
			this.getChildAt(1).measure(widthMeasureSpec, heightMeasureSpec);
		} else {
			specValue = MeasureSpec.getSize(heightMeasureSpec)
					- this.getChildAt(0).getMeasuredHeight();
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(specValue, MeasureSpec.EXACTLY);
			this.getChildAt(1).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
