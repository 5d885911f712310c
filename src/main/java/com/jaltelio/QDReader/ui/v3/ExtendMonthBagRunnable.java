/*
 * Asks the bookcase API to extend a bag by a count and turns the JSON reply into a what 1 message
 * for the activity's handler. arg1 carries the Result code, or -1 when there was no reply or
 * reading it failed. obj carries the text to show.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;

import org.json.JSONObject;

final class ExtendMonthBagRunnable implements Runnable {
	final ExtendMonthBagActivity activity;
	private final int bagId;
	private final int extendCount;

	ExtendMonthBagRunnable( ExtendMonthBagActivity extendmonthbagactivity,
			int i, int j ) {
		activity = extendmonthbagactivity;
		bagId = i;
		extendCount = j;
	}

	@Override
	public final void run() {
		JSONObject jsonobject = (new BookCaseApi( activity,
				activity.bookId )).extendBag(
				bagId, extendCount );
		Message message = new Message();
		message.what = 1;
		if ( jsonobject == null ) {
			message.arg1 = -1;
			message.obj = "访问网络失败,请检查网络";
		} else
			try {
				message.arg1 = jsonobject.getInt( "Result" );
				// A zero or positive Result counts as success and gets a fixed text; a negative
				// one passes on the server's Message field.
				if ( message.arg1 >= 0 )
					message.obj = "扩容成功,月租包请在有效期内使用";
				else
					message.obj = jsonobject.getString( "Message" );
			} catch ( Exception exception ) {
				exception.printStackTrace();
				message.arg1 = -1;
				message.obj = "访问网络失败,请检查网络";
			}
		ExtendMonthBagActivity.getHandler( activity ).sendMessage(
				message );
	}
}
