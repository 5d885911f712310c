/*
 * Builds a column of title, amount spinner, message field and button. A click turns the spinner's
 * selected entry into the amount and submits it with the message under "ds". loadInfo empties only
 * the message, and the binding callbacks do nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltelio.QDReader_C1460788.R;

/**
 * The tip tab (打赏): an amount from the spinner, a message, and a button that sends the tip.
 */
public class Interaction_ds extends Interaction_base implements View.OnClickListener {
	Spinner amountSpinner;
	EditText messageEdit;

	public Interaction_ds(Context context, BookSubmitter submitter) {
		super(context, submitter);
		TextView titleView = new TextView(context);
		titleView.setText("打赏作者（书币）");
		addView(titleView, layoutParams);
		amountSpinner = new Spinner(context);
		// The options come from a string array resource through createAdapter, so each entry must
		// read as a whole number for onClick to parse it.
		amountSpinner.setAdapter(createAdapter(R.array.interaction_ds));
		addView(amountSpinner, layoutParams);
		messageEdit = new EditText(context);
		addView(messageEdit, layoutParams);
		Button button = new Button(context);
		button.setText("打 赏");
		button.setOnClickListener(this);
		addView(button, layoutParams);
	}

	public final void loadInfo() {
		messageEdit.setText("");
	}

	@Override
	public final void onClick(View view) {
		// parseInt throws NumberFormatException when the selected text is not a plain integer, or
		// when nothing is selected, because String.valueOf(null) yields "null".
		int amount = Integer.parseInt(String.valueOf(amountSpinner.getSelectedItem()));
		jsonSource.startLoading("ds", amount, messageEdit.getText().toString(), 0, 0, 0, "", 0, 0);
	}

	@Override
	public final void onSinaBound() {
	}

	@Override
	public final void onQqBindChanged(boolean bindSuccess) {
	}
}
