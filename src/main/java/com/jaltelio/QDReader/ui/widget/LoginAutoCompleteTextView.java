package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The login popup's account field; its adapter completes e-mail domains.
 */
public class LoginAutoCompleteTextView extends AutoCompleteTextView {
	public LoginAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
