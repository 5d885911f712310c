/*
 * Runnable that, when run, starts the controller's fade-out animation on its category scroll bar.
 */
package com.jaltelio.QDReader.ui.view;

final class AnimationStarter implements Runnable {
    final BookListController outer;

    AnimationStarter(BookListController bookListController) {
        this.outer = bookListController;
    }

    @Override
    public final void run() {
        this.outer.categoryScroll.startAnimation(this.outer.fadeOutAnim);
    }
}
