/*
 * ViewDragHelper callback that moves QDSlidingPaneLayout's slideable pane horizontally. Only a
 * slideable child can be captured, and only while dragging is not locked. Each position change is
 * passed to onPanelDragged, release settles the view fully open or closed, and when the helper
 * goes idle the pane reports its open or closed state. Positions run from paddingLeft plus
 * leftMargin when closed to that plus the slide range when open.
 */
package com.jaltelio.QDReader.ui.widget;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

final class SlidingPaneDragCallback extends ViewDragHelper.Callback
{
    final QDSlidingPaneLayout pane;

    private SlidingPaneDragCallback(QDSlidingPaneLayout paramQDSlidingPaneLayout)
    {
        pane = paramQDSlidingPaneLayout;
    }

    @Override
    public final int getViewHorizontalDragRange(View paramView)
    {
        return QDSlidingPaneLayout.getSlideRange(pane);
    }

    // Keeps the dragged view between its left edge and the end of the slide range
    @Override
    public final int clampViewPositionHorizontal(View paramView, int paramInt, int dx)
    {
        QDSlidingPaneLayout.LayoutParams lp = (QDSlidingPaneLayout.LayoutParams)QDSlidingPaneLayout.getSlideableView(pane).getLayoutParams();
        int i = pane.getPaddingLeft();
        i = lp.leftMargin + i;
        // Example: padding 10, margin 0, range 300 clamps a proposed left of 400 to 310 and -5 to
        // 10.
        paramInt = Math.min(Math.max(paramInt, i), i + QDSlidingPaneLayout.getSlideRange(pane));
        return paramInt;
    }

    @Override
    public final void onViewCaptured(View view, int activePointerId)
    {
        pane.onChildCaptured();
    }

    // Once the drag has come to rest, report the panel as closed or opened
    @Override
    public final void onViewDragStateChanged(int paramInt)
    {
        // State 0 is ViewDragHelper's idle state, so nothing is reported while dragging or
        // settling.
        if (QDSlidingPaneLayout.getDragHelper(pane).getViewDragState() == 0)
        {
            // Only an offset of exactly 0 counts as closed; any other resting offset reports the
            // panel opened.
            if (QDSlidingPaneLayout.getSlideOffset(pane) == 0.0F)
            {
                pane.updateObscuredViews(QDSlidingPaneLayout.getSlideableView(pane));
                QDSlidingPaneLayout.getSlideableView(pane);
                pane.dispatchPanelClosed();
                QDSlidingPaneLayout.setPanelOpen(pane, false);
                return;
            }
            QDSlidingPaneLayout.getSlideableView(pane);
            pane.dispatchPanelOpened();
            QDSlidingPaneLayout.setPanelOpen(pane, true);
        }
    }

    @Override
    public final void onEdgeDragStarted(int paramInt1, int paramInt2)
    {
        // An edge drag captures the slideable view directly, with the pointer id from the helper.
        QDSlidingPaneLayout.getDragHelper(pane).captureChildView(QDSlidingPaneLayout.getSlideableView(pane), paramInt2);
    }

    // Settles fully open on a rightward fling, or when released past the middle
    @Override
    public final void onViewReleased(View view, float f, float yvel)
    {
        QDSlidingPaneLayout.LayoutParams lp = (QDSlidingPaneLayout.LayoutParams)view.getLayoutParams();
        int i;
        // f is the horizontal velocity; a leftward fling closes even past the middle, and with no
        // velocity an offset of 0.6 opens.
        if (f > 0.0F || (f == 0.0F && QDSlidingPaneLayout.getSlideOffset(pane) > 0.5F))
        {
            i = pane.getPaddingLeft();
            i += lp.leftMargin;
            i += QDSlidingPaneLayout.getSlideRange(pane);
        } else
        {
            i = pane.getPaddingLeft();
            i += lp.leftMargin;
        }
        QDSlidingPaneLayout.getDragHelper(pane).settleCapturedViewAt(i, view.getTop());
        pane.invalidate();
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top, int dx, int dy)
    {
        QDSlidingPaneLayout.onPanelDragged(pane, left);
        pane.invalidate();
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId)
    {
        if (QDSlidingPaneLayout.isDragLocked(pane))
        {
            return false;
        } else
        {
            return ((QDSlidingPaneLayout.LayoutParams)view.getLayoutParams()).slideable;
        }
    }

    /**
     * The byte argument is ignored; this package-visible constructor only forwards to the private
     * one.
     */
    SlidingPaneDragCallback(QDSlidingPaneLayout paramSlidingPaneLayout, byte paramByte)
    {
        this(paramSlidingPaneLayout);
    }
}
