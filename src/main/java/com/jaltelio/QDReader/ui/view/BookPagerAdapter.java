/*
 * Supplies ViewPager pages, one per entry in the controller's categories list. Each page is a new
 * view built for its category: a BookcaseThumbView when the controller's pageIndex is 0, a
 * BookShelfView otherwise. The pager adds and removes these views itself, and the view it marks as
 * primary is handed back to the controller as the current view, which BookSearchTask later reads
 * to find the books to filter.
 */
package com.jaltelio.QDReader.ui.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.model.ShelfCategoryItem;

final class BookPagerAdapter extends PagerAdapter {
    final BookListController outer;

    private BookPagerAdapter(BookListController bookListController) {
        this.outer = bookListController;
    }

    /**
     * The byte argument is ignored; this constructor only gives callers outside the class a way to
     * reach the private one.
     */
    BookPagerAdapter(BookListController bookListController, byte b) {
        this(bookListController);
    }

    // whether the page view belongs to the given object
    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough here.
        return view == obj;
    }

    // page count
    @Override
    public final int getCount() {
        return this.outer.categories.size();
    }

    // creates and adds the page for a category
    @Override
    public final Object instantiateItem(View view, int i) {
        ShelfCategoryItem categoryItem2 = (ShelfCategoryItem) this.outer.categories.get(i);
        RelativeLayout layout;
        if (this.outer.pageIndex == 0) {
            BookcaseThumbView primaryPage = new BookcaseThumbView(this.outer.activity, this.outer, categoryItem2);
            primaryPage.showBooks();
            ((ViewPager) view).addView(primaryPage, 0);
            layout = primaryPage;
        } else {
            BookShelfView secondaryPage = new BookShelfView(this.outer.activity, this.outer, categoryItem2);
            ((ViewPager) view).addView(secondaryPage, 0);
            secondaryPage.bindData();
            layout = secondaryPage;
        }
        return layout;
    }

    // removes a page
    @Override
    public final void destroyItem(View view, int position, Object obj) {
        ((ViewPager) view).removeView((View) obj);
    }

    // remembers the current page
    @Override
    public final void setPrimaryItem(View container, int position, Object obj) {
        BookListController.setCurrentView(this.outer, (View) obj);
    }
}
