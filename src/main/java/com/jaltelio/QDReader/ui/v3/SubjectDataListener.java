/*
 * Passes loaded JSON to the subject view first and then to the activity's bindData, both receiving
 * the same object.
 */
package com.jaltelio.QDReader.ui.v3;

import org.json.JSONObject;

import com.jaltelio.QDReader.ui.view.DataLoadListener;

final class SubjectDataListener implements DataLoadListener {
    final SubjectActivity activity;

    SubjectDataListener(SubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataLoaded(JSONObject object) {
        activity.subjectView.onDataLoaded(object);
        SubjectActivity.bindData(activity, object);
    }
}
