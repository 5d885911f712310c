/*
 * Opens HotBookActivity for the group of a tapped featured book. The view tag gives an index into
 * panel.featuredBooks. That entry's groupId goes into the detail URL, and its intro becomes the
 * title. The URL is also kept in panel.moreUrl, and a CompleteViewMore event is tracked with the
 * app channel.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.model.NovelInfo;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;

final class RecommendMoreClickListener implements View.OnClickListener{
	
	final CompleteBookView panel ;
	
	RecommendMoreClickListener(CompleteBookView panel) {
		
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View view) {
		
		Intent intent;
		// The tag must hold an integer string, or Integer.valueOf throws NumberFormatException.
		int index = Integer.valueOf(view.getTag().toString()).intValue();
		int groupId = ((NovelInfo) panel.featuredBooks.get(index)).groupId;
		String mTitle = ((NovelInfo)panel.featuredBooks.get(index)).intro;
		
		panel.moreUrl = "http://api.bookstore.example/BookStoreAPI/GetRecommendDetail.ashx?GroupId=" + groupId;
		intent = new Intent(panel.activity, HotBookActivity.class);
		intent.putExtra("URL", panel.moreUrl);
		intent.putExtra("Title", mTitle);
		intent.putExtra("Source", "BookStore");
		panel.activity.startActivity(intent);
		panel.activity.trackEvent("CompleteViewMore", "", "", mTitle, "", panel.activity.app.channel);
	}
}
