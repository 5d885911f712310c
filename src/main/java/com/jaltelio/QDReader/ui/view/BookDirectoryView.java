/*
 * load runs DirectoryLoadTask in the background through the activity. The task checks
 * BookCaseApi.isDownloadAllowed(0), fetches the chapters only when it is allowed, and sends the
 * array or null to DirectoryLoadHandler. The handler calls showChapters on the thread that created
 * the view. On success, showChapters keeps the array for taps, copies the names into the adapter's
 * list and hides the loading line. On null it shows a failure text and leaves any earlier chapters
 * listed.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.api.BookCaseApi;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;

import java.util.ArrayList;

/**
 * The directory page of the book detail screen: the book's chapters from the server; a tap opens
 * the book at that chapter.
 */
public final class BookDirectoryView extends LinearLayout implements AdapterView.OnItemClickListener {
	final ShowBookActivity activity;
	final int bookId;
	final TextView stateText;
	/**
	 * The adapter's backing list. After a successful load it holds exactly the chapter names, in
	 * the same order as chapters.
	 */
	final ArrayList names = new ArrayList();
	final ArrayAdapter adapter;
	/**
	 * Stays null until a load succeeds.
	 */
	ChapterItem[] chapters;
	/**
	 * Created with the view, so the handler runs its messages on the looper of the thread that
	 * built the view.
	 */
	final Handler handler = new DirectoryLoadHandler(this);

	public BookDirectoryView(ShowBookActivity activity, int bookId) {
		super(activity);
		this.activity = activity;
		this.bookId = bookId;
		setOrientation(VERTICAL);
		stateText = new TextView(activity);
		stateText.setText("加载中...");
		addView(stateText, new LayoutParams(-1, -2));
		ListView listView = new ListView(activity);
		adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		addView(listView, new LayoutParams(-1, -1));
	}

	public final void load() {
		activity.runInBackground(new DirectoryLoadTask(this));
	}

	final void showChapters(ChapterItem[] loaded) {
		// Null means either the download check was refused or the fetch produced nothing. In both
		// cases the previous list stays as it was.
		if (loaded == null) {
			stateText.setText("加载失败，请检查网络");
			return;
		}
		chapters = loaded;
		names.clear();
		for (int i = 0; i < loaded.length; i++) {
			names.add(loaded[i].chapterName);
		}
		stateText.setVisibility(GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes chapters directly, because names was filled from chapters in the
		// same order and the list has no header rows.
		activity.openReader(chapters[position].chapterId, chapters[position].chapterName);
	}

	static final class DirectoryLoadTask implements Runnable {
		final BookDirectoryView view;

		DirectoryLoadTask(BookDirectoryView view) {
			this.view = view;
		}

		@Override
		public final void run() {
			BookCaseApi api = new BookCaseApi(view.activity, view.bookId);
			// A plain Message with what equal to 0, because the handler reads only obj.
			Message message = new Message();
			// When download is not allowed, the fetch is skipped and null is sent, which shows the
			// failure text.
			message.obj = api.isDownloadAllowed(0) ? api.fetchChapters() : null;
			view.handler.sendMessage(message);
		}
	}

	static final class DirectoryLoadHandler extends Handler {
		final BookDirectoryView view;

		DirectoryLoadHandler(BookDirectoryView view) {
			this.view = view;
		}

		@Override
		public final void handleMessage(Message msg) {
			view.showChapters((ChapterItem[]) msg.obj);
		}
	}
}
