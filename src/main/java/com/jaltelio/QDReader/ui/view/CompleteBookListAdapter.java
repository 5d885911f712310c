/*
 * Binds featuredBooks entries into rows with a cover, name, author line and date, plus a title bar
 * on the first row of each group. Text sizes come from the SettingHD setting, read once at
 * construction, and image loading follows the view's noImageMode. Both the More button and the
 * title bar report their row position to the view's shared moreClickListener.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.NovelInfo;
import com.jaltelio.QDReader.util.DateFormatter;
import com.jaltelio.QDReader_C1460788.R;

/**
 * Binds rows from bookView.featuredBooks and shows a group header above each row that starts a new
 * groupId group.
 */
final class CompleteBookListAdapter extends BaseAdapter {
	/**
	 * Overwritten by each getView call, so it only holds the row currently being bound.
	 */
	NovelInfo currentBook = null;
	final CompleteBookView bookView;
	/**
	 * Fixed at construction, so a later change to SettingHD affects no rows until a new adapter is
	 * made.
	 */
	boolean useLargeLayout;

	public CompleteBookListAdapter(final CompleteBookView context) {
		this.bookView = context;
		// Only the string 1, in any case, selects the large layout; the default 0 or any other
		// value selects the normal one.
		this.useLargeLayout = SettingsStore.getString(
				this.bookView.activity.getDataAccess(), "SettingHD", "0")
				.equalsIgnoreCase("1");
	}

	public final int getCount() {
		int i = 0;
		// A null featuredBooks list counts as empty.
		if (this.bookView.featuredBooks != null) {
			i = this.bookView.featuredBooks.size();
		}
		return i;
	}

	public final Object getItem(final int position) {
		return Integer.valueOf(position);
	}

	public final long getItemId(final int position) {
		return position;
	}

	public final View getView(final int position, final View view,
			final ViewGroup viewGroup) {
		boolean groupFlag = false;
		this.currentBook = ((NovelInfo) this.bookView.featuredBooks
				.get(position));
		// A group header is shown when this item starts a new group
		if (position > 0) {
			final NovelInfo lastBook = (NovelInfo) this.bookView.featuredBooks
					.get(position - 1);
			// A header appears wherever groupId changes from the previous row. Rows with equal
			// groupId must be adjacent, or one group gets several headers.
			if (lastBook.groupId != this.currentBook.groupId) {
				groupFlag = true;
			}
		} else {
			groupFlag = true;
		}

		View cellView = null;
		BookDetailHolder holder = null;
		if (this.currentBook == null) {
			return cellView;
		}

		if (view == null) {
			cellView = this.bookView.inflater.inflate(
					R.layout.bookstore_complete_view_item, null);
			holder = new BookDetailHolder();
			holder.cover = ((ImageView) cellView
					.findViewById(R.id.bookstore_booklist_item_cover));
			holder.name = ((TextView) cellView
					.findViewById(R.id.bookstore_booklist_item_name));
			holder.author = ((TextView) cellView
					.findViewById(R.id.bookstore_booklist_item_author));
			holder.chapter = ((TextView) cellView
					.findViewById(R.id.bookstore_booklist_item_chapter));
			holder.extra = ((TextView) cellView
					.findViewById(R.id.bookstore_booklist_item_extra));
			holder.index = ((TextView) cellView
					.findViewById(R.id.bookstore_booklist_item_index));
			holder.wordCount = ((TextView) cellView
					.findViewById(R.id.bookstore_booklist_item_wordcount));
			holder.groupName = ((TextView) cellView
					.findViewById(R.id.bookdirectory_qd_group));
			holder.recommendTitle = ((RelativeLayout) cellView
					.findViewById(R.id.recommend_title));
			holder.groupTitle = ((TextView) cellView
					.findViewById(R.id.group_title));
			holder.moreButton = ((ImageView) cellView
					.findViewById(R.id.more));

			// Text sizes are set only when a row is inflated. Recycled rows keep theirs, which
			// stays consistent because useLargeLayout never changes.
			if (this.useLargeLayout) {
				this.bookView.activity.dpToPx(120.0F);
				this.bookView.activity.dpToPx(150.0F);
				holder.name.setTextSize(20.0F);
				holder.author.setTextSize(18.0F);
				holder.chapter.setTextSize(15.0F);
			} else {
				this.bookView.activity.dpToPx(48.0F);
				this.bookView.activity.dpToPx(60.0F);
				holder.name.setTextSize(17.0F);
				holder.author.setTextSize(14.0F);
				holder.chapter.setTextSize(10.0F);
			}

			cellView.setTag(holder);
		} else {
			cellView = view;
			holder = (BookDetailHolder) cellView.getTag();
		}
		try {
			NovelInfo book = this.currentBook;
			String lastChapterString = book.intro;
			TextView groupTitleTextView;
			// A recycled row may have shown a title bar, so the bar is set visible or gone on
			// every bind; its text comes from the book's intro field.
			if (groupFlag) {
				holder.recommendTitle.setVisibility(View.VISIBLE);
				groupTitleTextView = holder.groupTitle;
				groupTitleTextView.setText(lastChapterString);
			} else {
				holder.recommendTitle.setVisibility(View.GONE);
			}
			String nameString = book.title;
			// Names longer than 8 characters are cut to 8 plus "...", so a 10-character name shows
			// as 11 characters; an 8-character name is unchanged.
			if (nameString.length() > 8) {
				nameString = nameString.substring(0, 8) + "...";
			}
			holder.name.setText(nameString);

			// The chapter line shows the author field passed through DateFormatter.
			String dataString = DateFormatter.format(book.author);

			holder.chapter.setVisibility(View.VISIBLE);
			holder.chapter
					.setText(dataString);

			String str;
			// The author line is the cover field and book name, as "cover / name 著", or just "name
			// 著" when cover is null.
			if (book.cover != null) {
				str = book.cover + " / " + book.bookName + " 著";
			} else {
				str = book.bookName + " 著";
			}
			holder.author.setText(str);

			// noImageMode shows the bundled default cover instead of fetching one.
			if (this.bookView.noImageMode) {
				holder.cover.setImageResource(R.drawable.defaultcover);
			} else {
				// The status field fills both path slots; status 42 gives .../books/42/42.jpg.
				String imageUrl = "http://images.bookstore.example/books/"
						+ this.currentBook.status + "/"
						+ this.currentBook.status + ".jpg";

				CompleteBookView.getImageLoader(this.bookView).display(
						imageUrl, holder.cover); // 设置图片
			}

			holder.extra.setVisibility(View.GONE);

			holder.index.setVisibility(View.GONE);

			holder.wordCount.setVisibility(View.GONE);

			// Only bookId 0 and 1 change visibility; any other value keeps whatever the recycled
			// row last had.
			if (this.currentBook.bookId == 0) {
				holder.cover.setVisibility(View.GONE);
				holder.author.setVisibility(View.GONE);
			} else if (this.currentBook.bookId == 1) {
				holder.cover.setVisibility(View.VISIBLE);
				holder.author.setVisibility(View.VISIBLE);
			}

			cellView.setBackgroundResource(R.drawable.listitembg);

			// The position tag lets the shared moreClickListener tell which row was tapped.
			holder.moreButton.setTag(Integer.valueOf(position));
			holder.moreButton
					.setOnClickListener(this.bookView.moreClickListener);
			holder.recommendTitle.setTag(Integer.valueOf(position));
			holder.recommendTitle
					.setOnClickListener(this.bookView.moreClickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cellView;
	}
}
