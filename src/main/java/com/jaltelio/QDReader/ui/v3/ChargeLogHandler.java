/*
 * Handles charge-log load results on the handler's looper. Messages other than what 1 are ignored.
 * A result with arg1 -1 shows a failure toast. Otherwise the JSONArray payload is appended to the
 * activity's accumulated log array, and then the list is shown and refreshed.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;

final class ChargeLogHandler extends Handler {
	final BookStore_UserCenter_ChargeLogActivity activity;

	ChargeLogHandler( BookStore_UserCenter_ChargeLogActivity bookstore_usercenter_chargelogactivity ) {
		super();
		activity = bookstore_usercenter_chargelogactivity;
	}

	@Override
	public final void handleMessage( Message message ) {
		switch ( message.what ) {
		default:
			return;

		case 1:
			// The loading view is hidden for every what 1 message, whether the load failed or
			// succeeded.
			activity.loadingView.setVisibility( View.GONE );
			break;
		}
		if ( message.arg1 == -1 ) {
			activity.loadingView.setVisibility( View.GONE );
			activity.toastHelper.show( activity, "加载失败，请检查网络", 0 );
			return;
		}
		try {
			JSONArray jsonarray = (JSONArray) message.obj;
			// The array is created once and then appended to, so later results add to the earlier
			// entries instead of replacing them.
			if ( activity.logArray == null )
				activity.logArray = new JSONArray();
			for ( int i = 0; i < jsonarray.length(); i++ )
				activity.logArray.put( jsonarray.getJSONObject( i ) );

			activity.listView.setVisibility( View.VISIBLE );
			BookStore_UserCenter_ChargeLogActivity.refreshList( activity );
			return;
		} catch ( Exception exception ) {
			exception.printStackTrace();
		}
		// Reached only when the payload cast or a getJSONObject call throws; unlike the arg1
		// failure path, this one uses a long toast.
		Toast.makeText( activity, "加载失败，请检查网络", 1 )
				.show();
	}
}
