/*
 * Lists an online book's chapters so the user can pick one to download, in the same order setting
 * ("IsDirectoryDesc") that the directory screen uses. Without a positive "QDBookId" extra it
 * returns RESULT_CANCELED and closes before any layout is set. The options menu holds one item
 * that flips the order, saves it and reverses the list in place, so the existing adapter only
 * needs a refresh.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;
import java.util.Collections;

public class DownloadChapterActivity extends BaseActivity {
    TextView titleText;

    Button backButton;

    ListView chapterList;

    BookItem book;

    /**
     * True when the rows are shown reversed from the order ChapterDataAccess returns; starts false
     * if the setting is missing.
     */
    public boolean reverseOrder;

    /**
     * Reversed in place, so its order is always the display order.
     */
    ArrayList chapters;

    ChapterListAdapter chapterAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        Intent intent = getIntent();
        int bookId = intent.getIntExtra("QDBookId", -1);
        // Finishes early; no layout is set and none of the view fields are assigned.
        if (bookId <= 0) {
            setResult(RESULT_CANCELED, intent);
            finish();
        } else {
            book = getDataAccess().getBookItem(bookId, app.getQDUserId());

            setContentView(R.layout.downloadchapter);
            titleText = (TextView) findViewById(R.id.txtbooknames);
            backButton = (Button) findViewById(R.id.btnBack);
            backButton.setOnClickListener(new BackClickListener(this));
            titleText.setText(book.bookName);

            chapterList = (ListView) findViewById(R.id.lstChapterlist);

            ChapterDataAccess access = ChapterDataAccess.getInstance(this, book.qdBookId, app.getQDUserId());
            chapters = access.getChapters();

            // A value of "1" means descending; the setting is shared with DirectoryActivity.
            SettingItem item = getDataAccess().getSetting("IsDirectoryDesc");
            if (item != null) {
                reverseOrder = item.value.equalsIgnoreCase("1");
            }

            if (reverseOrder) {
                Collections.reverse(chapters);
            }

            chapterAdapter = new ChapterListAdapter(this, this);
            chapterList.setAdapter(chapterAdapter);

            // The listener gets the id from the intent rather than book.qdBookId.
            chapterList.setOnItemClickListener(new DownloadChapterItemClickListener(this, bookId));
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Saves the flipped order and reverses the same list the adapter was built over,
                // so notifyDataSetChanged is enough.
                reverseOrder = !reverseOrder;
                getDataAccess().putString("IsDirectoryDesc", reverseOrder ? "1" : "0");
                Collections.reverse(chapters);
                chapterAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Adds the single item on first show and later only retitles it to name the order a click
        // will switch to.
        if (reverseOrder) {
            if (menu.size() > 0) {
                menu.getItem(0).setTitle("正序");
            } else {
                menu.add(Menu.NONE, 1, Menu.NONE, "正序");
            }
        } else {
            if (menu.size() > 0) {
                menu.getItem(0).setTitle("倒序");
            } else {
                menu.add(Menu.NONE, 1, Menu.NONE, "倒序");
            }
        }
        return super.onCreateOptionsMenu(menu);
    }
}
