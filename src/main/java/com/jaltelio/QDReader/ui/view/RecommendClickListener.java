/*
 * Applies a tapped filter option to the owning category popup. The FilterTag stored on the clicked
 * view picks which pair of filterParams fields receives its value and title, and the popup then
 * redraws through refreshAllStates.
 */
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
        // Marks the popup as initialised before applying the choice.
        outer.initialized = true;
        // The clicked view's tag must be a FilterTag, or the cast throws.
        FilterTag filtertag = (FilterTag) view
                .getTag();
        // Each type from 0 to 5 writes the tag's value and title into its own pair of fields. Any
        // other type writes nothing but still reaches refreshAllStates.
        if (filtertag.type == 0) {
            outer.filterParams.channelId = filtertag.value;
            outer.filterParams.categoryName = filtertag.title;
        } else if (filtertag.type == 1) {
            outer.filterParams.sizeFilter = filtertag.value;
            outer.filterParams.subCategory = filtertag.title;
        } else if (filtertag.type == 2) {
            outer.filterParams.actionFilter = filtertag.value;
            outer.filterParams.sizeLabel = filtertag.title;
        } else if (filtertag.type == 3) {
            outer.filterParams.orderFilter = filtertag.value;
            outer.filterParams.sortOrder = filtertag.title;
        } else if (filtertag.type == 4) {
            outer.filterParams.updateFilterValue = filtertag.value;
            outer.filterParams.updateFilter = filtertag.title;
        } else if (filtertag.type == 5) {
            outer.filterParams.vipSignFilter = filtertag.value;
            outer.filterParams.statusFilter = filtertag.title;
        }
        outer.refreshAllStates();
    }
}
