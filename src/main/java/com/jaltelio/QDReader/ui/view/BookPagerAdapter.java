package com.jaltelio.QDReader.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.model.CategoryItem2;

/**
 * One page per entry in categories; pageIndex decides which page type is built.
 */
final class BookPagerAdapter extends android.support.v4.view.$000000000000 {
    final BookListController outer;

    private BookPagerAdapter(BookListController bookListController) {
        this.outer = bookListController;
    }

    BookPagerAdapter(BookListController bookListController, byte b) {
        this(bookListController);
    }

    // whether the page view belongs to the given object
    @Override
    public final boolean $OOOOOOOOOOOOO(View view, Object obj) {
        // Pages are returned as their own key objects, so an identity check is enough.
        return view == obj;
    }

    // page count
    @Override
    public final int $OOOOOOOOOOOOOOOO() {
        // After categories changes, the adapter must be notified, because ViewPager checks the
        // count against what it last saw.
        return this.outer.categories.size();
    }

    // creates and adds the page for a category
    @Override
    public final Object $OOOOOOOOOOOOOOOO(View view, int i) {
        CategoryItem2 categoryItem2 = (CategoryItem2) this.outer.categories.get(i);
        RelativeLayout layout;
        // Primary pages load books before being added to the pager; secondary pages bind data
        // after being added.
        if (this.outer.pageIndex == 0) {
            PrimaryCategoryPage primaryPage = new PrimaryCategoryPage(this.outer.activity, this.outer, categoryItem2);
            primaryPage.showBooks();
            ((ViewPager) view).addView(primaryPage, 0);
            layout = primaryPage;
        } else {
            SecondaryCategoryPage secondaryPage = new SecondaryCategoryPage(this.outer.activity, this.outer, categoryItem2);
            ((ViewPager) view).addView(secondaryPage, 0);
            secondaryPage.bindData();
            layout = secondaryPage;
        }
        return layout;
    }

    // removes a page
    @Override
    public final void $OOOOOOOOOOOOOOOO(View view, Object obj) {
        ((ViewPager) view).removeView((View) obj);
    }

    // remembers the current page
    @Override
    public final void $OOOOOOOOOOOOOOOO(Object obj) {
        // Called on every primary-item update, not only when the page changes.
        BookListController.setCurrentView(this.outer, (View) obj);
    }
}
