/*
 * Reacts to item selection in an adapter view by starting a new thread that runs a
 * SelectionRunnable with the chosen position. The very first selection event only sets the
 * initialized flag and starts nothing.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

final class BannerSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
    /**
     * False until the first onItemSelected call, then true for good.
     */
    private boolean initialized;

    static FindView getOuter(BannerSelectedListener listener) {
        return listener.outer;
    }

    BannerSelectedListener(FindView findview) {
        this.outer = findview;
        initialized = false;
    }

    final FindView outer;

    // The first selection comes from the initial layout and is skipped.
    @Override
    public final void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
        if (initialized)
            (new Thread(new SelectionRunnable(this, i))).start();
        initialized = true;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterview) {
    }
}
