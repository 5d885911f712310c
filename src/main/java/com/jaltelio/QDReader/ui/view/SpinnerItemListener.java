/*
 * Item-selection listener for a ChannelView: each selection after the first starts a new thread
 * running DelayedUiRunnable with the chosen position.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    final ChannelView owner;
    private boolean initialized;

    /**
     * Static accessor to owner for code that holds only this listener.
     */
    static ChannelView getOwner(SpinnerItemListener listener) {
        return listener.owner;
    }

    SpinnerItemListener(ChannelView paramChannelView) {
        this.owner = paramChannelView;
        this.initialized = false;
    }

    // The first selection callback is ignored; later ones start the work on a new thread.
    @Override
    public final void onItemSelected(AdapterView<?> parent, View paramView, int position, long paramLong) {
        if (this.initialized) {
            new Thread(new DelayedUiRunnable(this, position)).start();
        }
        this.initialized = true;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
