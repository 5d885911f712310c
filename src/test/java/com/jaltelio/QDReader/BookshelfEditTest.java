/*
 * Robolectric tests of shelf editing that build the shelf from the database and then drive the
 * running tab host. Books come from BookshelfTest.addBook and categories from DataAccess or the
 * drawer's add button, and each screen is reached through launch and shelf or started directly.
 * Helpers here type into the latest dialog and confirm it, open a category's popup menu, and set a
 * book's LocalLastVipChapterId by SQL. checked counts the ticked boxes of batch mode.
 */
package com.jaltelio.QDReader;

import static com.jaltelio.QDReader.BookshelfTest.addBook;
import static com.jaltelio.QDReader.BookshelfTest.app;
import static com.jaltelio.QDReader.BookshelfTest.confirm;
import static com.jaltelio.QDReader.BookshelfTest.dialog;
import static com.jaltelio.QDReader.BookshelfTest.drawer;
import static com.jaltelio.QDReader.BookshelfTest.launch;
import static com.jaltelio.QDReader.BookshelfTest.more;
import static com.jaltelio.QDReader.BookshelfTest.page;
import static com.jaltelio.QDReader.BookshelfTest.pick;
import static com.jaltelio.QDReader.BookshelfTest.server;
import static com.jaltelio.QDReader.BookshelfTest.shelf;
import static com.jaltelio.QDReader.BookshelfTest.signIn;
import static com.jaltelio.QDReader.BookshelfTest.stored;
import static com.jaltelio.QDReader.BookshelfTest.tap;
import static com.jaltelio.QDReader.BookshelfTest.tappable;
import static com.jaltelio.QDReader.BookshelfTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.ShelfCategoryItem;
import com.jaltelio.QDReader.ui.AutoBuyActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.UpdateNotifyActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader_C1460788.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Editing the bookshelf (jobs B3, B4, B9, B10): shelf categories, batch mode, the update-notify
 * and auto-subscribe lists, and the rules they keep.
 */
@RunWith(RobolectricTestRunner.class)
public class BookshelfEditTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Before
	public void setUp() throws Exception {
		// Runs before every test, ahead of any launch, so the tab host can start its child
		// screens.
		HostSetup.allowChildActivities();
	}

	static void typeInDialog(String text) {
		((EditText) shadowOf(dialog()).getView()).setText(text);
		confirm();
	}

	static void categoryMenu(BooksViewActivity shelf, String name, int entry) {
		// The category's row in the local drawer list is found by name, and its menu image is
		// tapped, which opens a popup window.
		tap(tappable(shelf.findViewById(R.id.left_drawer_localcategory), name)
				.findViewById(R.id.booksview_activity_drawer_item_img));
		// The menu entry is taken by id from the application's newest popup window.
		tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(entry));
	}

	static void order(int bookId, int lastVipChapterId) {
		// Both values are ints joined into the SQL, so no quoting is needed.
		app().getDataAccess().getWritableDatabase().execSQL(
				"update book set LocalLastVipChapterId = " + lastVipChapterId + " where BookId = " + bookId);
	}

	@Test
	public void categoriesAddRenameDeleteAndSort() throws Exception {
		signIn();
		// addBook returns the stored book id; 星海归途 gets 2 and 剑道独尊 1, which sets the VIP shelf's
		// order before sorting with 星海归途 first.
		order(addBook(1002, "星海归途", "qd", 0, 0, 0), 2);
		order(addBook(1006, "剑道独尊", "qd", 0, 0, 0), 1);
		BooksViewActivity shelf = shelf(launch());
		View local = shelf.findViewById(R.id.left_drawer_localcategory);

		tap(shelf.findViewById(R.id.booksview_activity_drawer_addcategory));
		typeInDialog("收藏");
		assertEquals("已添加", ShadowToast.getTextOfLatestToast());
		// The drawer lists each category as its name followed by its book count, starting with
		// "本地书".
		assertEquals("[本地书, 0, 收藏, 0]", texts(local).toString());
		categoryMenu(shelf, "收藏", R.id.booksview_activity_category_menu_rename);
		// The rename dialog opens filled with the current name.
		assertEquals("收藏", ((EditText) shadowOf(dialog()).getView()).getText().toString());
		typeInDialog("珍藏");
		assertEquals("已修改", ShadowToast.getTextOfLatestToast());
		assertEquals("[本地书, 0, 珍藏, 0]", texts(local).toString());
		categoryMenu(shelf, "珍藏", R.id.booksview_activity_category_menu_delete);
		confirm();
		assertEquals("已删除", ShadowToast.getTextOfLatestToast());
		assertEquals("[本地书, 0]", texts(local).toString());
		// Deleting removes the category from storage, not just from the drawer.
		assertTrue(app().getDataAccess().getCategories().isEmpty());

		drawer(shelf, "VIP书架");
		List<String> before = texts(page(shelf));
		assertTrue(before.indexOf("星海归途") < before.indexOf("剑道独尊"));
		more(shelf, R.id.booksview_activity_more_sort);
		// The fourth sort choice is saved as "BookNamePinyin", and by pinyin jiandaoduzun comes
		// before xinghaiguitu, so the order flips.
		shadowOf(dialog()).clickOnItem(3);
		Screens.settle();
		assertEquals("BookNamePinyin", SettingsStore.getString(app().getDataAccess(), "SettingSortField", ""));
		List<String> sorted = texts(page(shelf));
		assertTrue(sorted.indexOf("剑道独尊") < sorted.indexOf("星海归途"));
	}

	@Test
	public void emptyCategoryNameRefused() throws Exception {
		BooksViewActivity shelf = shelf(launch());

		tap(shelf.findViewById(R.id.booksview_activity_drawer_addcategory));
		// Two spaces count as no name and are refused like an empty string.
		typeInDialog("  ");
		assertEquals("请输入分类名", ShadowToast.getTextOfLatestToast());
		assertTrue(app().getDataAccess().getCategories().isEmpty());

		ShelfCategoryItem category = new ShelfCategoryItem();
		category.name = "收藏";
		app().getDataAccess().addCategory(category);
		// The category is written straight to storage, so loadCategories has to rebuild the drawer
		// before its row can be tapped.
		shelf.loadCategories();
		categoryMenu(shelf, "收藏", R.id.booksview_activity_category_menu_rename);
		typeInDialog("");
		assertEquals("请输入分类名", ShadowToast.getTextOfLatestToast());
		// A refused rename leaves the stored name as it was.
		assertEquals("收藏", app().getDataAccess().getCategories().get(0).name);
	}

	@Test
	public void batchSelectDownloadDeleteAndMove() throws Exception {
		signIn();
		addBook(1001, "青云志异", "qd", 0, 0, 0);
		int gone = addBook(1003, "长安旧梦", "qd", 0, 0, 0);
		// A local txt file with id 0, which the VIP shelf does not show.
		int local = addBook(0, "本地小说.txt", "txt", 0, 1000, 0);
		ShelfCategoryItem category = new ShelfCategoryItem();
		category.name = "收藏";
		app().getDataAccess().addCategory(category);
		MainGroupActivity main = launch();
		BooksViewActivity shelf = shelf(main);
		drawer(shelf, "VIP书架");

		more(shelf, R.id.booksview_activity_more_batch);
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_bottom_edit).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_bottom_nav).getVisibility());
		tap(main.findViewById(R.id.main_edit_selectall));
		// Select all ticks only the two books of the VIP page.
		assertEquals(2, checked(page(shelf)));
		tap(main.findViewById(R.id.main_edit_download));
		assertEquals("开始批量更新", ShadowToast.getTextOfLatestToast());
		Intent first = shadowOf(app()).getNextStartedService();
		Intent second = shadowOf(app()).getNextStartedService();
		assertEquals("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK", first.getAction());
		// One download service starts per book, and the ids are summed because the test does not
		// fix the order of the two starts.
		assertEquals(1001 + 1003, first.getIntExtra("QDBookId", 0) + second.getIntExtra("QDBookId", 0));
		// Starting the download hides the edit bar again.
		assertEquals(View.GONE, main.findViewById(R.id.main_bottom_edit).getVisibility());

		more(shelf, R.id.booksview_activity_more_batch);
		tap(tappable(page(shelf), "长安旧梦"));
		assertEquals(1, checked(page(shelf)));
		tap(main.findViewById(R.id.main_edit_delete));
		confirm();
		// stored returns null once the book's row is deleted.
		assertNull(stored(gone));
		assertFalse(texts(page(shelf)).contains("长安旧梦"));
		assertTrue(texts(page(shelf)).contains("青云志异"));
		// Cancel leaves batch mode before the next page is chosen.
		tap(shelf.findViewById(R.id.main_top_cancel));

		drawer(shelf, "本地书");
		more(shelf, R.id.booksview_activity_more_batch);
		// The shelf lists the local file as "本地小说", without ".txt".
		tap(tappable(page(shelf), "本地小说"));
		tap(main.findViewById(R.id.main_edit_move));
		// Item 0 is the only category, "收藏", so the book's categoryId becomes that category's id.
		shadowOf(dialog()).clickOnItem(0);
		Screens.settle();
		assertEquals(app().getDataAccess().getCategories().get(0).id, stored(local).categoryId);
		drawer(shelf, "收藏");
		assertTrue(texts(page(shelf)).contains("本地小说"));
	}

	/** The checked boxes of a shelf page in batch mode. */
	static int checked(View view) {
		int count = 0;
		if (view instanceof CheckBox && view.getVisibility() == View.VISIBLE && ((CheckBox) view).isChecked()) {
			count++;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				count += checked(((ViewGroup) view).getChildAt(i));
			}
		}
		return count;
	}

	@Test
	public void batchRefusesLocalBooksAndEmptySelection() throws Exception {
		signIn();
		addBook(1001, "青云志异", "qd", 0, 2000, 0);
		addBook(0, "本地小说.txt", "txt", 0, 1000, 0);
		MainGroupActivity main = launch();
		BooksViewActivity shelf = shelf(main);

		more(shelf, R.id.booksview_activity_more_batch);
		tap(main.findViewById(R.id.main_edit_delete));
		// Delete with nothing picked shows a message dialog.
		assertEquals("请选择要删除的书籍", shadowOf(dialog()).getMessage().toString());
		tap(tappable(page(shelf), "本地小说"));
		tap(main.findViewById(R.id.main_edit_download));
		assertEquals("本地书不能更新下载", shadowOf(dialog()).getMessage().toString());
		// The refusal starts no download service.
		assertNull(shadowOf(app()).getNextStartedService());
		tap(main.findViewById(R.id.main_edit_updatenotify));
		assertEquals("本地书不能更新提醒", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void cancelUpdateNotices() throws Exception {
		signIn();
		int chosen = addBook(1001, "青云志异", "qd", 0, 0, 0);
		int kept = addBook(1002, "星海归途", "qd", 0, 0, 0);
		// Both books start with update notices on, value 1.
		app().getDataAccess().setUpdateNotify(chosen, 1);
		app().getDataAccess().setUpdateNotify(kept, 1);
		UpdateNotifyActivity screen = Screens.launch(UpdateNotifyActivity.class,
				new Intent(app(), UpdateNotifyActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.lstBooklist);
		assertTrue(texts(list).contains("星海归途"));

		pick(list, "青云志异");
		tap(screen.findViewById(R.id.updatenotify_cancel));
		confirm();
		// The toast reports how many books were cancelled, here 1, and the other book keeps its
		// flag.
		assertEquals("已成功取消1本书", ShadowToast.getTextOfLatestToast());
		assertEquals(0, stored(chosen).updateNotify);
		assertEquals(1, stored(kept).updateNotify);
		assertFalse(texts(list).contains("青云志异"));
		assertTrue(texts(list).contains("星海归途"));
	}

	@Test
	public void cancelAutoSubscribe() throws Exception {
		signIn();
		// server calls the server directly, turning auto-subscribe on for two books before the
		// screen loads its list.
		server("SetAutoBuy.ashx?BookId=1002&IsAutoBuy=1");
		server("SetAutoBuy.ashx?BookId=1004&IsAutoBuy=1");
		AutoBuyActivity screen = Screens.launch(AutoBuyActivity.class, new Intent(app(), AutoBuyActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.lstBooklist);
		assertTrue(texts(list).contains("星海归途"));
		assertTrue(texts(list).contains("锦绣良缘"));

		pick(list, "星海归途");
		tap(screen.findViewById(R.id.autobuy_cancel));
		assertTrue(ShadowToast.showedToast("已成功取消"));
		assertFalse(texts(list).contains("星海归途"));
		assertTrue(texts(list).contains("锦绣良缘"));
		// The server's own auto-buy list no longer holds book 1002.
		assertFalse(server("AutoBuyList.ashx").contains("\"BookId\":1002"));
	}
}
