/*
 * Holds the cells of one thumbnail row and is stored as the row view's tag.
 */
package com.jaltelio.QDReader.ui.view;

final class ThumbRowHolder {
    public ThumbBookView[] items;
}
