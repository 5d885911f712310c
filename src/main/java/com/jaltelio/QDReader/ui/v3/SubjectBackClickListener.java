/*
 * Finishes the SubjectActivity on any click, whatever view was clicked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class SubjectBackClickListener implements View.OnClickListener {
    final SubjectActivity activity;

    SubjectBackClickListener(SubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
