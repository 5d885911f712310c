/*
 * Builds a column of title, message field and button. A click sends the typed message through the
 * shared submitter under the key "cg" with a count of 1. loadInfo only empties the field, and the
 * two binding callbacks do nothing, so account changes leave this tab as it is.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The urge-update tab (催更): a message to the author and a button that sends it.
 */
public class Interaction_cg extends Interaction_base implements View.OnClickListener {
	EditText messageEdit;

	public Interaction_cg(Context context, BookSubmitter submitter) {
		super(context, submitter);
		TextView titleView = new TextView(context);
		titleView.setText("作者大大，快更新吧！");
		addView(titleView, layoutParams);
		messageEdit = new EditText(context);
		addView(messageEdit, layoutParams);
		Button button = new Button(context);
		button.setText("催 更");
		button.setOnClickListener(this);
		addView(button, layoutParams);
	}

	public final void loadInfo() {
		messageEdit.setText("");
	}

	@Override
	public final void onClick(View view) {
		// The text is read when the button is clicked, and an empty message is passed on as it is,
		// with no check here.
		jsonSource.startLoading("cg", 1, messageEdit.getText().toString(), 0, 0, 0, "", 0, 0);
	}

	@Override
	public final void onSinaBound() {
	}

	@Override
	public final void onQqBindChanged(boolean bindSuccess) {
	}
}
