package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

/**
 * Buttons of the feedback form: back closes it, submit sends the feedback.
 */
final class FeedBackClickListener implements View.OnClickListener {
	final FeedBackActivity activity;

	FeedBackClickListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.btnSubmitFeedBack) {
			FeedBackActivity.submitFeedback(activity);
		} else {
			activity.finish();
		}
	}
}
