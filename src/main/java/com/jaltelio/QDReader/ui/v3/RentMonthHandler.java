package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Handles rent request results.
 */
final class RentMonthHandler extends Handler {
	final RentMonthActivity activity;

	RentMonthHandler( RentMonthActivity rentmonthactivity ) {
		super();
		activity = rentmonthactivity;
	}

	@Override
	public final void handleMessage( Message message ) {
		switch ( message.what ) {
		default:
			break;
		case 1:
			// For what 1, a non-negative arg1 goes on to rent the selected units with action type
			// 2; a negative one shows the error text.
			if ( message.arg1 >= 0 ) {
				// the bag just bought adds its units to the ones available
				activity.availableBag += ( (org.json.JSONObject) RentMonthActivity.getCheckedItem( activity ) ).optInt( "Amount", 0 );
				StringBuffer stringbuffer = RentMonthActivity
						.buildSelectedUnits( activity );
				if ( stringbuffer != null )
					RentMonthActivity.submitRentWithUnits(
							activity, 2, stringbuffer.toString() );
			} else if ( message.obj != null )
				activity.showMessage( message.obj.toString(), 0 );
			break;
		case 2:
		case 3:
			// The progress dialog is closed whether or not the rent succeeded; what 3 is a check
			// that failed before the rent was asked.
			if ( activity.progressDialog != null
					&& activity.progressDialog.isShowing() )
				activity.progressDialog.dismiss();
			if ( message.arg1 >= 0 ) {
				ArrayList arraylist = (ArrayList) message.obj;
				activity.startDownload( arraylist );
				// Zero or fewer unrented units means every unit was rented.
				if ( activity.unpurchasedCount <= 0 )
					activity.showMessage( "分册租赁成功,请在有效期内阅读",
							activity.unpurchasedCount );
				else
					activity.showMessage( "成功租赁" + activity.purchasedCount
							+ "册,另有" + activity.unpurchasedCount
							+ "册因没有足够的月租包未租赁成功,请先购买月租包",
							activity.unpurchasedCount );
			} else if ( message.obj != null )
				activity.showMessage( message.obj.toString(), 0 );
			break;
		}
	}
}
