package com.jaltelio.QDReader.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.image.ImageLoader;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list of books read as JSON {Result, Data[]} from url. When key is set, page n is asked as
 * key=n and the footer loads the next page; without a key the url is read once.
 */
public class BookStore_BookList extends LinearLayout implements View.OnClickListener {
	BaseActivity screen;
	Context context;
	LayoutInflater inflater;
	public ListView listView;
	LinearLayout footerLayout;
	TextView loadMoreText;
	BookListAdapter adapter;
	ImageLoader imageLoader;
	JSONArray bookArray;
	JSONObject resultJson;
	String url;
	String key;
	public int pageIndex;
	// tracking: category, action and page of the book clicks
	String pageTag = "";
	String pageName = "";
	String statPage = "";
	boolean noImage;
	boolean loadingMore;
	boolean refreshing;
	boolean dataLoaded;
	public boolean isReset;
	// true when the list holds a header of its caller; its first load then shows no dialog
	boolean embedded;
	ProgressDialog progressDialog;
	Handler handler = new BookListLoadHandler(this);

	public BookStore_BookList(Context context) {
		this(context, false);
	}

	public BookStore_BookList(Context context, boolean embedded) {
		super(context);
		this.context = context;
		this.screen = (BaseActivity) context;
		this.embedded = embedded;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new ImageLoader(screen);
		this.noImage = SettingsStore.getString(screen.getDataAccess(), "SettingBookStoreNoImage", "0").equalsIgnoreCase("1");
		setOrientation(VERTICAL);
		listView = new ListView(context);
		footerLayout = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist_footer, null);
		loadMoreText = (TextView) footerLayout.findViewById(R.id.bookstore_booklist_footer_name);
		footerLayout.setOnClickListener(this);
		footerLayout.setVisibility(View.GONE);
		listView.addFooterView(footerLayout);
		listView.setOnItemClickListener(new BookListItemClickListener(this));
		addView(listView, new LayoutParams(-1, -1));
	}

	static ImageLoader getImageLoader(BookStore_BookList list) {
		return list.imageLoader;
	}

	// Binds the rows loaded so far; a page that brought no rows ends the paging.
	static void showBookList(BookStore_BookList list) {
		list.dataLoaded = true;
		list.loadingMore = false;
		list.onPageLoaded();
		if (list.adapter == null) {
			list.adapter = new BookListAdapter(list);
			list.listView.setAdapter(list.adapter);
		}
		list.adapter.notifyDataSetChanged();
		if (list.isReset) {
			list.isReset = false;
			list.listView.setSelection(0);
		}
		JSONArray page = list.resultJson == null ? null : list.resultJson.optJSONArray("Data");
		if (list.key == null) {
			list.footerLayout.setVisibility(View.GONE);
		} else if (page != null && page.length() == 0) {
			list.footerLayout.setVisibility(View.VISIBLE);
			list.loadMoreText.setText("已全部加载");
			list.footerLayout.setClickable(false);
		} else {
			list.footerLayout.setVisibility(View.VISIBLE);
			list.footerLayout.setClickable(true);
		}
	}

	// A page of resultJson was added to the list.
	void onPageLoaded() {
	}

	public final void setDataUrl(String url, String key) {
		this.url = url;
		this.key = key;
	}

	public final void setStatKey(String pageTag, String pageName) {
		this.pageTag = pageTag;
		this.pageName = pageName;
	}

	public final void setPageName(String statPage) {
		this.statPage = statPage;
	}

	/**
	 * Loads the first page; the rows already held stay until clearData.
	 */
	public final void loadData() {
		pageIndex = 1;
		dataLoaded = false;
		refreshing = !embedded;
		if (refreshing && !screen.isFinishing()) {
			progressDialog = ProgressDialog.show(screen, "", "正在加载...", true, true);
		}
		startLoading();
	}

	public final void refreshList() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public final void clearData() {
		bookArray = new JSONArray();
		refreshList();
	}

	@Override
	public final void onClick(View view) {
		if (!loadingMore) {
			loadingMore = true;
			pageIndex += 1;
			startLoading();
		}
	}

	final void startLoading() {
		footerLayout.setVisibility(View.VISIBLE);
		footerLayout.getChildAt(0).setVisibility(View.VISIBLE);
		footerLayout.getChildAt(1).setVisibility(View.GONE);
		if (key != null) {
			screen.runInBackground(new QueryUrlTask(this));
		} else {
			screen.runInBackground(new PostRequestTask(this));
		}
	}

	public final void openBook(int bookId) {
		Intent intent = new Intent();
		intent.putExtra("QDBookId", bookId);
		intent.setClass(screen, ShowBookActivity.class);
		screen.startActivity(intent);
	}
}
