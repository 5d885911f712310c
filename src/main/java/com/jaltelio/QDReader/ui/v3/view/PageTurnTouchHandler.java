package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.v3.ShowBookLastPageActivity;

/**
 * 页面翻页触摸事件处理器
 */
final class PageTurnTouchHandler implements TouchHandler {
    PageTurnTouchHandler(ReadView v3View) {
        this.owner = v3View;
    }

    final ReadView owner;

    @Override
    public final boolean handleTouch(MotionEvent motionEvent) {
        // Re-entry guard: while a touch is already being handled, later calls return false without
        // touching the page view. The flag is set only after the down events below have been
        // delivered.
        if (owner.touchActive) {
            return false;
        }

        owner.pageView.setDownX(motionEvent.getX());
        owner.pageView.onDown(motionEvent);
        owner.pageView.onTouchDown(motionEvent.getX(), motionEvent.getY());
        owner.touchActive = true;

        if (owner.pageView.isCornerTouch()) {
            try {
                // A false result ends the touch here and returns true. An exception is only
                // logged, and handling falls through to the first-page check.
                int result = owner.pageTurner.tryFlipNext() ? 1 : 2;
                owner.turnDirection = 1;
                if (result == 2) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // On the first page the flip runs with firstPageListener and dragging is turned off,
            // and the page animation below is skipped.
            if (owner.pageTurner.isOnFirstPage()) {
                owner.activity.toaster.show(owner.activity, "当前已经是第一页", Toast.LENGTH_SHORT);
                owner.pageTurner.startFlip(owner.firstPageListener);
                owner.pageView.dragEnabled = false;
                return true;
            }

            owner.pageTurner.startFlip(owner.pageListener);
        } else {
            if (owner.pageTurner.isOnLastPage()) {
                if (owner.activity.isLoading) {
                    owner.activity.toaster.show(owner.activity, "正在更新章节列表，请稍候", Toast.LENGTH_SHORT);
                    // While the chapter list is loading, the turn is retried after 1000 ms and
                    // this touch returns false.
                    ReadView.postPageTurn(owner, 1000L);
                    return false;
                }

                // For a book with a positive qdBookId, the last-page screen opens and reading
                // exits. Other books get a toast instead, and neither case animates.
                if (owner.activity.book.qdBookId > 0) {
                    Intent lastPageIntent = new Intent(owner.activity, ShowBookLastPageActivity.class);
                    lastPageIntent.putExtra("QDBookId", owner.activity.book.qdBookId);
                    lastPageIntent.putExtra("BookId", owner.activity.book.bookId);
                    owner.activity.startActivity(lastPageIntent);
                    owner.exitReading();
                }

                if (owner.activity.book.qdBookId <= 0) {
                    owner.activity.toaster.show(owner.activity, "当前已经是最后一页", Toast.LENGTH_SHORT);
                }

                return false;
            }

            try {
                int result = owner.pageTurner.tryFlipPrev() ? 1 : 2;
                owner.turnDirection = 2;
                if (result == 2) {
                    return true;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            owner.pageTurner.startFlip(owner.pageListener);
        }

        // This is reached only after a flip has started with pageListener.
        ReadView.showPraisePopup(owner);
        owner.pageView.onTouchUp();
        owner.pageView.animatePage(owner.pageFlipAnimation, owner.dragDirection);
        return false;
    }
}
