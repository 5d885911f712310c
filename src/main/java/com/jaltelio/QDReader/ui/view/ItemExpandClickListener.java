/*
 * Toggles one book row's expandable menu in BooksListAdapter. It records in the adapter's
 * selectedPosition which row is open, animates the menu with ExpandAnimator, then has the adapter
 * refresh its visible rows and update this holder's menu visibility.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.ui.animation.ExpandAnimator;

final class ItemExpandClickListener implements View.OnClickListener {
    private final int position;
    private final BookViewHolder holder;
    final BooksListAdapter parent;

    ItemExpandClickListener(BooksListAdapter adapter, BookViewHolder viewHolder, int position) {
        parent = adapter;
        holder = viewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // An open menu is collapsed, a closed one is expanded and remembered as selected
        if (holder.menuLayout.isShown()) {
            // -1 records that no row's menu is open.
            parent.selectedPosition = -1;
            ExpandAnimator.animate(holder.menuLayout, true);
        } else {
            // Only one position is stored, so opening this menu replaces any earlier selection,
            // and the refresh below lets other rows redraw.
            parent.selectedPosition = position;
            ExpandAnimator.animate(holder.menuLayout, false);
        }
        BooksListAdapter.refreshVisibleRows(parent);
        parent.updateMenuVisibility(holder);
    }
}
