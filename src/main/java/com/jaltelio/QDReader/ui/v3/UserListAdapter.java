/*
 * Builds user rows from activity.users by position. Views are reused through a UserViewHolder kept
 * in the row's tag, and getView sets the visibility, label and color of each row.
 */
package com.jaltelio.QDReader.ui.v3;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jaltelio.QDReader.model.UserInfo;
import com.jaltelio.QDReader_C1460788.R;

/**
 * Lists the users of UserActivity. The row whose id matches userManager.getQDUserId() is drawn
 * differently from the others.
 */
public final class UserListAdapter extends BaseAdapter {
    final UserActivity activity;

    /**
     * Lets UserDeleteClickListener and UserItemClickListener reach the activity through the
     * adapter they hold.
     */
    static UserActivity getActivity(UserListAdapter adapter) {
        return adapter.activity;
    }

    public UserListAdapter(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.users.size();
    }

    @Override
    public final Object getItem(int position) {
        // Rows read their data from activity.users in getView, so getItem returns null and
        // getItemId returns 0 for every position.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        // A new row is inflated only when no recycled view is offered; a recycled row's holder is
        // taken from its tag.
        if (convertView == null) {
            holder = new UserViewHolder(activity);
            convertView = LayoutInflater.from(activity).inflate(R.layout.user_item, null);
            holder.deleteButton = (Button) convertView.findViewById(R.id.user_delete);
            holder.goView = (TextView) convertView.findViewById(R.id.user_go);
            holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        UserInfo user = (UserInfo) activity.users.get(position);
        holder.nameView.setText(user.userName);
        // The current-user check runs first, so in edit mode the current user's row still has no
        // delete button.
        if (activity.app.getQDUserId() == user.userId) {
            holder.goView.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
            // The label is cleared here because a recycled row may still show the switch text from
            // another user.
            holder.goView.setText("");
            holder.nameView.setTextColor(Color.BLACK);
        } else if (activity.editMode) {
            holder.goView.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            // In edit mode the label is hidden and its old text is left as it is.
            holder.nameView.setTextColor(0xff999999);
        } else {
            holder.goView.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.goView.setText("[点击切换]");
            holder.nameView.setTextColor(0xff999999);
        }
        // Listeners are replaced on every bind so that a recycled row acts on its new user. For
        // example, a view that showed position 2 and now shows position 0 deletes or switches the
        // user at position 0.
        holder.deleteButton.setOnClickListener(new UserDeleteClickListener(this, user));
        convertView.setOnClickListener(new UserItemClickListener(this, user));
        return convertView;
    }
}
