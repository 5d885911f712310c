/*
 * Turns touches on the page widget into page flips. On ACTION_DOWN it first handles an auto reader
 * that is running and the center menu region. It then draws the current page, uses the touch point
 * to choose the direction, and checks the page factory for a next or previous page. If one exists
 * it draws that page and hands both bitmaps to the widget. Every event on the widget, not just
 * ACTION_DOWN, is then passed to doTouchEvent, and its result is returned.
 */
package com.jaltelio.QDReader.ui;

import android.view.MotionEvent;
import android.view.View;

final class PageTouchListener implements android.view.View.OnTouchListener {
    final TextReadActivity activity;

    PageTouchListener(TextReadActivity textreadactivity) {
        activity = textreadactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        boolean flag = false;
        if (view == activity.pageWidget) {
            if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
                // A tap while auto reading only stops it, and no page turn starts.
                if (activity.autoReader != null && activity.autoReader.running) {
                    activity.autoReader.stop();
                    return false;
                }
                // touch in the middle third of the screen
                if (motionevent.getX() > (float)(activity.screenWidth / 3) && motionevent.getX() < (float)((activity.screenWidth / 3) * 2) && motionevent.getY() > (float)(activity.screenHeight / 3) && motionevent.getY() < (float)((activity.screenHeight / 3) * 2))
                {
                    com.jaltelio.QDReader.model.Setting setting = activity.getDataAccess().getSetting("SettingPopMenu");
                    // With no setting stored, or its value equal to "0", the tap goes to the read
                    // menu and the page does not turn. Any other value falls through to a normal
                    // page turn.
                    if (setting == null || setting.value.equalsIgnoreCase("0")) {
                        activity.readMenu.hide(null);
                        return false;
                    }
                }
                activity.pageWidget.cancelTouch();
                // The touch point must be set before isForward, which uses it to pick the
                // direction.
                activity.pageWidget.setTouchPoint(motionevent.getX(), motionevent.getY());
                activity.pageFactory.drawPage(activity.currentPageCanvas);
                if (activity.pageWidget.isForward()) {
                    try {
                        if (!activity.pageFactory.hasNextPage())
                            return false;
                    } catch (Exception exception) {
                        // An exception from the check is printed and the turn continues as if a
                        // page exists.
                        exception.printStackTrace();
                    }
                    if (activity.pageFactory.isFirstPage()) {
                        activity.toastHelper.show(activity, "\u5F53\u524D\u5DF2\u7ECF\u662F\u7B2C\u4E00\u9875", 0);
                        activity.pageFactory.drawPage(activity.currentPageCanvas);
                        return false;
                    } else {
                        activity.pageFactory.drawPage(activity.nextPageCanvas);
                    }
                } else {
                    try {
                        if (!activity.pageFactory.hasPrevPage())
                            return false;
                    } catch (Exception exception1) {
                        exception1.printStackTrace();
                    }
                    if (activity.pageFactory.isLastPage()) {
                        TextReadActivity.runTurnPageForward(activity);
                        activity.pageFactory.drawPage(activity.currentPageCanvas);
                        return false;
                    } else {
                        activity.pageFactory.drawPage(activity.nextPageCanvas);
                    }
                }
                // The widget animates from the current bitmap to the freshly drawn next bitmap.
                activity.pageWidget.setBitmaps(activity.currentPageBitmap, activity.nextPageBitmap);
            }
            // Move and up events skip the setup above and go straight to the widget.
            flag = activity.pageWidget.doTouchEvent(motionevent);
        }
        return flag;
    }
}
