/*
 * Book-store page of finished books. The constructor inflates the layout, a list header with
 * banner images and a footer, and wires a ResultHandler and the click listeners. loadData starts a
 * background LoadJsonRunnable only while booksJson is still null. showBooks turns booksJson into
 * NovelInfo rows for CompleteBookListAdapter. featuredBooks and recommendedBooks are shared lists
 * that showBooks refills in place, so the adapter keeps working on the same list objects.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.base.LoadableView;
import com.jaltelio.QDReader.image.ImageLoader;
import com.jaltelio.QDReader.model.NovelInfo;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CompleteBookView extends LinearLayout implements LoadableView {
	/**
	 * Set in the constructor to a ResultHandler bound to this view.
	 */
	Handler handler;
	LinearLayout completeContainer;
	int pageIndex = 0;
	/**
	 * featuredBooks receives every parsed row, and recommendedBooks only rows whose OrderIdEx is
	 * 1. showBooks clears and refills both.
	 */
	ArrayList<NovelInfo> allBooks, recommendedBooks, featuredBooks;
	private ImageLoader imageLoader;
	JSONObject currentItem = null;
	NovelInfo bookInfo = null;
	LinearLayout contentView;
	View headerView;
	LinearLayout footerView;
	ListView listView;
	ImageLoader dataLoader;
	LinearLayout loadingView;
	public TextView titleView;
	boolean noImageMode;
	ArrayList<NovelInfo> tempBooks;

	BookStoreActivity activity;
	 ImageView bannerImage1, bannerImage2, bannerImage3,
			bannerImage4, bannerImage5;
	LayoutInflater inflater;
	int position = 0;
	TextView footerButton;
	private ImageView pointView;

	String url;
	String moreUrl;
	/**
	 * booksJson gates loadData: while it is null a fetch starts, and once it is set further
	 * loadData calls do nothing.
	 */
	JSONArray booksJson, bannerJson;
	OnClickListener clickListener, moreClickListener;
	CompleteBookListAdapter adapter;

	/**
	 * Static accessor that gives other classes in the package the private image loader.
	 */
	static ImageLoader getImageLoader(CompleteBookView bookView) {
		return bookView.imageLoader;
	}

	// Fills the list from the loaded book data and shows the footer.
	static void showBooks(CompleteBookView bookView) {
		bookView.loadingView.setVisibility(View.GONE);
		bookView.completeContainer.setVisibility(View.VISIBLE);
		// When booksJson is null this block is skipped, so the loading view is swapped for the
		// container but the footer stays hidden.
		if (bookView.booksJson != null) {
			// Clearing before the loop makes a repeated call rebuild the lists instead of
			// appending duplicates.
			bookView.featuredBooks.clear();
			bookView.recommendedBooks.clear();
			for (int i = 0; i < bookView.booksJson.length(); i++) {
				bookView.currentItem = bookView.booksJson.optJSONObject(i);
				bookView.bookInfo = new NovelInfo();
				// Stored under the names CompleteBookListAdapter and the click listeners read: bookId
				// the row type, status the book id, intro the group title.
				bookView.bookInfo.status = bookView.currentItem.optInt("BookId");
				bookView.bookInfo.title = bookView.currentItem.optString("BookName");
				bookView.bookInfo.author = bookView.currentItem.optString("Description");
				bookView.bookInfo.groupId = bookView.currentItem.optInt("GroupId");
				bookView.bookInfo.intro = bookView.currentItem.optString("GroupName");
				bookView.bookInfo.wordCount = bookView.currentItem.optInt("OrderIdEx");
				bookView.bookInfo.bookId = bookView.currentItem.optInt("IsShowCover");
				bookView.bookInfo.cover = bookView.currentItem.optString("CategoryName");
				bookView.bookInfo.bookName = bookView.currentItem.optString("AuthorName");
				bookView.featuredBooks.add(bookView.bookInfo);
				// Example: rows with OrderIdEx 1, 0, 1 give three featured entries and two
				// recommended ones.
				if (bookView.currentItem.optInt("OrderIdEx") == 1) {
					bookView.recommendedBooks.add(bookView.bookInfo);
				}
			}
			// The adapter is created and attached only once. Later calls only notify it that the
			// lists changed.
			if (bookView.adapter == null) {
				bookView.adapter = new CompleteBookListAdapter(bookView);
				bookView.listView.setAdapter(bookView.adapter);
			}
			bookView.adapter.notifyDataSetChanged();
			bookView.footerView.setVisibility(View.VISIBLE);
			bookView.footerButton.setVisibility(View.VISIBLE);
			bookView.footerButton.setText("\u5168\u90e8\u5b8c\u672c\u7279\u60e0");
		}
	}

	public CompleteBookView(Context parent) {
		super(parent);

		this.pageIndex = 0;
		this.position = 0;
		this.currentItem = null;
		this.allBooks = new ArrayList();
		this.recommendedBooks = new ArrayList();
		this.featuredBooks = new ArrayList();
		this.handler = new ResultHandler(this);
		this.clickListener = new HotBookClickListener(this);
		this.moreClickListener = new RecommendMoreClickListener(this);
		this.adapter = null;
		this.bookInfo = null;
		this.tempBooks = new ArrayList<NovelInfo>();

		// The context must be a BookStoreActivity, or this cast throws.
		this.activity = ((BookStoreActivity) parent);
		this.imageLoader = new ImageLoader(this.activity);
		this.inflater = LayoutInflater.from(this.activity);
		this.contentView = ((LinearLayout) this.inflater
				.inflate(R.layout.bookstore_complete_layout, null));
		// -1 is MATCH_PARENT, so the inflated content fills this view in both directions.
		LayoutParams bp = new LayoutParams(-1, -1);
		addView(this.contentView, bp);
		this.loadingView = ((LinearLayout) this.contentView
				.findViewById(R.id.bookstore_loading));
		this.loadingView.setVisibility(View.VISIBLE);

		this.titleView = ((TextView) this.contentView
				.findViewById(R.id.current_action));
		// The title keeps its layout text and adds a random motto from the activity on a second
		// line.
		this.titleView.setText(this.titleView.getText() + "\n"
				+ this.activity.getRandomMotto());
		this.completeContainer = ((LinearLayout) this.contentView
				.findViewById(R.id.bookstore_complete_container));

		this.listView = ((ListView) this.contentView
				.findViewById(R.id.lstCompletelist));

		this.headerView = ((LinearLayout) this.inflater.inflate(
				R.layout.bookstore_completeview_header, null));
		this.footerView = ((LinearLayout) this.inflater.inflate(
				R.layout.bookstore_complete_view_footer, null));
		// Header and footer are attached here, before showBooks sets the adapter, which older
		// ListView versions require.
		this.listView.addFooterView(this.footerView);
		this.footerButton = ((TextView) this.footerView
				.findViewById(R.id.footer_name_button));
		// INVISIBLE hides the footer but keeps its space until showBooks has data.
		this.footerView.setVisibility(View.INVISIBLE);

		this.pointView = ((ImageView) this.headerView
				.findViewById(R.id.point));
		this.bannerImage1 = ((ImageView) this.headerView
				.findViewById(R.id.image1));
		this.bannerImage2 = ((ImageView) this.headerView
				.findViewById(R.id.image2));
		this.bannerImage3 = ((ImageView) this.headerView
				.findViewById(R.id.image3));
		this.bannerImage4 = ((ImageView) this.headerView
				.findViewById(R.id.image4));
		this.bannerImage5 = ((ImageView) this.headerView
				.findViewById(R.id.image5));
		this.listView.addHeaderView(this.headerView);
		// All five banner images share one HotBookClickListener.
		this.bannerImage1.setOnClickListener(this.clickListener);
		this.bannerImage2.setOnClickListener(this.clickListener);
		this.bannerImage3.setOnClickListener(this.clickListener);
		this.bannerImage4.setOnClickListener(this.clickListener);
		this.bannerImage5.setOnClickListener(this.clickListener);

		this.listView.setOnItemClickListener(new CompleteItemClickListener(this));
		this.footerView.setOnClickListener(new AllFinishedBookClickListener(
				this));
	}

	/**
	 * Loads the ImageUrl of the first four bannerJson entries into bannerImage1 to bannerImage4.
	 * bannerImage5 gets no image here, and nothing runs while bannerJson is null.
	 */
	protected final void loadBannerImages() {
		if (this.bannerJson != null) {
			JSONObject json1 = this.bannerJson.optJSONObject(0);
			String name1 = json1.optString("ImageUrl");
			JSONObject json2 = this.bannerJson.optJSONObject(1);
			String name2 = json2.optString("ImageUrl");
			JSONObject json3 = this.bannerJson.optJSONObject(2);
			String name3 = json3.optString("ImageUrl");
			JSONObject json4 = this.bannerJson.optJSONObject(3);
			String name4 = json4.optString("ImageUrl");

			this.imageLoader.display(name1, this.bannerImage1);
			this.imageLoader.display(name2, this.bannerImage2);
			this.imageLoader.display(name3, this.bannerImage3);
			this.imageLoader.display(name4, this.bannerImage4);
		}
	}

	@Override
	public final void loadData() {
		// Created on the first call and reused afterwards.
		if (this.dataLoader == null) {
			this.dataLoader = new ImageLoader(this.activity);
		}

		if (this.booksJson == null) {
			// Only the value 1, in any letter case, turns no-image mode on. The default 0, or any
			// other value, turns it off.
			String noImage = SettingsStore.getString(
					this.activity.getDataAccess(), "SettingBookStoreNoImage", "0");
			if (noImage.equalsIgnoreCase("1"))
				this.noImageMode = true;
			else {
				this.noImageMode = false;
			}
			this.loadingView.setVisibility(View.VISIBLE);
			// Stored in a field, because LoadJsonRunnable is given only this view.
			this.url = "http://4.if.bookstore.example/BookStoreAPI/GetFinishData.ashx";

			this.activity.runInBackground(new LoadJsonRunnable(this));
			// The header's ad view gets the finishbook position and loads each time a fetch
			// starts.
			AdView adView = (AdView) this.headerView
					.findViewById(R.id.complete_view_ad);
			adView.setPosition("finishbook");
			adView.load();
		}
	}

	/**
	 * Starts ShowBookActivity from the hosting activity, with the id in the QDBookId extra.
	 */
	public final void openBook(int bookId) {
		Intent intent = new Intent();
		intent.putExtra("QDBookId", bookId);
		intent.setClass(activity, ShowBookActivity.class);
		activity.startActivity(intent);
	}
}
