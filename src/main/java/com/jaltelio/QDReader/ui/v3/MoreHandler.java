/*
 * Shows the text of what 1 messages as a short toast on the More activity's looper; other messages
 * and a null payload are ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MoreHandler extends Handler {
	final MoreActivity activity;

	MoreHandler( MoreActivity moreactivity ) {
		super();
		activity = moreactivity;
	}

	@Override
	public final void handleMessage( Message message ) {
		switch ( message.what ) {
		default:
			break;
		case 1:
			if ( message.obj != null )
				Toast.makeText( activity, message.obj.toString(), Toast.LENGTH_SHORT ).show();
			break;
		}
	}
}
