/*
 * Builds a column of title, a five-star bar, comment field and button. A click submits the star
 * count and the comment under "pj". loadInfo empties only the comment, so the stars keep their
 * last setting.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * The rating tab (评价): one to five stars, a comment, and a button that sends them.
 */
public class Interaction_pj extends Interaction_base implements View.OnClickListener {
	RatingBar ratingBar;
	EditText commentEdit;

	public Interaction_pj(Context context, BookSubmitter submitter) {
		super(context, submitter);
		TextView titleView = new TextView(context);
		titleView.setText("给本书打分");
		addView(titleView, layoutParams);
		ratingBar = new RatingBar(context);
		ratingBar.setNumStars(5);
		// Whole-star steps and a starting value of five, so the bar opens at the top score.
		ratingBar.setStepSize(1.0F);
		ratingBar.setRating(5.0F);
		// Wrap-content width keeps the bar at the width of its stars instead of stretching it
		// across the row.
		addView(ratingBar, new LayoutParams(-2, -2));
		commentEdit = new EditText(context);
		addView(commentEdit, layoutParams);
		Button button = new Button(context);
		button.setText("评 价");
		button.setOnClickListener(this);
		addView(button, layoutParams);
	}

	public final void loadInfo() {
		commentEdit.setText("");
	}

	@Override
	public final void onClick(View view) {
		// The rating is truncated and raised to at least 1, which keeps the sent score in 1..5: a
		// bar dragged to zero still sends 1, and 3.0 sends 3.
		jsonSource.startLoading("pj", Math.max(1, (int) ratingBar.getRating()), commentEdit.getText().toString(), 0, 0, 0, "", 0, 0);
	}

	@Override
	public final void onSinaBound() {
	}

	@Override
	public final void onQqBindChanged(boolean bindSuccess) {
	}
}
