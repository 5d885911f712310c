/*
 * Reacts to ViewPager scrolling. It shows the category bar when dragging starts and schedules a
 * fade-out two seconds after the pager settles or goes idle. It keeps the category tabs in step on
 * every scroll frame. On page selection it notifies the optional callback and then refreshes the
 * current view.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;
import android.view.View;

final class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final BookListController outer;

    PageChangeListener(BookListController bookListController) {
        this.outer = bookListController;
    }

    // scroll state changed: 0 idle, 1 dragging, 2 settling
    @Override
    public final void onPageScrollStateChanged(int i) {
        String str = "onPageScrollStateChanged:" + i;
        // Idle or settling schedules animationStarter after 2000 ms. The what value of 1 lets
        // hasMessages(1) stop a second one from being queued.
        if (i == 0) {
            if (!this.outer.handler.hasMessages(1)) {
                Message obtain = Message.obtain(this.outer.handler, this.outer.animationStarter);
                obtain.what = 1;
                this.outer.handler.sendMessageDelayed(obtain, 2000);
            }
        } else if (i == 1) {
            // Dragging cancels any pending fade-out, so the bar stays visible for the whole drag.
            this.outer.handler.removeCallbacks(this.outer.animationStarter);
            if (this.outer.categoryScroll.getVisibility() == View.GONE) {
                this.outer.categoryScroll.setVisibility(View.VISIBLE);
                this.outer.categoryScroll.startAnimation(this.outer.fadeInAnim);
            }
        } else if (i == 2 && !this.outer.handler.hasMessages(1)) {
            Message obtain2 = Message.obtain(this.outer.handler, this.outer.animationStarter);
            obtain2.what = 1;
            this.outer.handler.sendMessageDelayed(obtain2, 2000);
        }
    }

    // page scrolled
    @Override
    public final void onPageScrolled(int i, float f, int pixels) {
        this.outer.updateCategoryTabs();
    }

    // page selected
    @Override
    public final void onPageSelected(int i) {
        if (this.outer.callback != null) {
            this.outer.callback.onPositionChanged(i);
        }
        this.outer.refreshCurrentView();
    }
}
