package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.ActionDialog;

/**
 * Content of the prompt for a chapter that must be bought before it can be read: 购买 goes on to
 * the purchase, 取消 closes it.
 */
public final class ChapterBuyDialogView extends LinearLayout implements View.OnClickListener {
	ActionDialog listener;
	private final TextView okButton;

	public ChapterBuyDialogView(Context context, int chapterId, int qdBookId) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		setPadding(30, 30, 30, 30);
		TextView message = new TextView(context);
		message.setText("本章为VIP章节，需要购买后才能阅读。");
		message.setTextColor(Color.BLACK);
		message.setTextSize(18);
		addView(message);
		LinearLayout buttons = new LinearLayout(context);
		okButton = button(context, "购买", buttons);
		button(context, "取消", buttons);
		addView(buttons);
	}

	private TextView button(Context context, String text, LinearLayout buttons) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextSize(18);
		button.setTextColor(0xFF1E6BC8);
		button.setGravity(Gravity.CENTER);
		button.setPadding(0, 30, 0, 10);
		button.setOnClickListener(this);
		buttons.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	public final void setListener(ActionDialog listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View view) {
		if (listener == null)
			return;
		if (view == okButton)
			listener.onOk();
		else
			listener.onCancel();
	}
}
