/*
 * On a button click, starts a refresh of the drop-down list unless one is already in progress, so
 * clicks during a refresh are ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

//刷新按钮
final class RefreshClickListener implements View.OnClickListener {
	final DropDownToRefreshListView listView;

    private RefreshClickListener(DropDownToRefreshListView listView) {
        this.listView = listView;
    }

    RefreshClickListener(DropDownToRefreshListView listView, byte b) {
        this(listView);
    }

	@Override
		public final void onClick(View v) {
			if (DropDownToRefreshListView.getState(listView) != RefreshState.REFRESHING) {
				listView.startRefresh();
			}
		}
	}
