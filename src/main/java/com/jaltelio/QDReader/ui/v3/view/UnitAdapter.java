/*
 * The groups are the unit objects in the activity's chapterIds array. Each group's children come
 * from the activity's params map, keyed by that unit's UnitId. A unit with no entry in the map
 * shows zero children until its chapters are stored. Rows are inflated from the buy-unit layouts
 * through the view's inflater, and convertView is reused when it is given. Each check box reports
 * to the view's shared checkListener, and the box's tag carries its group position.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The book's volumes with their buy prices, each opening to its chapters once they are loaded.
 */
final class UnitAdapter extends BaseExpandableListAdapter {
	final BuyUnitView view;

	UnitAdapter(BuyUnitView view, byte unused) {
		this.view = view;
	}

	/**
	 * Looks up the unit's UnitId, using 0 when it is absent, and casts the map value to JSONArray.
	 * A null result means the chapters have not been loaded.
	 */
	private JSONArray chaptersOf(int groupPosition) {
		return (JSONArray) view.activity.params.get(view.activity.chapterIds.optJSONObject(groupPosition).optLong("UnitId", 0L));
	}

	public final int getGroupCount() {
		// Before the unit list arrives, chapterIds is null and the list is empty.
		return view.activity.chapterIds == null ? 0 : view.activity.chapterIds.length();
	}

	public final int getChildrenCount(int groupPosition) {
		JSONArray chapters = chaptersOf(groupPosition);
		return chapters == null ? 0 : chapters.length();
	}

	public final Object getGroup(int groupPosition) {
		return view.activity.chapterIds.optJSONObject(groupPosition);
	}

	public final Object getChild(int groupPosition, int childPosition) {
		return chaptersOf(groupPosition).optJSONObject(childPosition);
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * The ids are plain positions, which shift when the data changes, so they are reported as not
	 * stable.
	 */
	public final boolean hasStableIds() {
		return false;
	}

	/**
	 * Chapters are only displayed. Choosing happens at the unit level, through the check box.
	 */
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : view.inflater.inflate(R.layout.buy_unit_item, null);
		// In the info line the word count is divided by 10000 as a long. For example, WordsCount
		// 123456 shows as 12万字, and a missing count shows 0.
		JSONObject unit = view.activity.chapterIds.optJSONObject(groupPosition);
		((TextView) row.findViewById(R.id.txtUnitName)).setText(unit.optString("UnitName"));
		((TextView) row.findViewById(R.id.txtUnitInfo)).setText("(共" + unit.optInt("ChapterCount") + "章/"
				+ unit.optLong("WordsCount") / 10000L + "万字/" + unit.optInt("PriceBuy") + "点)");
		((ImageView) row.findViewById(R.id.imgUnitArrow)).setImageResource(isExpanded ? R.drawable.unit_arrow_down : R.drawable.unit_arrow_up);
		CheckBox checkBox = (CheckBox) row.findViewById(R.id.cbxBatchSelect);
		TextView status = (TextView) row.findViewById(R.id.txtStatus);
		// The listener is removed before setChecked, so restoring a recycled row's state does not
		// fire it as if the user had toggled the box. The listener is set again afterwards.
		checkBox.setOnCheckedChangeListener(null);
		// Only IsChecked equal to 1 shows as checked. A missing value or any other value shows
		// unchecked.
		checkBox.setChecked(unit.optInt("IsChecked") == 1);
		// The group position lets the shared listener find which unit was toggled.
		checkBox.setTag(Integer.valueOf(groupPosition));
		checkBox.setOnCheckedChangeListener(view.checkListener);
		// BuyType 2 means the unit is already bought. The box is hidden but keeps its space
		// (INVISIBLE), and the bought label shows instead.
		boolean bought = unit.optInt("BuyType") == 2;
		checkBox.setVisibility(bought ? View.INVISIBLE : View.VISIBLE);
		status.setVisibility(bought ? View.VISIBLE : View.GONE);
		status.setText("已买");
		return row;
	}

	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// A child row exists only when chaptersOf returned a non-empty array, so the lookup below
		// finds the chapter.
		View row = convertView != null ? convertView : view.inflater.inflate(R.layout.buy_unit_child_item, null);
		((TextView) row.findViewById(R.id.txtChapterName)).setText(chaptersOf(groupPosition).optJSONObject(childPosition).optString("ChapterName"));
		return row;
	}
}
