package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.model.UserInfo;

final class UserItemClickListener implements View.OnClickListener {
    final UserListAdapter adapter;
    private final UserInfo item;

    UserItemClickListener(UserListAdapter adapter, UserInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // A click on the row of the user matching getQDUserId() does nothing; any other row calls
        // switchUser.
        if (item.userId != UserListAdapter.getActivity(adapter).app.getQDUserId()) {
            UserListAdapter.getActivity(adapter).switchUser();
        }
    }
}
