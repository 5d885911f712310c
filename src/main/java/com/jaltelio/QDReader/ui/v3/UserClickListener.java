/*
 * Handles the user screen's buttons: back finishes, edit toggles editMode and redraws, and the add
 * button calls addUser.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class UserClickListener implements View.OnClickListener {
    final UserActivity activity;

    UserClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            activity.finish();
        } else if (view.getId() == R.id.btnEdit) {
            activity.editMode = !activity.editMode;
            // The redraw makes UserListAdapter swap each row other than the current user's between
            // its delete button and its switch label.
            activity.updateView();
        } else if (view.getId() == R.id.user_btn) {
            activity.addUser();
        }
    }
}
