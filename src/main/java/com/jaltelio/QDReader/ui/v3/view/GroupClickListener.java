/*
 * Handles a tap on a volume header in BuyUnitView's list. The first tap on a volume whose UnitId
 * is not yet a key in activity.params shows a progress dialog and runs an InteractionFetchTask in
 * the background.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Opening a volume loads its chapters once; the list expands or collapses by itself.
 */
final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final BuyUnitView view;

	GroupClickListener(BuyUnitView view) {
		this.view = view;
	}

	static BuyUnitView getView(GroupClickListener listener) {
		return listener.view;
	}

	public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// With no volumes loaded there is nothing to fetch, so the tap is left to the list.
		if (view.activity.chapterIds == null || view.activity.chapterIds.length() <= 0) {
			return false;
		}
		final long unitId = view.activity.chapterIds.optJSONObject(groupPosition).optLong("UnitId", 0L);
		if (!view.activity.params.containsKey(unitId)) {
			view.progressDialog = ProgressDialog.show(view.activity, null, "正在提交，请稍候...\n" + view.activity.getRandomMotto(), true, true);
			view.activity.runInBackground(new InteractionFetchTask(this, unitId));
		}
		return false;
	}
}
