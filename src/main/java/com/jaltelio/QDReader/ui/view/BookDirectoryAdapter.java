/*
 * Binds the owner's cached JSON array to list rows: each array entry is a book object drawn into a
 * recycled channel_item row, and its GroupIndex field drives the floating group header. getCount,
 * getItem, getView and the group methods all read owner.cachedJson by position, so the array must
 * not change while the list shows it. getView builds a BookRowHolder once per new row view, sizing
 * the cover and text by hdMode, then fills each field depending on which keys the object carries.
 * The group methods map positions to groups and back, and take header titles from
 * ChannelView.getSectionNames.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader_C1460788.R;
import com.jaltelio.QDReader.util.DateFormatter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over owner.cachedJson: each row is one JSON book object, and rows are grouped by their
 * "GroupIndex" for the floating header.
 */
final class BookDirectoryAdapter extends BaseHeaderAdapter {
	/**
	 * Hosting view; supplies cachedJson, inflater, imageLoader, activity and the loadingStarted
	 * flag read by every callback.
	 */
	final ChannelView owner;

	/**
	 * True when the stored "SettingHD" value equals "1" ignoring case; read only in the
	 * constructor, so a later settings change needs a new adapter.
	 */
	boolean hdMode;

	public BookDirectoryAdapter(ChannelView owner) {
		this.owner = owner;
		this.hdMode = SettingsStore
				.getString(owner.activity.getDataAccess(), "SettingHD", "0")
				.equalsIgnoreCase("1");
	}

	@Override
	public final int getCount() {
		// A null array counts as empty, so the list shows no rows until data is cached.
		return owner.cachedJson != null ? owner.cachedJson.length() : 0;
	}

	@Override
	public final Object getItem(int i) {
		try {
			return owner.cachedJson.get(i);
		} catch (JSONException e) {
			e.printStackTrace();
			// On a lookup failure the position itself, boxed, is returned in place of the element.
			return i;
		}
	}

	@Override
	public final long getItemId(int i) {
		// Ids are plain positions, so they do not follow an item when the array changes.
		return i;
	}

	@Override
	public final View getView(int i, View convertView) {
		JSONObject bookObject;
		try {
			bookObject = owner.cachedJson.getJSONObject(i);
		} catch (Exception ex) {
			ex.printStackTrace();
			bookObject = null;
		}
		if (bookObject != null) {
			BookRowHolder holder;
			// Only a freshly inflated row has its children looked up and sized; recycled rows
			// reuse the holder kept in their tag, so sizing happens once per row view.
			if (convertView == null) {
				convertView = owner.inflater.inflate(R.layout.channel_item, null);
				holder = new BookRowHolder();
				holder.coverView = (ImageView) convertView
						.findViewById(R.id.bookstore_booklist_item_cover);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.bookstore_booklist_item_name);
				holder.authorView = (TextView) convertView
						.findViewById(R.id.bookstore_booklist_item_author);
				holder.lastUpdateView = (TextView) convertView
						.findViewById(R.id.bookstore_booklist_item_chapter);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.bookstore_booklist_item_time);
				holder.extraView = (TextView) convertView
						.findViewById(R.id.bookstore_booklist_item_extra);
				holder.indexView = (TextView) convertView
						.findViewById(R.id.bookstore_booklist_item_index);
				holder.wordCountView = (TextView) convertView
						.findViewById(R.id.bookstore_booklist_item_wordcount);
				holder.groupView = (TextView) convertView
						.findViewById(R.id.bookdirectory_qd_group);

				// HD uses 120x150 dp covers and larger text, otherwise 48x60 dp; both are 4:5 and
				// converted to pixels by the activity.
				int coverWidth, coverHeight;
				if (hdMode) {
					coverWidth = owner.activity.dpToPx(120f);
					coverHeight = owner.activity.dpToPx(150f);
					holder.nameView.setTextSize(20.0f);
					holder.authorView.setTextSize(18.0f);
					holder.lastUpdateView.setTextSize(16.0f);
				} else {
					coverWidth = owner.activity.dpToPx(48f);
					coverHeight = owner.activity.dpToPx(60f);
					holder.nameView.setTextSize(17.0f);
					holder.authorView.setTextSize(14.0f);
					holder.lastUpdateView.setTextSize(12.0f);
				}
				RelativeLayout.LayoutParams coverLayoutParams = new RelativeLayout.LayoutParams(
						coverWidth, coverHeight);
				holder.coverView.setLayoutParams(coverLayoutParams);

				convertView.setTag(holder);
			} else {
				holder = (BookRowHolder) convertView.getTag();
			}
			try {
				// Objects with ReviewPostCnt are shown as review entries: the author line carries
				// the count and the chapter and time lines are hidden.
				if (bookObject.has("ReviewPostCnt")) {
					holder.authorView.setText("评论数："
							+ bookObject.getString("ReviewPostCnt"));
					holder.lastUpdateView.setVisibility(View.GONE);
					holder.timeView.setVisibility(View.GONE);
				} else {
					// Needed because a recycled row may still have the time line hidden by the
					// review branch.
					holder.timeView.setVisibility(View.VISIBLE);
					if (bookObject.has("CategoryName")) {
						holder.authorView.setText((bookObject
								.getString("CategoryName"))
								+ " / "
								+ (bookObject.getString("AuthorName"))
								+ " 著");
					} else {
						holder.authorView.setText((bookObject
								.getString("AuthorName")) + " 著");
					}
					// A missing free chapter id counts as 0 and optInt also gives 0 for a missing
					// VIP id, so the free chapter wins only when strictly newer: 1200 vs 1150
					// shows the free chapter, 1100 vs 1150 or 0 vs 0 shows the VIP one.
					int volNo = bookObject.has("LastUpdateChapterID") ? bookObject
							.getInt("LastUpdateChapterID") : 0;
					if (volNo > bookObject.optInt("LastVipUpdateChapterId")) {
						long times = bookObject.getLong("LastChapterUpdateTime");
						holder.timeView.setText(DateFormatter.formatTime(times));
						// Every "null" substring is stripped, so a null name rendered as text
						// becomes empty and the chapter line is hidden.
						String chapterName = bookObject
								.getString("LastUpdateChapterName").replaceAll(
										"null", "");
						if (chapterName == null || "".equals(chapterName)) {
							holder.lastUpdateView.setVisibility(View.GONE);
						} else {
							holder.lastUpdateView.setVisibility(View.VISIBLE);
							holder.lastUpdateView.setText("最新：" + chapterName);
						}
					} else {
						long times = bookObject.getLong("LastVipChapterUpdateTime");
						holder.timeView.setText(DateFormatter.formatTime(times));
						String chapterName = bookObject.getString(
								"LastVipUpdateChapterName").replaceAll("null", "");
						if (chapterName == null || "".equals(chapterName)) {
							holder.lastUpdateView.setVisibility(View.GONE);
						} else {
							holder.lastUpdateView.setVisibility(View.VISIBLE);
							holder.lastUpdateView.setText("最新：" + chapterName);
						}
					}
				}
				// While the owner has loadingStarted set, rows show the bundled default cover and
				// request no image.
				if (owner.loadingStarted) {
					holder.coverView.setImageResource(R.drawable.defaultcover);
				} else {
					// The cover path uses BookId twice, as folder and as file name.
					String coverUrl = "http://image.novelsite.example/books/"
							+ bookObject.getInt("BookId") + "/"
							+ bookObject.getInt("BookId") + ".jpg";
					owner.imageLoader.display(coverUrl, holder.coverView);
				}
				String bookName = bookObject.getString("BookName");
				// Long titles are shortened through DateFormatter.ellipsize with a limit of 7.
				bookName = DateFormatter.ellipsize(bookName, 7);
				holder.nameView.setText(bookName);
				// Entries with ExtraName show the extra label plus value and a 1-based rank, so
				// position 0 shows "1".
				if (bookObject.has("ExtraName")) {
					holder.extraView.setVisibility(View.VISIBLE);
					holder.indexView.setVisibility(View.VISIBLE);
					holder.extraView.setText((bookObject.getString("ExtraName"))
							+ bookObject.getString("ExtraValue"));
					holder.indexView.setText(String.valueOf(i + 1));
				} else {
					holder.extraView.setVisibility(View.GONE);
					holder.indexView.setVisibility(View.GONE);
				}
				if (bookObject.has("WordsCount")) {
					int wordCount = bookObject.getInt("WordsCount");
					// Zero or negative counts hide the word-count view.
					if (wordCount > 0) {
						holder.wordCountView.setVisibility(View.VISIBLE);
						holder.wordCountView.setText(DateFormatter
								.formatCount(wordCount));
					} else {
						holder.wordCountView.setVisibility(View.GONE);
					}
				} else {
					holder.wordCountView.setVisibility(View.GONE);
				}
				convertView.setBackgroundResource(R.drawable.listitembg);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} else {
			// no item data at this position
			convertView = null;
		}
		// Null when no object exists at this position.
		return convertView;
	}

	@Override
	public final int getGroupIndex(int position) {
		// Group 0 is returned when the entry or its GroupIndex cannot be read.
		int groupIndex = 0;
		try {
			groupIndex = owner.cachedJson.getJSONObject(position).getInt(
					"GroupIndex");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return groupIndex;
	}

	@Override
	protected final void updateGroupHeader(View headerView, int position,
			boolean showGroup) {
		if (showGroup) {
			headerView.findViewById(R.id.bookdirectory_qd_group).setVisibility(
					View.VISIBLE);
			TextView groupView = (TextView) headerView
					.findViewById(R.id.bookdirectory_qd_group);
			// GroupIndex is used directly as an index into the section names, so it must lie
			// within that array.
			groupView.setText(ChannelView.getSectionNames(owner)[getGroupIndex(position)]);
		} else {
			headerView.findViewById(R.id.bookdirectory_qd_group).setVisibility(
					View.GONE);
		}
	}

	@Override
	public final void applyHeaderAlpha(View view, int position, int alpha) {
		// The view passed in is taken to be the header TextView itself; alpha changes only its
		// background.
		TextView headerView = (TextView) view;
		headerView.setText(ChannelView.getSectionNames(owner)[getGroupIndex(position)]);
		headerView.getBackground().setAlpha(alpha);
	}

	@Override
	public final int getPositionForGroup(int groupIndex) {
		try {
			// Linear scan returning the first position of the group; groups [0,0,1,1,2] give 4 for
			// group 2, and no match or a read failure gives 0.
			for (int i = 0; i < owner.cachedJson.length(); i++) {
				boolean isGroup = owner.cachedJson.getJSONObject(i).getInt(
						"GroupIndex") == groupIndex;
				if (isGroup) {
					return i;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

}
