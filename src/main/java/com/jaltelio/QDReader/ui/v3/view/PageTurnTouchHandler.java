/*
 * Starts a page turn when a touch begins on the reading view. A touch in the upper half of the
 * flip view turns backward and any other touch turns forward. The page engine moves to the new
 * page and draws it into a back canvas, and the flip view then gets the bitmaps for its drag. At
 * the first or last page no drag is set up; instead a message is shown, or at the book's end the
 * last-page screen is opened. While the owner's isPageTurning flag is set, new touches are ignored
 * and return false.
 */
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
        if (owner.isPageTurning) {
            return false;
        }

        owner.pageFlipView.setOffsetFactor(motionEvent.getX());
        owner.pageFlipView.onDown(motionEvent);
        owner.pageFlipView.onDragStart(motionEvent.getX(), motionEvent.getY());
        owner.isPageTurning = true;

        if (owner.pageFlipView.isStartInUpperHalf()) {
            try {
                // The result is 1 when the engine turned back and 2 when it did not. For 2,
                // touchMode is still set, and the touch is reported as handled with no redraw.
                int result = owner.pageEngine.turnBackward() ? 1 : 2;
                owner.touchMode = 1;
                if (result == 2) {
                    return true;
                }
            } catch (Exception e) {
                // If turning throws, the error is printed and the first-page check below still
                // runs.
                e.printStackTrace();
            }

            // On the first page the current page is drawn again and dragging is turned off,
            // and the page animation below is skipped.
            if (owner.pageEngine.isFirstPage()) {
                owner.activity.toastHelper.showMessage(owner.activity, "当前已经是第一页", Toast.LENGTH_SHORT);
                owner.pageEngine.render(owner.backCanvasTemp);
                owner.pageFlipView.enabled = false;
                return true;
            }

            owner.pageEngine.render(owner.backCanvas);
        } else {
            if (owner.pageEngine.isLastPage()) {
                // While the activity is loading the chapter list, ReadView.postPageTurn is called
                // with a 1000 ms delay and the touch is not consumed.
                if (owner.activity.isLoading) {
                    owner.activity.toastHelper.showMessage(owner.activity, "正在更新章节列表，请稍候", Toast.LENGTH_SHORT);
                    ReadView.postPageTurn(owner, 1000L);
                    return false;
                }

                // A positive qdBookId opens the last-page screen with both book ids and leaves
                // reading. An id of zero or less only shows the last-page message. In both cases
                // false is returned.
                if (owner.activity.book.qdBookId > 0) {
                    Intent lastPageIntent = new Intent(owner.activity, ShowBookLastPageActivity.class);
                    lastPageIntent.putExtra("QDBookId", owner.activity.book.qdBookId);
                    lastPageIntent.putExtra("BookId", owner.activity.book.bookId);
                    owner.activity.startActivity(lastPageIntent);
                    owner.exitReading();
                }

                if (owner.activity.book.qdBookId <= 0) {
                    owner.activity.toastHelper.showMessage(owner.activity, "当前已经是最后一页", Toast.LENGTH_SHORT);
                }

                return false;
            }

            try {
                int result = owner.pageEngine.turnForward() ? 1 : 2;
                // touchMode records the direction, 1 for backward and 2 for forward.
                owner.touchMode = 2;
                if (result == 2) {
                    return true;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            owner.pageEngine.render(owner.backCanvas);
        }

        // This is reached only after the new page was drawn.
        ReadView.setDragging(owner);
        owner.pageFlipView.abortScroll();
        // Both back bitmaps go to the flip view for the drag. Any running scroll was aborted
        // first, so the drag starts from rest.
        owner.pageFlipView.setBitmaps(owner.backBitmapNew, owner.backBitmap);
        return false;
    }
}
