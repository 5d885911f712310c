/*
 * Dialog button listener for the reading-style screen whose onClick has an empty body, so a click
 * runs no code of its own.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ReadStyleDialogClickListener
	implements DialogInterface.OnClickListener
{

	ReadStyleDialogClickListener(ReadStyleActivity readStyleActivity)
	{
		activity = readStyleActivity;
	}

	public final void onClick(DialogInterface dialogInterface, int paramInt)
	{
	}

	final ReadStyleActivity activity;
}
