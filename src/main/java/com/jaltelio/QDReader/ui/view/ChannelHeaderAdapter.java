/*
 * Feeds the channel header list from ChannelView.channelJson. Each array entry becomes a row with
 * cover, name, author and description, reusing a BookItemHolder kept in the row's tag, and covers
 * load through the outer view's imageLoader.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

public final class ChannelHeaderAdapter extends BaseAdapter {
	final ChannelView outer;

	public ChannelHeaderAdapter(final ChannelView outer) {
		this.outer = outer;
	}

	public final int getCount() {
		int count;
		// A null channelJson counts as empty rather than failing.
		if (this.outer.channelJson != null)
			count = this.outer.channelJson.length();
		else
			count = 0;
		return count;
	}

	public final Object getItem(final int paramInt) {
		return Integer.valueOf(paramInt);
	}

	public final long getItemId(final int paramInt) {
		return paramInt;
	}

	public final View getView(final int position, View paramView,
			final ViewGroup paramViewGroup) {
		JSONObject pJson = null;
		try {
			pJson = this.outer.channelJson.getJSONObject(position);
		} catch (Exception exception) {
			exception.printStackTrace();
			pJson = null;
		}

		// An index that is out of range or not a JSON object yields a null view.
		if (pJson == null) {
			paramView = null;
		} else {
			BookItemHolder holder;
			// Holders are created only for freshly inflated rows; recycled rows keep theirs in the
			// tag.
			if (paramView == null) {
				paramView = this.outer.inflater.inflate(
						R.layout.channel_header_item, null);
				holder = new BookItemHolder(outer,(byte) 0);
				holder.cover = ((ImageView) paramView
						.findViewById(R.id.channel_header_cover));
				holder.infor = ((TextView) paramView
						.findViewById(R.id.channel_header_infor));
				holder.bookName = ((TextView) paramView
						.findViewById(R.id.channel_header_bookname));
				holder.author = ((TextView) paramView
						.findViewById(R.id.channel_header_author));
				paramView.setTag(holder);
			} 
			holder = (BookItemHolder) paramView.getTag();
			// Literal <br> tags are stripped from the description.
			holder.infor.setText(pJson.optString("Description").replaceAll(
					"<br>", ""));
			holder.bookName.setText(pJson.optString("BookName"));
			holder.author.setText(pJson.optString("AuthorName") + "/著");

			// optInt gives 0 for a missing BookId, so BookId 123 gives .../books/123/123.jpg and a
			// missing one gives .../books/0/0.jpg.
			String cover = "http://images.bookstore.example/books/"
					+ pJson.optInt("BookId") + "/" + pJson.optInt("BookId")
					+ ".jpg";
			outer.imageLoader.display(cover, holder.cover);
		}
		return paramView;
	}
}
