/*
 * Backs the store page's expandable list, reading all of its data from QDGameViewManage. There is
 * one group per child list, titled from the group titles. The group's "More" link sends the rank
 * of the group's first game to GameMoreActivity. Each child is a GameSummary row with one or two
 * game cells, and a click on a cell goes to GameItemClickListener.
 */
package com.jaltelio.QDReader.Game;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.model.GameItem;
import com.jaltelio.QDReader.Game.model.GameSummary;
import com.jaltelio.QDReader_C1460788.R;

import java.util.List;

/**
 * The store page's groups (newest, hottest), each a list of rows of two games.
 */
final class ExpandableAdapter extends BaseExpandableListAdapter {
	final QDGameViewManage view;

	ExpandableAdapter(QDGameViewManage view) {
		this.view = view;
	}

	/**
	 * Starts the target activity with the id stored as a string extra under the given key.
	 */
	final void startActivity(View v, Class target, String id, String key) {
		Intent intent = new Intent(v.getContext(), target);
		intent.putExtra(key, id);
		v.getContext().startActivity(intent);
	}

	@Override
	public int getGroupCount() {
		// The group count comes from the child lists, so the title list and the group lists must
		// have at least as many entries.
		return QDGameViewManage.getChildLists(view).size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((List) QDGameViewManage.getChildLists(view).get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return QDGameViewManage.getGroupTitles(view).get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((List) QDGameViewManage.getChildLists(view).get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, which is why hasStableIds is false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Every call inflates a new view; convertView is not reused.
		View group = QDGameViewManage.getInflater(view).inflate(R.layout.game_group_item, parent, false);
		((TextView) group.findViewById(R.id.groupTitle)).setText((String) getGroup(groupPosition));
		// "More" lists the group's rank page, the rank its games carry.
		final String rank = ((GameItem) ((List) QDGameViewManage.getGroupLists(view).get(groupPosition)).get(0)).getRank();
		group.findViewById(R.id.groupMore).setOnClickListener(v -> startActivity(v, GameMoreActivity.class, rank, "rank"));
		return group;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View row = QDGameViewManage.getInflater(view).inflate(R.layout.game_row_item, parent, false);
		GameSummary summary = (GameSummary) getChild(groupPosition, childPosition);
		// The left cell is always filled; only the right one may be empty.
		bindCell(row.findViewById(R.id.leftLayout), (ImageView) row.findViewById(R.id.leftImg), (TextView) row.findViewById(R.id.leftName),
				summary.getLeftGameName(), summary.getLeftImageUrl(), summary);
		// INVISIBLE keeps the empty right cell's space, so the left cell stays the same width as
		// on full rows.
		if (summary.getRightGameId() == null) {
			row.findViewById(R.id.rightLayout).setVisibility(View.INVISIBLE);
		} else {
			// This copy puts the right game's id in the left slot, because the click listener is
			// handed a GameSummary and getGameId returns the left id. Its name and image fields
			// stay unset.
			GameSummary right = new GameSummary();
			right.setLeftGameId(summary.getRightGameId());
			bindCell(row.findViewById(R.id.rightLayout), (ImageView) row.findViewById(R.id.rightImg), (TextView) row.findViewById(R.id.rightName),
					summary.getRightGameName(), summary.getRightImageUrl(), right);
		}
		return row;
	}

	private void bindCell(View cell, ImageView image, TextView name, String gameName, String imageUrl, GameSummary game) {
		name.setText(gameName);
		QDGameViewManage.getImageLoader(view).display(imageUrl, image);
		cell.setOnClickListener(new GameItemClickListener(this, game));
	}
}
