/*
 * Routes clicks on the reading-style screen by view id. Font size, background, background colour,
 * font colour, font and line spacing each open their dialog or picker, and the back button closes
 * the screen. Unknown ids are ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class ReadStyleClickListener
	implements View.OnClickListener
{

	ReadStyleClickListener(ReadStyleActivity readStyleActivity)
	{
		activity = readStyleActivity;
	}

	public final void onClick(View paramView)
	{
		if (paramView.getId() == R.id.font_size){
			ReadStyleActivity.openFontSizeDialog(activity);
		}else if (paramView.getId() == R.id.bg){
			// The ids passed to showDialog, 2 for background and 0 for line spacing, must match
			// those the activity handles when it creates dialogs.
			activity.showDialog(2);
			
		}else if (paramView.getId() == R.id.bg_color){
			// The flag picks the colour target: false means background and true means font.
			activity.showColorPicker(false);
			
		}else if (paramView.getId() == R.id.font_color){
			activity.showColorPicker(true);
			
		}else if (paramView.getId() == R.id.font_set){
			activity.showFontPicker();
			
		}else if (paramView.getId() == R.id.line_spacing){
			activity.showDialog(0);
			
		}else if (paramView.getId() == R.id.btnBack){
			activity.finish();
			
		}
		
	}

	final ReadStyleActivity activity;
}
