/*
 * Book search screen: on creation it builds a row of sort tags from two parallel string arrays,
 * shows hot words and saved history, and labels a button either search or back. Hot words sit in a
 * static array that is loaded in the background when empty and shown in pages of up to 20.
 * doSearch saves the keyword, builds the query URL and replaces the main view with a suggestion
 * view and a book list. onActivityResult reloads that list with a filter string that another
 * screen returns. The keyword, queryParams, requestUrl, urlSuffix and currentSortValue fields
 * carry state between these steps.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.BookCacheHelper;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.common.AdHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.SearchDependentView;
import com.jaltelio.QDReader.ui.view.SearchBookView_BookStore_BookList;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader.ui.widget.PredicateLayoutParams;
import com.jaltelio.QDReader.ui.widget.QDHorizontalScrollView;
import com.jaltelio.QDReader_C1460788.R;

import java.net.URLEncoder;

public class SearchMainActivity extends BaseActivity {
	public AutoCompleteTextView keywordEditText;
	public Button searchButton;
	public String keyword = null;
	TextView filterText;
	public LinearLayout rootView;
	LinearLayout sortLayout;
	public ScrollView mainView;
	public LinearLayout searchContainer;
	TextView changeText;
	TextView clearText;
	LinearLayout loadingLayout;
	PredicateLayout hotLayout;
	PredicateLayout historyLayout;
	ImageView scrollArrow;
	public SearchKeywordCallback keywordCallback;

	/**
	 * Filter string returned under request code 1 and appended after the query in every later
	 * search URL.
	 */
	public String requestUrl = null;
	public String currentSortValue = "";

	public boolean hdEnabled;
	QDHorizontalScrollView dependentView;
	String[] sortNames;
	String[] sortValues;

	SearchBookView_BookStore_BookList bookListView;
	LayoutInflater inflater;
	AdHelper adHelper;

	/**
	 * One shared listener handles clicks on every sort tag built in onCreate.
	 */
	private View.OnClickListener sortClickListener = new SearchTagClickListener(this);
	LinearLayout dependentContentLayout;

	/**
	 * Inserted between the query and the filter when onActivityResult reloads the list.
	 */
	String urlSuffix = "";
	Handler handler = new SearchTopsHandler(this);

	/**
	 * Disables the tag whose holder value matches currentSortValue and scrolls it to 100px from
	 * the left edge, clamped at 0. A tag at left 250 scrolls to 150, while one at left 60 scrolls
	 * to 0. Every child must be a TextView tagged with a SearchTagHolder, as onCreate builds them.
	 * Both branches set white text, so only the enabled state marks the selected tag.
	 */
	public final void updateSortSelection() {
		for (int i = 0; i < dependentContentLayout.getChildCount(); i++) {
			TextView text = (TextView) dependentContentLayout.getChildAt(i);
			SearchTagHolder holder = (SearchTagHolder) text.getTag();
			if (holder.rankerValue.equalsIgnoreCase(currentSortValue)) {
				text.setEnabled(false);
				text.setTextColor(Color.WHITE);
				int scrollX = (text.getLeft() - 100);
				if (scrollX < 0)
					scrollX = 0;
				dependentView.smoothScrollTo(scrollX, 0);
			} else {
				text.setEnabled(true);
				text.setTextColor(Color.WHITE);
			}
		}
	}

	/**
	 * Set by doSearch from the encoded keyword and reused by onActivityResult when it rebuilds the
	 * URL.
	 */
	String queryParams = null;

	/**
	 * Clears the container, which also removes the hot-word and history view. It then adds
	 * suggestions for the current keyword above a book list that fills the rest. The button
	 * changes to "返回", so the next press of it finishes the activity.
	 */
	public final void showSearchResult(String url) {
		searchContainer.removeAllViews();
		sortLayout.setVisibility(View.VISIBLE);
		SearchDependentView suggestions = new SearchDependentView(this);
		searchContainer.addView(suggestions);
		suggestions.load(keyword);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		bookListView = new SearchBookView_BookStore_BookList(this);
		searchContainer.addView(bookListView, params);
		bookListView.loadUrl(url);
		searchButton.setText("返回");
	}

	/**
	 * Shows up to 20 words starting at hotWordOffset, advances the offset by the number shown and
	 * wraps it to 0 once it reaches the end. With 45 words, successive calls start at 0, 20, 40
	 * and then 0 again, and the third call shows only 5 words. Does nothing while hotWords is
	 * null.
	 */
	private void showHotWords() {
		if (hotWords != null) {
			loadingLayout.setVisibility(View.GONE);
			hotLayout.setVisibility(View.VISIBLE);
			hotLayout.removeAllViews();
			for (int i = hotWordOffset; i < hotWords.length; i++) {
				String keyword = hotWords[i];
				// The loop runs to the end of the array but adds nothing once 20 views exist.
				if (hotLayout.getChildCount() < 20) {
					TextView text = new TextView(this);
					text.setText(keyword);
					if (hdEnabled)
						text.setTextSize(18);
					else
						text.setTextSize(14);
					text.setBackgroundColor(0xff666666);
					text.setPadding(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
					text.setTextColor(Color.WHITE);
					text.setOnClickListener(hotWordClickListener);
					PredicateLayoutParams layoutParams = new PredicateLayoutParams(10, 5);
					hotLayout.addView(text, layoutParams);
				}
			}
			hotWordOffset += hotLayout.getChildCount();
			if (hotWordOffset >= hotWords.length)
				hotWordOffset = 0;
		}
	}

	/**
	 * Static, so it outlives this activity and a later launch renders it at once without
	 * reloading.
	 */
	public static String[] hotWords;

	TextView.OnClickListener hotWordClickListener = new SearchHistoryClickListener(this);

	int hotWordOffset = 0;

	/**
	 * Rebuilds the history list from storage; history entries share the hot-word click listener.
	 */
	private void showHistory() {
		historyLayout.removeAllViews();
		String[] history = getDataAccess().getSearchHistory();
		for (String keyword : history) {
			TextView text = new TextView(this);
			text.setText(keyword);
			text.setTextColor(Color.BLACK);
			if (hdEnabled)
				text.setTextSize(18);
			else
				text.setTextSize(14);
			text.setOnClickListener(hotWordClickListener);
			PredicateLayoutParams layoutParams = new PredicateLayoutParams(10, 5);
			historyLayout.addView(text, layoutParams);
		}
	}

	/**
	 * Static helpers let listener classes in this package clear history or page through hot words.
	 */
	static void clearHistory(SearchMainActivity activity) {
		activity.getDataAccess().clearSearchHistory();
		activity.showHistory();
	}

	static void refreshHotWords(SearchMainActivity activity) {
		activity.showHotWords();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on request code 1 with returned data. Resetting pageIndex makes the reload
		// start from the first page. Nothing reloads if no search has created the list yet.
		if (requestCode == 1 && data != null) {
			requestUrl = data.getStringExtra("RequestUrl");
			if (bookListView != null) {
				bookListView.pageIndex = 0;
				bookListView.loadUrl("http://search.books.example/api/SearchBooksRmt.ashx" + queryParams + urlSuffix
						+ requestUrl);
			}
		}
	}

	/**
	 * The keyword is read before the button check, and tracking runs in both branches, including
	 * when the screen finishes.
	 */
	public final void doSearch() {
		String keyword = keywordEditText.getText().toString();
		this.keyword = keyword;
		if (searchButton.getText().toString().equals("返回")) {
			this.finish();
		} else {
			BookCacheHelper dataAccess = getDataAccess();
			dataAccess.saveSearchKeyword(keyword);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard so the results are not covered.
			imm.hideSoftInputFromWindow(keywordEditText.getWindowToken(), 0);

			// The single-argument URLEncoder.encode uses the platform default charset.
			queryParams = "?key=" + URLEncoder.encode(keyword);
			if (requestUrl == null) {
				String url = "http://search.books.example/api/SearchBooksRmt.ashx" + queryParams;
				showSearchResult(url);
			} else {
				String url = "http://search.books.example/api/SearchBooksRmt.ashx" + queryParams + requestUrl;
				showSearchResult(url);
			}
		}
		if (requestUrl != null) {
			// Ampersands in the filter become underscores in the tracked label.
			trackEvent("", "", requestUrl.replaceAll("&", "_"), "GoSearch", keyword + "", app.channel);
		} else {
			trackEvent("", "", "", "GoSearch", keyword + "", app.channel);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除ActionBar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		inflater = LayoutInflater.from(this);

		rootView = (LinearLayout) inflater.inflate(R.layout.searchview, null);
		setContentView(rootView);
		keywordEditText = (AutoCompleteTextView) rootView.findViewById(R.id.search_keyword_edittext);
		searchButton = (Button) rootView.findViewById(R.id.searchview_btn);
		searchButton.setVisibility(View.VISIBLE);
		sortLayout = (LinearLayout) rootView.findViewById(R.id.sort_layout);
		filterText = (TextView) rootView.findViewById(R.id.bigSearch_fliter);
		scrollArrow = (ImageView) rootView.findViewById(R.id.searchview_scrollarrow);
		dependentContentLayout = (LinearLayout) rootView.findViewById(R.id.dependent_content);
		dependentView = (QDHorizontalScrollView) rootView.findViewById(R.id.dependent_view);
		dependentView.setScrollListener(new SearchMainLoadingListener(this));

		sortNames = getResources().getStringArray(R.array.big_search_sort_name);
		sortValues = getResources().getStringArray(R.array.big_search_sort_value);

		// sortValues must have at least as many entries as sortNames, because the two are read by
		// the same index.
		for (int i = 0; i < sortNames.length; i++) {
			String name = sortNames[i];
			String value = sortValues[i];

			TextView createDomStyleItem = (TextView) inflater.inflate(R.layout.big_search_item, null);
			createDomStyleItem.setText(name);
			createDomStyleItem.setTextSize(13);
			// The holder keeps the sort value that updateSortSelection compares against
			// currentSortValue.
			SearchTagHolder holder = new SearchTagHolder(this, (byte) 0);
			holder.rankerValue = value;
			holder.name = name;
			createDomStyleItem.setTag(holder);
			createDomStyleItem.setOnClickListener(sortClickListener);
			dependentContentLayout.addView(createDomStyleItem);
		}

		filterText.setOnClickListener(new SearchFilterClickListener(this));
		// Posts the runnable to the handler to run after 1000 ms.
		handler.postDelayed(new SearchMainRefreshRunnable(this), 1000);

		searchContainer = (LinearLayout) rootView.findViewById(R.id.search_container);
		// The hot-word and history view is the container's first content until showSearchResult
		// replaces it.
		mainView = (ScrollView) inflater.inflate(R.layout.searchview_main, null);
		searchContainer.addView(mainView);
		changeText = (TextView) mainView.findViewById(R.id.searchview_main_change);
		clearText = (TextView) mainView.findViewById(R.id.searchview_main_clear);
		loadingLayout = (LinearLayout) mainView.findViewById(R.id.searchview_main_loading);
		hotLayout = (PredicateLayout) mainView.findViewById(R.id.searchview_main_hot);
		historyLayout = (PredicateLayout) mainView.findViewById(R.id.searchview_main_history);

		// The loading view shows until hot words are available.
		loadingLayout.setVisibility(View.VISIBLE);
		hotLayout.setVisibility(View.GONE);

		String hdFlag = SettingsStore.getString(getDataAccess(), "SettingHD", "0");
		hdEnabled = hdFlag.equalsIgnoreCase("1");

		searchButton.setOnClickListener(new SearchMainActionClickListener(this));
		changeText.setOnClickListener(new SearchMainStaticClickListener(this));
		clearText.setOnClickListener(new SearchMainStaticActionListener(this));
		searchButton.setOnClickListener(new SearchMainRetryClickListener(this));
		keywordCallback = new SearchKeywordSelectListener(this);
		// Created only once per activity instance.
		if (adHelper == null)
			adHelper = new AdHelper(this);

		// Loads hot words in the background only when the static cache is empty; otherwise renders
		// them at once.
		if (hotWords == null)
			runInBackground(new SearchTopsLoader(this));
		else {
			showHotWords();
		}

		showHistory();
		// Non-empty text labels the button "搜索" and empty text labels it "返回"; doSearch decides
		// between searching and finishing by this label.
		if (!keywordEditText.getText().toString().equals("")) {
			searchButton.setText("搜索");
		} else {
			searchButton.setText("返回");
		}

		keywordEditText.addTextChangedListener(new SearchMainTextWatcher(this));

		trackEvent("", "", "", "SearchMainActivity", "", app.channel);
	}

}
