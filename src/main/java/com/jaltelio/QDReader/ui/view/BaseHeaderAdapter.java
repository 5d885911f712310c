package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a list grouped into sections (GroupListView). While grouped, the first row of each
 * group shows its group title; the list draws the title of the group on top pinned.
 */
public abstract class BaseHeaderAdapter extends BaseAdapter {
	public boolean grouped;

	public abstract View getView(int position, View convertView);

	public abstract int getGroupIndex(int position);

	protected abstract void updateGroupHeader(View view, int position, boolean showGroup);

	// Draws the pinned title for the group of position with the given alpha (0-255).
	public abstract void applyHeaderAlpha(View headerView, int position, int alpha);

	public abstract int getPositionForGroup(int groupIndex);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = getView(position, convertView);
		if (view != null) {
			boolean first = position == 0 || getGroupIndex(position - 1) != getGroupIndex(position);
			updateGroupHeader(view, position, grouped && first);
		}
		return view;
	}
}
