package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEnd implements Animation.AnimationListener {
    final BookListController outer;

    HideOnAnimationEnd(BookListController bookListController) {
        this.outer = bookListController;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Uses GONE rather than INVISIBLE, because PageChangeListener fades the bar back in
        // only when it sees GONE.
        this.outer.categoryScroll.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
