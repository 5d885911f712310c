/*
 * Stores a picked colour as a decimal string, under the font colour setting or the background
 * colour setting depending on the flag given at construction.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.dialog.ColorPickerListener;

final class ReadStyleColorCallback implements ColorPickerListener {
	final ReadStyleActivity activity;
	private final boolean isFontColor;

	ReadStyleColorCallback( ReadStyleActivity readstyleactivity,
			boolean flag ) {
		activity = readstyleactivity;
		isFontColor = flag;
	}

	@Override
	public final void onColorSelected( int i ) {
		// Colour ints with the top bit set are negative and are stored with their sign, for
		// example -16777216 for opaque black.
		if ( isFontColor )
			activity.getDataAccess().putString( "SettingFontColor",
					String.valueOf( i ) );
		else {
			activity.getDataAccess().putString( "SettingBackColor",
					String.valueOf( i ) );
			// A plain background colour replaces any background image
			activity.getDataAccess().putString( "SettingBackImage",
					"-999" );
		}
	}
}
