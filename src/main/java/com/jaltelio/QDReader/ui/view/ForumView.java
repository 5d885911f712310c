package com.jaltelio.QDReader.ui.view;

import android.content.Context;

/**
 * The posts of one feedback forum (rid), as "UserName：Content" rows.
 */
public final class ForumView extends BookReviewPanel {
	static final String FORUM_URL = "http://api.reader.example/api/GetForumPostList.ashx?rid=";

	public ForumView(Context context, String rid) {
		super(context, FORUM_URL + rid);
	}

	public final void loadData() {
		refresh();
	}
}
