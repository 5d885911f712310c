/*
 * Dispatches a tap in a book's action sheet by the tapped row's text. Each recognised label calls
 * one controller action for the book and then dismisses the sheet. Rows that are not TextViews, or
 * whose text matches no label, do nothing and leave the sheet open.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.ActionSheet;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final BookListController outer;
    private final BookItem book;
    private final ActionSheet dialog;

    MenuItemClickListener(BookListController bookListController, BookItem bookItem, ActionSheet actionDialog) {
        this.outer = bookListController;
        this.book = bookItem;
        this.dialog = actionDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        if (view instanceof TextView) {
            // Labels are matched by their full text, ignoring case, so a row whose text changes
            // without the matching string here changing too becomes inert.
            String charSequence = ((TextView) view).getText().toString();
            if (charSequence != null) {
                if (charSequence.equalsIgnoreCase("更新下载")) {
                    // Each action runs before dismiss, so any dialog it opens is started while the
                    // sheet is still showing.
                    this.outer.startDownload(this.book);
                    this.dialog.dismiss();
                } else if (charSequence.equalsIgnoreCase("停止下载")) {
                    this.outer.stopDownload(this.book);
                    this.dialog.dismiss();
                } else if (charSequence.equalsIgnoreCase("投票互动")) {
                    this.outer.openBookInteraction(this.book);
                    this.dialog.dismiss();
                } else if (charSequence.equalsIgnoreCase("购买")) {
                    this.outer.openBuyPage(this.book);
                    this.dialog.dismiss();
                } else if (charSequence.equalsIgnoreCase("删除")) {
                    this.outer.showDeleteBookDialog(this.book);
                    this.dialog.dismiss();
                } else if (charSequence.equalsIgnoreCase("设置更新提醒") || charSequence.equalsIgnoreCase("取消更新提醒") || charSequence.equalsIgnoreCase("更新提醒")) {
                    this.outer.toggleUpdateNotify(this.book);
                    this.dialog.dismiss();
                } else if (charSequence.equalsIgnoreCase("移至桌面")) {
                    this.outer.createDesktopShortcut(this.book);
                    this.dialog.dismiss();
                } else if (charSequence.equalsIgnoreCase("查看目录")) {
                    // Unlike the other actions, this one receives only the book's qdBookId rather
                    // than the whole item.
                    this.outer.openCatalog(this.book.qdBookId);
                    this.dialog.dismiss();
                } else if (charSequence.equalsIgnoreCase("修改书名")) {
                    this.outer.showRenameDialog(this.book);
                    this.dialog.dismiss();
                } else if (charSequence.equalsIgnoreCase("移动分类")) {
                    this.outer.showCategoryPicker(this.book);
                    this.dialog.dismiss();
                }
            }
        }
    }
}
