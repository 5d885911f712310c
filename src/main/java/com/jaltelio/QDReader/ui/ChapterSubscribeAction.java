/*
 * Dialog button handler that joins the ChapterId of each entry in a JSON array into a
 * comma-separated string. It then shows a cancelable progress dialog on the BookActionHelper's
 * activity and hands the ids, book and chapter list to a ChapterInfoLoader on a new thread.
 */
package com.jaltelio.QDReader.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.jaltelio.QDReader.ui.bookpurchase.BookActionHelper;

final class ChapterSubscribeAction implements DialogInterface.OnClickListener {
	private final JSONArray array;
	private final int bookId;
	private final ArrayList chapters;
	final BookActionHelper shelf;

	ChapterSubscribeAction(final BookActionHelper shelf,
			final JSONArray array, final int bookId, final ArrayList chapters) {
		this.shelf = shelf;
		this.array = array;
		this.bookId = bookId;
		this.chapters = chapters;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		JSONObject obj1;
		StringBuffer sb;
		int tmpIndex;

		sb = new StringBuffer();
		tmpIndex = 0;
		try {
			// A malformed entry ends the loop early, keeping the ids read before it.
			while (tmpIndex < this.array.length()) {
				obj1 = this.array.getJSONObject(tmpIndex);
				int i = obj1.getInt("ChapterId");
				sb.append(i + ",");
				tmpIndex++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Strips the final comma, so [{ChapterId:3},{ChapterId:7}] gives "3,7".
		String str = sb.toString().substring(0, sb.length() - 1);
		shelf.progressDialog = ProgressDialog.show(shelf.activity, null,
				"正在准备,请稍候...\n" + shelf.activity.getRandomMotto(), true, true);
		shelf.progressDialog.show();
		new Thread(new ChapterInfoLoader(shelf, str, bookId, this.chapters)).start();
	}
}
