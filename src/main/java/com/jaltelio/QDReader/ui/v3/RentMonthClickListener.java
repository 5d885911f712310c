/*
 * Handles the rent screen's cancel and confirm buttons. Cancel closes the activity. When
 * rentBothFlag is set, confirm opens the charge screen for a result; otherwise it submits a rent
 * for the checked item. A RentBagItem rents the selected units directly. A JSON bag item is
 * submitted with its TypeId and action type 2 when it extends a bag, or 1 otherwise.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

final class RentMonthClickListener implements View.OnClickListener {
	final RentMonthActivity activity;

	RentMonthClickListener( RentMonthActivity rentmonthactivity ) {
		activity = rentmonthactivity;
	}

	@Override
	public final void onClick( View view ) {
		if ( view.getId() == R.id.rent_cancel_btn )
			activity.finish();
		else if ( view.getId() == R.id.rent_ok_btn )
			if ( activity.rentBothFlag ) {
				Intent intent = new Intent( activity, ChargeMainActivity.class );
				intent.putExtra( "Source", "BuyChapter" );
				// 114 is the request code that the charge screen's result comes back with.
				activity.startActivityForResult( intent, 114 );
			} else {
				Object obj = RentMonthActivity.getCheckedItem( activity );
				// The day-rent item rents all the selected units with action type 1, paid from the balance.
				if ( obj instanceof RentBagItem )
					RentMonthActivity.submitRentWithUnits( activity,
							1, activity.selectedUnits );
				else {
					JSONObject jsonobject = (JSONObject) obj;
					// Casting null succeeds, so this check after the cast still keeps a missing
					// checked item from being read.
					if ( obj != null ) {
						int i = jsonobject.optInt( "TypeId", 0 );
						// Items with "AddAmount" extend an existing bag
						int j;
						if ( jsonobject.has( "AddAmount" ) )
							j = 2;
						else
							j = 1;
						String s = (new StringBuilder( "ActionType:" )).append( j )
								.toString();
						// A missing TypeId reads as 0, and then nothing is submitted.
						if ( i != 0 )
							RentMonthActivity.submitRent( activity,
									j, i );
					}
				}
			}
	}
}
