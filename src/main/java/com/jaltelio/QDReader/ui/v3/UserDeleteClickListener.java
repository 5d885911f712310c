package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.model.UserInfo;

/**
 * Deletes the user bound to its row through the activity's data access, refreshes the list and shows a confirmation toast.
 */
final class UserDeleteClickListener implements View.OnClickListener {
    final UserListAdapter adapter;
    private final UserInfo item;

    UserDeleteClickListener(UserListAdapter adapter, UserInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The delete uses the userId captured when the row was bound.
        UserListAdapter.getActivity(adapter).getDataAccess().deleteUser(item.userId);
        UserListAdapter.getActivity(adapter).updateView();
        UserListAdapter.getActivity(adapter).toastHelper
                .show(UserListAdapter.getActivity(adapter), "删除成功", Toast.LENGTH_SHORT);
    }
}
