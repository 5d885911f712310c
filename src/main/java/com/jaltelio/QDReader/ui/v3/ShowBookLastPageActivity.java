/*
 * Builds the end-of-book screen. The four tab labels and the four swipe pages share indexes 0 to
 * 3; one ShowBookLastPageClickListener takes back and the tab taps, while
 * ShowBookLastPageTabListener is told of page changes. At the end of onCreate that listener is
 * called once by hand for page 0 with the first page.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.InteractionView;
import com.jaltelio.QDReader.ui.view.BookForumView;
import com.jaltelio.QDReader.ui.view.BookStore_BookList;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader_C1460788.R;

/**
 * Shown when the reader reaches the end of an online book: the book's state, its forum, books
 * recommended with it, and its interaction panels (votes, tips, ratings), one swipe page each.
 */
public class ShowBookLastPageActivity extends BaseActivity {
	int bookId;
	DragableSpace tabSwitcher;
	BookLastPageView lastPageView;
	BookForumView forumView;
	BookStore_BookList recommendView;
	InteractionView evaluateView;
	private TextView[] tabs;

	/**
	 * The current tab is disabled and drawn black, the others gray.
	 */
	static void setCurrentTab(ShowBookLastPageActivity activity, int index) {
		// Example: with index 2, tabs 0, 1 and 3 stay clickable and gray, while tab 2 turns black
		// and disabled, so tapping it again does nothing.
		for (int i = 0; i < activity.tabs.length; i++) {
			activity.tabs[i].setEnabled(i != index);
			activity.tabs[i].setTextColor(i == index ? 0xFF000000 : 0xFF888888);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showbook_lastpage);
		// A missing extra yields bookId 0, which is still passed to the forum, recommendation and
		// interaction views.
		bookId = getIntent().getIntExtra("QDBookId", 0);
		tabSwitcher = (DragableSpace) findViewById(R.id.dragableSpace);
		tabs = new TextView[] { (TextView) findViewById(R.id.showbook_lastpage), (TextView) findViewById(R.id.showbook_forum),
				(TextView) findViewById(R.id.showbook_recommend), (TextView) findViewById(R.id.showbook_evaluate) };
		ShowBookLastPageClickListener clickListener = new ShowBookLastPageClickListener(this);
		findViewById(R.id.bookstore_back).setOnClickListener(clickListener);
		for (TextView tab : tabs) {
			tab.setOnClickListener(clickListener);
		}
		lastPageView = new BookLastPageView(this);
		forumView = new BookForumView(this, bookId);
		recommendView = new BookStore_BookList(this);
		recommendView.setDataUrl("http://api.bookstore.example/BookStoreAPI/GetRecommendDetail.ashx?GroupId=129&BookId=" + bookId, "PageIndex");
		evaluateView = new InteractionView(this, bookId, null);
		// The order of addView sets each page's index and must match the order of the tabs array.
		tabSwitcher.addView(lastPageView);
		tabSwitcher.addView(forumView);
		tabSwitcher.addView(recommendView);
		tabSwitcher.addView(evaluateView);
		ShowBookLastPageTabListener tabListener = new ShowBookLastPageTabListener(this);
		tabSwitcher.setPageListener(tabListener);
		tabListener.onGetButtonRelated(0, lastPageView);
	}
}
