/*
 * Reacts to the end of a notice dialog's animation by hiding its background, content, button bar
 * and footer views. If the dialog still has a pendingCallback, it posts a HideViewRunnable to the
 * root view, so that work runs after this callback returns rather than during it.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
    final NoticeDialog dialog;

    // Gives access to the dialog this listener belongs to
    static NoticeDialog dialogOf(AnimationEndListener listener) {
        return listener.dialog;
    }

    AnimationEndListener(NoticeDialog noticeDialog) {
        this.dialog = noticeDialog;
    }

    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {
        NoticeDialog noticeDialog = dialog;
        noticeDialog.backgroundView.setVisibility(View.GONE);
        noticeDialog.contentView.setVisibility(View.GONE);
        noticeDialog.buttonBar.setVisibility(View.GONE);
        noticeDialog.footerView.setVisibility(View.GONE);
        if (noticeDialog.pendingCallback != null) {
            // Posting to the root view queues the runnable on the UI thread's message loop; with
            // no pending callback nothing is queued.
            noticeDialog.rootView.post(new HideViewRunnable(this));
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
}
