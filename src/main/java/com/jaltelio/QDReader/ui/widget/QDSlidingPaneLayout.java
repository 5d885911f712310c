/*
 * Lays out a fixed drawer and a slideable content child, and moves the content with a
 * ViewDragHelper. initLayout must run before any touch or slide, because it creates the drag
 * helper. setupLayout must run after the children are added, because it marks the last child
 * slideable. slideOffset is the shared state: onPanelDragged derives it from the content's left
 * edge, onLayout places the content by it, and isObscured hides the drawer while it is 0. Static
 * accessors expose this state to other classes in the package.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * The shelf's drawer: two children, the drawer behind and the content on top, which slides right
 * by the drawer's width to uncover it.
 */
public class QDSlidingPaneLayout extends ViewGroup {
	private ViewDragHelper dragHelper;
	private View slideableView;
	private int slideRange;
	/** 0 covers the drawer, 1 uncovers it all. */
	private float slideOffset;
	private boolean panelOpen;
	/** Set when a gesture turns out to scroll vertically, so it moves no pane. */
	private boolean dragLocked;
	private float downX;
	private float downY;

	public QDSlidingPaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initLayout() {
		// A sensitivity of 1.0 is ViewDragHelper's normal touch sensitivity.
		dragHelper = ViewDragHelper.create(this, 1.0f, new SlidingPaneDragCallback(this, (byte) 0));
		ViewCompat.setAccessibilityDelegate(this, new SlidingPaneAccessibilityDelegate(this));
	}

	/** The last child is the content; it starts covering the drawer. */
	public void setupLayout() {
		// Only the last child is marked slideable; every other child stays fixed at the left.
		slideableView = getChildAt(getChildCount() - 1);
		((LayoutParams) slideableView.getLayoutParams()).slideable = true;
		// The drawer is hidden at once, because the offset is still 0.
		updateObscuredViews(slideableView);
	}

	public void toggleDrawer() {
		if (isDrawerOpen()) {
			closeDrawer();
		} else {
			openDrawer();
		}
	}

	public void resetDrawer() {
		closeDrawer();
	}

	public boolean isDrawerOpen() {
		return panelOpen;
	}

	public void closeDrawer() {
		slideTo(0);
	}

	public void openDrawer() {
		slideTo(1);
	}

	private void slideTo(float offset) {
		LayoutParams lp = (LayoutParams) slideableView.getLayoutParams();
		// Target left edge = padding + margin + offset × drawer width. For example, with padding
		// 0, margin 0 and a 240 px drawer, closed is 0 and open is 240.
		int left = getPaddingLeft() + lp.leftMargin + (int) (offset * slideRange);
		// smoothSlideViewTo returns true only while the view still has to move. In that case the
		// drawer is made visible before the animation, and computeScroll drives the following
		// frames.
		if (dragHelper.smoothSlideViewTo(slideableView, left, slideableView.getTop())) {
			onChildCaptured();
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame advances the settle, and continueSettling returns true until the view comes
		// to rest.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// dragLocked is cleared on each new touch. It is set once the vertical move passes the
		// touch slop and exceeds the horizontal move; for example, slop 16, dy 30 and dx 10 lock
		// it. The intercept decision itself still comes from the drag helper.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			dragLocked = false;
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragLocked) {
			float dy = Math.abs(ev.getY() - downY);
			dragLocked = dy > dragHelper.getTouchSlop() && dy > Math.abs(ev.getX() - downX);
		}
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		dragHelper.processTouchEvent(ev);
		// Returning true keeps the later events of the gesture coming to this view.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the full size its parent offers, whatever the mode of the specs.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		for (int i = 0; i < getChildCount(); i++) {
			measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The first child's measured width sets how far the content can slide, so the drawer must
		// be child 0.
		slideRange = getChildAt(0).getMeasuredWidth();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Only the slideable child is shifted, by slideOffset × slideRange; for example, an
			// offset of 0.5 with a range of 240 moves it 120 px.
			int left = getPaddingLeft() + lp.leftMargin + (lp.slideable ? (int) (slideOffset * slideRange) : 0);
			int top = getPaddingTop() + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Children inflated from XML get this class's LayoutParams, and the casts in this class
		// depend on that.
		return new LayoutParams(getContext(), attrs);
	}

	/** While the drawer is covered, it is hidden. */
	void updateObscuredViews(View panel) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != panel) {
				// Every other child becomes INVISIBLE while it is covered, so it is not drawn.
				child.setVisibility(isObscured(child) ? INVISIBLE : VISIBLE);
			}
		}
	}

	/** The drawer shows as soon as the content starts to move. */
	void onChildCaptured() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(VISIBLE);
		}
	}

	boolean isObscured(View child) {
		// A child counts as covered only when it is not slideable and the content is fully closed
		// at offset 0.
		return !((LayoutParams) child.getLayoutParams()).slideable && slideOffset == 0;
	}

	void dispatchPanelOpened() {
		// Opening and closing both send the same window-state event to accessibility services.
		sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
	}

	void dispatchPanelClosed() {
		sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
	}

	static int getSlideRange(QDSlidingPaneLayout pane) {
		return pane.slideRange;
	}

	static View getSlideableView(QDSlidingPaneLayout pane) {
		return pane.slideableView;
	}

	static ViewDragHelper getDragHelper(QDSlidingPaneLayout pane) {
		return pane.dragHelper;
	}

	static float getSlideOffset(QDSlidingPaneLayout pane) {
		return pane.slideOffset;
	}

	static void setPanelOpen(QDSlidingPaneLayout pane, boolean open) {
		pane.panelOpen = open;
	}

	static boolean isDragLocked(QDSlidingPaneLayout pane) {
		return pane.dragLocked;
	}

	static void onPanelDragged(QDSlidingPaneLayout pane, int left) {
		LayoutParams lp = (LayoutParams) pane.slideableView.getLayoutParams();
		// This inverts onLayout's formula; for example, left 120 with padding 0, margin 0 and
		// range 240 gives 0.5.
		pane.slideOffset = (float) (left - pane.getPaddingLeft() - lp.leftMargin) / pane.slideRange;
	}

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		/** The content that slides over the drawer. */
		boolean slideable;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}
}
