/*
 * Lets the user reorder rows by dragging a row's move handle. On a down over a handle,
 * onInterceptTouchEvent snapshots the row into a bitmap and shows it in a floating window through
 * WindowManager. onTouchEvent then moves that window with the finger, tracks the row beneath it
 * and auto-scrolls near the edges. On up, the item from the start row is removed from the adapter
 * and reinserted at the drop row. A non-null dragImageView marks a drag in progress, and
 * removeDragImage ends it.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.jaltelio.QDReader.model.ShelfCategoryItem;
import com.jaltelio.QDReader.ui.DragAdapter;
import com.jaltelio.QDReader_C1460788.R;

/**
 * 可移动的 ListView
 * 
 */
public class DragListView extends ListView {
	private WindowManager.LayoutParams dragParams;
	private ImageView dragImageView;
	private WindowManager windowManager;

	private int dragPosition; // 正在被拖动的item
	private int sourcePosition; // 开始拖动时候的item

	private int scrollUpperBound, scrollLowerBound;

	/**
	 * Raw screen y minus view y of the down touch, turning view coordinates into window positions.
	 */
	private int rawYOffset;
	/**
	 * Finger distance below the grabbed row's top. Example: row top 200, touch y 230 gives 30;
	 * with raw y 530, the image starts at 230 - 30 + 300 = 500.
	 */
	private int grabOffset;
	private int touchSlop;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
	}

	/**
	 * 删除item的影像
	 */
	public final void removeDragImage() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	/**
	 * 拦截MotionEvent
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = false;
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			int mDragOffsetX = (int) ev.getX();
			int mDragOffsetY = (int) ev.getY();
			dragPosition = sourcePosition = pointToPosition(mDragOffsetX,
					mDragOffsetY);
			if (dragPosition != -1) {
				ViewGroup item = (ViewGroup) getChildAt(dragPosition
						- getFirstVisiblePosition());
				grabOffset = mDragOffsetY - item.getTop();
				rawYOffset = (int) (ev.getRawY() - mDragOffsetY);
				View handler = item.findViewById(R.id.btn_move);
				// A drag starts only when the touch is right of the handle's left edge less 10 px;
				// otherwise no image is shown and touches go to ListView's own handling.
				if (handler != null
						&& mDragOffsetX > handler.getLeft() - 10) {
					// Auto-scroll starts above the top third or below the bottom third, but never
					// within touchSlop of the down point. Example: height 900, down y 500, slop 16
					// gives 300 and 600.
					scrollUpperBound = Math.min(mDragOffsetY - touchSlop,
							getHeight() / 3);
					scrollLowerBound = Math.max(mDragOffsetY + touchSlop,
							getHeight() * 2 / 3);
					item.setDrawingCacheEnabled(true);
					Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
					removeDragImage();
					dragParams = new WindowManager.LayoutParams();
					dragParams.gravity = Gravity.TOP;
					dragParams.x = 0;
					dragParams.y = mDragOffsetY - grabOffset + rawYOffset;
					dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
					dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
					// Not touchable, so the floating image never takes the touch stream, which
					// keeps reaching this list.
					dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
							| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
					dragParams.format = PixelFormat.TRANSLUCENT;
					dragParams.windowAnimations = 0;
					ImageView dragImage = new ImageView(getContext());
					dragImage.setImageBitmap(bitmap);
					windowManager = (WindowManager) getContext()
							.getSystemService(Context.WINDOW_SERVICE);
					windowManager.addView(dragImage, dragParams);
					dragImageView = dragImage;
				}
			} else {
				intercepted = super.onInterceptTouchEvent(ev);
			}
		} else {
			intercepted = super.onInterceptTouchEvent(ev);
		}
		return intercepted;
	}

	/**
	 * 处理MotionEvent
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		// While a drag is active, events are consumed here and ListView's own scrolling and clicks
		// are skipped.
		if (dragImageView != null && dragPosition != -1) {
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (dragImageView != null) {
					dragParams.alpha = 0.8f;
					dragParams.y = y - grabOffset + rawYOffset;
					windowManager.updateViewLayout(dragImageView, dragParams);
				}
				// Hit-testing at x 0 uses only the finger's y; a miss (-1) keeps the last row
				// found.
				int tempPosition = pointToPosition(0, y);
				if (tempPosition != -1) {

					dragPosition = tempPosition;
				}
				int scrollDist = 0;
				// 1.即将滑动到底部，则持续向上滑动
				// 2.即将滑动到顶部，则持续向下滑动
				if (y < scrollUpperBound) {
					scrollDist = 8;
				} else if (y > scrollLowerBound) {
					scrollDist = -8;
				}
				if (scrollDist != 0) {
					int scrollPosition = dragPosition
							- getFirstVisiblePosition();
					View scrollElement = getChildAt(scrollPosition);
					setSelectionFromTop(dragPosition,
							scrollElement.getTop() + scrollDist);
				}
				break;
			case MotionEvent.ACTION_UP:
				// 拖动结束
				y = (int) ev.getY();
				removeDragImage();
				int tempPosition2 = pointToPosition(0, y);
				if (tempPosition2 != -1) {
					dragPosition = tempPosition2;
				}
				if (y < getChildAt(0).getTop()) {
					// 拖动到顶部处理
					dragPosition = 0;
				} else if (y > getChildAt(getChildCount() - 1).getBottom()) {
					// 拖动到底部处理
					dragPosition = getAdapter().getCount() - 1;
				}
				// Only a drop index from 1 to count - 1 changes the data.
				if (dragPosition > 0
						&& dragPosition < getAdapter().getCount()) {// 数据的改变
					DragAdapter adapter = (DragAdapter) getAdapter();
					ShelfCategoryItem dragItem = (ShelfCategoryItem) adapter
							.getItem(sourcePosition);
					// Removing first shifts later items up, so dragPosition is taken as an index
					// in the list without the item.
					adapter.remove(dragItem);
					adapter.insert(dragItem, dragPosition);
					adapter.refresh(); // 刷新
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// 拖动取消
				removeDragImage();
				break;
			default:
				break;
			}
			handled = true;
		}
		handled = handled || super.onTouchEvent(ev);
		return handled;
	}
}
