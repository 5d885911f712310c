package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

/**
 * The books whose update notices are on; the chosen ones can have them cancelled.
 */
public class UpdateNotifyActivity extends BaseActivity {
	ArrayList bookItems;
	ArrayList selected = new ArrayList();
	boolean allSelected;
	Button selectAllButton;
	BookAdapter adapter;
	ListView listView;

	/**
	 * Reloads the shelf books that have update notices and clears the selection.
	 */
	static void refreshList(UpdateNotifyActivity activity) {
		activity.bookItems = new ArrayList();
		ArrayList<BookItem> books = activity.getDataAccess().loadBooks(true, null, activity.app.getQDUserId());
		for (BookItem book : books) {
			if (book.updateNotify == 1) {
				activity.bookItems.add(book);
			}
		}
		activity.selected.clear();
		activity.allSelected = false;
		activity.selectAllButton.setText(activity.getResources().getString(R.string.quanxuan));
		activity.adapter.notifyDataSetChanged();
	}

	final void cancelNotify() {
		if (selected.size() > 0 && !isFinishing()) {
			new AlertDialog.Builder(this).setTitle("取消更新提醒")
					.setMessage("确定取消选中书籍的更新提醒吗？")
					.setPositiveButton(getResources().getString(R.string.queding), new CancelNotifyListener(this))
					.setNegativeButton(getResources().getString(R.string.quxiao), null).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updatenotify);
		NotifyClickListener listener = new NotifyClickListener(this);
		selectAllButton = (Button) findViewById(R.id.updatenotify_selectall);
		selectAllButton.setOnClickListener(listener);
		findViewById(R.id.updatenotify_cancel).setOnClickListener(listener);
		findViewById(R.id.btnBack).setOnClickListener(listener);
		findViewById(R.id.btnHelp).setOnClickListener(listener);
		listView = (ListView) findViewById(R.id.lstBooklist);
		bookItems = new ArrayList();
		adapter = new BookAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BookItemClickListener(this));
		refreshList(this);
	}
}
