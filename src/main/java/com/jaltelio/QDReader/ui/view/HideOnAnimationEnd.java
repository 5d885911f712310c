package com.jaltelio.QDReader.ui.view;

import android.view.animation.Animation;

final class HideOnAnimationEnd implements Animation.AnimationListener {
    final BookListController outer;

    HideOnAnimationEnd(BookListController bookListController) {
        this.outer = bookListController;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Uses GONE (8) rather than INVISIBLE, because PageChangeListener fades the bar back in
        // only when it sees GONE.
        this.outer.categoryScroll.setVisibility(8);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
