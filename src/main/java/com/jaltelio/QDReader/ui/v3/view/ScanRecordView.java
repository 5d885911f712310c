/*
 * Builds its content in two steps. The constructor only keeps the activity and an inflater, and
 * init creates the layout, the list, the image loader and the network helper. init must run before
 * setProfileView, show or refreshList, because those use listView and stateLayout. show chooses
 * the source by showType. For 1 it reads the shake records from the local data access and fills
 * the list at once. For any other value it shows the state layout's first child and runs
 * FavorLoadTask in the background. refreshList hides that first child, shows the second, and
 * creates the adapter on its first call.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.common.AdHelper;
import com.jaltelio.QDReader.image.ImageLoader;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The user centre's book list under the profile: the books recommended to the user (showType 0,
 * from the server) or the books the user looked at lately (showType 1, stored locally).
 */
public class ScanRecordView extends LinearLayout {
	BaseActivity host;
	BaseActivity activity;
	LayoutInflater inflater;
	public int mode;
	public int showType;
	/**
	 * True only when the book-store setting SettingBookStoreNoImage is "1". It is read once, in
	 * init.
	 */
	boolean noCover;
	boolean isScrolling;
	JSONArray recommendArray;
	/**
	 * Holds the local records when showType is 1, replaced on every show.
	 */
	ArrayList bookList;
	AdHelper network;
	Handler handler = new ScanRecordHandler(this);
	ListView listView;
	LinearLayout stateLayout;
	private ImageLoader imageLoader;
	private BookListAdapter adapter;
	private Runnable scrollCallback;

	public ScanRecordView(BaseActivity activity) {
		super(activity);
		this.host = activity;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * These static accessors let the package's list helper classes reach private state.
	 * getImageLoader returns null until init has run.
	 */
	static ImageLoader getImageLoader(ScanRecordView view) {
		return view.imageLoader;
	}

	static Runnable getScrollCallback(ScanRecordView view) {
		return view.scrollCallback;
	}

	public final void init() {
		stateLayout = (LinearLayout) inflater.inflate(R.layout.scan_record_view, null);
		addView(stateLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listView = (ListView) stateLayout.findViewById(R.id.lstBooklist);
		listView.setOnItemClickListener(new ScanItemClickListener(this));
		listView.setOnScrollListener(new ScanScrollListener(this));
		imageLoader = new ImageLoader(host);
		network = new AdHelper(host);
		// An unset setting defaults to "0", so covers are shown unless the value is exactly "1".
		noCover = SettingsStore.getString(host.getDataAccess(), "SettingBookStoreNoImage", "0").equals("1");
	}

	/**
	 * The profile scrolls with the list, as its header.
	 */
	public final void setProfileView(View profileView) {
		// init must have run, because listView is null until then.
		listView.addHeaderView(profileView);
	}

	public final void show() {
		setVisibility(VISIBLE);
		if (showType == 1) {
			// The records are read again on every show, so changes since the last show appear.
			bookList = host.getDataAccess().getShakeRecords();
			refreshList();
		} else {
			// The first child stays visible until refreshList hides it.
			stateLayout.getChildAt(0).setVisibility(VISIBLE);
			stateLayout.getChildAt(1).setVisibility(GONE);
			host.runInBackground(new FavorLoadTask(this));
		}
	}

	public final void hide() {
		setVisibility(GONE);
	}

	final void refreshList() {
		stateLayout.getChildAt(0).setVisibility(GONE);
		stateLayout.getChildAt(1).setVisibility(VISIBLE);
		// The adapter is created once and then reused. Later calls only notify it, so the list
		// reads its data again.
		if (adapter == null) {
			adapter = new BookListAdapter(this);
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Opens ShowBookActivity for the given book, passing the id as an int extra under "QDBookId".
	 */
	final void openBook(int bookId) {
		Intent intent = new Intent(activity, ShowBookActivity.class);
		intent.putExtra("QDBookId", bookId);
		activity.startActivity(intent);
	}
}
