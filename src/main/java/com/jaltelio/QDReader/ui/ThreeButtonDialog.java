/*
 * An alert dialog that holds a ThreeButtonLayout, built from a DialogCallback and the type, above
 * three buttons labelled OK, Reset and Cancel. The static getters expose type, content and data to
 * the helper listeners, and each listener is given this dialog.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.dialog.ColorPickerListener;

public final class ThreeButtonDialog extends AlertDialog{
	private Context       context;
	private ColorPickerListener data;
	private ThreeButtonLayout content;
	private int type;
	
	static int getType(ThreeButtonDialog dialog) {
		return dialog.type;
	}
	
	static ThreeButtonLayout getContent(ThreeButtonDialog dialog) {
		return dialog.content;
	}
	
	static ColorPickerListener getData(ThreeButtonDialog dialog) {
		return dialog.data;
	}
	
	public ThreeButtonDialog(Context context, ColorPickerListener data1,int type) {
		super(context);
		this.context = context;
		this.data = data1;
		this.type = type;
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		DialogCallback callback = new DialogCallback(this);
		
		LinearLayout linearlayout = new LinearLayout(this.context);
		linearlayout.setPadding(5, 5, 5, 5);
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		
		// -2 is WRAP_CONTENT for both width and height, and the layout is centred by the gravity
		// set next.
		LinearLayout.LayoutParams linearlayoutisdp = new LinearLayout.LayoutParams(-2, -2);
		linearlayoutisdp.gravity = Gravity.CENTER;
		
		// content is assigned only here, so getContent returns null until onCreate has run.
		content = new ThreeButtonLayout(this.context, callback,type);
		
		content.setLayoutParams(linearlayoutisdp);
		linearlayout.addView(content);
		setView(linearlayout);
		setButton("确定", new OkListener(this));
		setButton2("重置", new ResetListener(this));
		setButton3("取消", new CancelListener(this));
		// The view and buttons are set before super.onCreate because AlertDialog builds its window
		// content from them there.
		super.onCreate(savedInstanceState);
	}
	
}
