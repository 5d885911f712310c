/*
 * Keeps a group title view that the list measures and draws itself rather than adding it as a
 * child. Each scroll and layout calls configureGroupView, which decides whether the title shows,
 * positions it and sets its alpha through the BaseHeaderAdapter. dispatchDraw then paints it over
 * the rows.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list grouped by a BaseHeaderAdapter: while grouped, the title of the top row's group stays
 * pinned on top, pushed up and faded by the next group's first row.
 */
public class GroupListView extends ListView implements AbsListView.OnScrollListener {
	private View groupView;
	private boolean groupVisible;

	public GroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setGroupView(View view) {
		groupView = view;
		requestLayout();
	}

	public void setTitleView(View view) {
		setGroupView(view);
	}

	private BaseHeaderAdapter getHeaderAdapter() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			// Adding header or footer views wraps the adapter, so the grouping adapter is
			// unwrapped first.
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof BaseHeaderAdapter ? (BaseHeaderAdapter) adapter : null;
	}

	private void configureGroupView(int firstVisibleItem) {
		BaseHeaderAdapter adapter = getHeaderAdapter();
		// Positions are counted in adapter rows, so list header views are taken off; the title
		// hides while they are at the top.
		int position = firstVisibleItem - getHeaderViewsCount();
		groupVisible = groupView != null && adapter != null && adapter.grouped && position >= 0 && position < adapter.getCount();
		if (!groupVisible) {
			return;
		}
		int height = groupView.getMeasuredHeight();
		int top = 0;
		View first = getChildAt(0);
		if (position + 1 < adapter.getCount() && adapter.getGroupIndex(position + 1) != adapter.getGroupIndex(position)
				&& first != null && first.getBottom() < height) {
			// When the next row opens a new group, the title rides up with the top row's bottom:
			// height 40 and bottom 25 give top -15 and alpha 255 * 25 / 40 = 159.
			top = first.getBottom() - height;
		}
		adapter.applyHeaderAlpha(groupView, position, height == 0 ? 255 : 255 * (height + top) / height);
		groupView.layout(0, top, getWidth(), top + height);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (groupView != null) {
			measureChild(groupView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Layout can change the first visible row without a scroll event, so the title is placed
		// again here.
		configureGroupView(getFirstVisiblePosition());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (groupVisible) {
			drawChild(canvas, groupView, getDrawingTime());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureGroupView(firstVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
