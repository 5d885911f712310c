package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;
import android.content.Intent;

final class ExtendMonthBagDialogListener
	implements DialogInterface.OnClickListener
{

	ExtendMonthBagDialogListener(RentDialogRunnable prompt)
	{
		owner = prompt;
	}

	/**
	 * Any button routed here opens the extend screen with the balance, the book, the bag count and
	 * the bag JSON of the rent screen.
	 */
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		Intent intent = new Intent(RentDialogRunnable.getActivity(owner), com.jaltelio.QDReader.ui.v3.ExtendMonthBagActivity.class);
		intent.putExtra("Balance", RentDialogRunnable.getActivity(owner).balance);
		intent.putExtra("QDBookId", RentDialogRunnable.getActivity(owner).bookId);
		intent.putExtra("CurrBagCnt", RentDialogRunnable.getActivity(owner).currentBagCount);
		if (RentDialogRunnable.getActivity(owner).userInfo != null)
			intent.putExtra("ExtendMonthBagJson", RentDialogRunnable.getActivity(owner).userInfo.toString());
		RentDialogRunnable.getActivity(owner).startActivity(intent);
	}

	final RentDialogRunnable owner;
}
