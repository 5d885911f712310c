package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class RecommendClickListener implements View.OnClickListener {
    final BookStoreCategoryPopup outer;

    RecommendClickListener(
            BookStoreCategoryPopup bookstorecategorypopup) {
        outer = bookstorecategorypopup;
    }

    @Override
    public final void onClick(View view) {
        // Marked as changed before the tag is read, so the flag is set even for a type that
        // matches no branch.
        outer.filterChanged = true;
        // Every clickable filter view must carry a FilterTag, or the cast throws
        // ClassCastException.
        FilterTag filtertag = (FilterTag) view
                .getTag();
        // Types 0-5 each set one value and display-name pair. Other types leave the filter state
        // as it was but still trigger the refresh.
        if (filtertag.type == 0) {
            outer.filterState.category = filtertag.value;
            outer.filterState.categoryName = filtertag.title;
        } else if (filtertag.type == 1) {
            outer.filterState.updateValue = filtertag.value;
            outer.filterState.updateName = filtertag.title;
        } else if (filtertag.type == 2) {
            outer.filterState.sortValue = filtertag.value;
            outer.filterState.sortName = filtertag.title;
        } else if (filtertag.type == 3) {
            outer.filterState.sizeValue = filtertag.value;
            outer.filterState.sizeName = filtertag.title;
        } else if (filtertag.type == 4) {
            outer.filterState.vipValue = filtertag.value;
            outer.filterState.vipName = filtertag.title;
        } else if (filtertag.type == 5) {
            outer.filterState.statusValue = filtertag.value;
            outer.filterState.statusName = filtertag.title;
        }
        outer.refreshAllStates();
    }
}
