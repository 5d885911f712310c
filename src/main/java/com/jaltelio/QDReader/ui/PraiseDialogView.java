/*
 * Builds the praise prompt inside a TextReadActivity by inflating its layout and wiring its
 * controls. The checkbox goes to PraiseCheckedListener, and cancel, ok and help share one
 * PraiseClickListener. Callers pass an ActionDialog through setListener to receive the cancel and
 * ok choices.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C1460788.R;

public final class PraiseDialogView extends LinearLayout {
	TextReadActivity activity;
	public LinearLayout view;
	LinearLayout.LayoutParams params;
	LayoutInflater inflater;
	TextView praiseText;
	CheckBox checkBox;
	TextView cancelButton; 
	ImageView helpButton;
	LinearLayout okButton;
	ActionDialog listener;

	public PraiseDialogView(Context context){
		super(context);
		// The context must be a TextReadActivity. Both listeners reach its data access, toast
		// helper and startActivity through this field.
		this.activity = (TextReadActivity) context;
		inflater = LayoutInflater.from(activity);
		view = (LinearLayout)inflater.inflate(R.layout.praise_dialog_layout, null);
	    params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.addView(view, params);
		praiseText = (TextView) view.findViewById(R.id.notification_praise);
		checkBox = (CheckBox) view.findViewById(R.id.praise_dialog_checkbox);
		cancelButton = (TextView)view.findViewById(R.id.praise_dialog_cancel_btn);
		helpButton = (ImageView)view.findViewById(R.id.praise_dialog_help_btn);
		okButton = (LinearLayout)view.findViewById(R.id.praise_dialog_ok_btn);
		
		checkBox.setOnCheckedChangeListener(new PraiseCheckedListener(this));
		
		cancelButton.setOnClickListener(clickListener);
		okButton.setOnClickListener(clickListener);
		helpButton.setOnClickListener(clickListener);
	}
	
	/**
	 * This initializer runs before the constructor body, so the constructor can attach
	 * clickListener to the buttons.
	 */
	private OnClickListener clickListener = new PraiseClickListener(this);
	
	public final void setListener(ActionDialog listener) {
		this.listener = listener;
	}
}
