package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;
import android.content.Intent;

final class ExtendMonthBagDialogListener
	implements DialogInterface.OnClickListener
{

	ExtendMonthBagDialogListener(ExtendMonthBagPrompt prompt)
	{
		owner = prompt;
	}

	/**
	 * Any button routed here opens the extend screen; the current balance is passed as the Balance
	 * extra.
	 */
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		Intent intent = new Intent(ExtendMonthBagPrompt.getActivity(owner), com.jaltelio.QDReader.ui.v3.ExtendMonthBagActivity.class);
		intent.putExtra("Balance", ExtendMonthBagPrompt.getActivity(owner).balance);
		ExtendMonthBagPrompt.getActivity(owner).startActivity(intent);
	}

	final ExtendMonthBagPrompt owner;
}
