/*
 * Routes clicks in a BuyUnitView: both charge controls open ChargeMainActivity with Source set to
 * "BuyChapter", the buy button hands off to BuyUnitView.confirmBuy, and other ids are ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader_C1460788.R;

final class BuyUnitClickListener implements View.OnClickListener
{

	final BuyUnitView owner;

	BuyUnitClickListener(BuyUnitView buyunitview)
	{
	    owner = buyunitview;
	}

	@Override
	public final void onClick(View view)
	{
	    if (view.getId() == R.id.btnCharge || view.getId() == R.id.txtCharge)
	    {
	        Intent intent = new Intent(owner.activity, ChargeMainActivity.class);
	        intent.putExtra("Source", "BuyChapter");
	        owner.activity.startActivity(intent);
	        return;
	    }
	    if (view.getId() == R.id.btnBuyChapter)
	    {
	        BuyUnitView.confirmBuy(owner);
	        return;
	    }
	}
}
