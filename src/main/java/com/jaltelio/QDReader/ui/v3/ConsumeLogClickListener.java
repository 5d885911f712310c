/*
 * Handles clicks on the consume-log screen: the back button closes the activity, and any other
 * view shows a loading label and asks for the next page.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class ConsumeLogClickListener implements View.OnClickListener {
	final BookStore_UserCenter_ConsumeLogActivity activity;

	ConsumeLogClickListener( BookStore_UserCenter_ConsumeLogActivity bookstore_usercenter_consumelogactivity ) {
		activity = bookstore_usercenter_consumelogactivity;
	}

	@Override
	public final void onClick( View view ) {
		if ( view.getId() == R.id.bookstore_back )
			activity.finish();
		else {
			activity.loadMoreText.setText( "加载中..." );
			// The index is incremented before loadData runs, for example from 1 to 2.
			activity.pageIndex = 1 + activity.pageIndex;
			activity.loadData();
		}
	}
}
