/*
 * Holds the child views of one book row so list code can fill that row without looking the views
 * up again. No field is set here: each starts null until the code that builds rows assigns it.
 * ItemExpandClickListener reads menuLayout from the holder it was given.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class BookViewHolder {
    public CheckBox checkBox;
    public ImageView coverImage;
    public TextView titleView;
    public TextView countView;
    public TextView nameView;
    public TextView subtitleView;
    public TextView timeView;
    public TextView updateView;
    public ProgressBar progressBar;
    public TextView statusView;
    public TextView sizeView;
    public TextView descView;
    public ImageView arrowImage;
    public ImageButton moreButton;
    /**
     * The expandable menu of the row. ItemExpandClickListener checks isShown on it to choose
     * between collapsing and expanding.
     */
    public LinearLayout menuLayout;
    public RelativeLayout rootLayout;
    public RelativeLayout buttonLayout;

    private BookViewHolder() {
    }

    // Lets other classes of the package create holders despite the private constructor
    BookViewHolder(byte b) {
        this();
    }
}
