/*
 * Holds a user row's delete button, label and name views so getView can find them through the
 * row's tag.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.Button;
import android.widget.TextView;

public final class UserViewHolder {
    Button deleteButton;
    TextView goView;
    TextView nameView;
    final UserActivity activity;

    public UserViewHolder(UserActivity activity) {
        this.activity = activity;
    }
}
