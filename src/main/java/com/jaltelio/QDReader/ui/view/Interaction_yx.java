/*
 * Builds a column of title, text field and button. A click submits the typed words under "yx" with
 * a fixed count of 1. loadInfo empties the field, and the binding callbacks do nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The impression tab (印象): a few words on the book and a button that sends them.
 */
public class Interaction_yx extends Interaction_base implements View.OnClickListener {
	EditText messageEdit;

	public Interaction_yx(Context context, BookSubmitter submitter) {
		super(context, submitter);
		TextView titleView = new TextView(context);
		titleView.setText("写下你对本书的印象");
		addView(titleView, layoutParams);
		messageEdit = new EditText(context);
		addView(messageEdit, layoutParams);
		Button button = new Button(context);
		button.setText("提 交");
		button.setOnClickListener(this);
		addView(button, layoutParams);
	}

	public final void loadInfo() {
		messageEdit.setText("");
	}

	@Override
	public final void onClick(View view) {
		// The words go as typed, and an empty field is not caught here.
		jsonSource.startLoading("yx", 1, messageEdit.getText().toString(), 0, 0, 0, "", 0, 0);
	}

	@Override
	public final void onSinaBound() {
	}

	@Override
	public final void onQqBindChanged(boolean bindSuccess) {
	}
}
