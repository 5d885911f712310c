package com.jaltelio.QDReader.pagination;

public final class ContentPosition {
    final PageLayout owner;
    public int index;
    public int position;

    @Override
    public final Object clone() {
        return copy();
    }

    public ContentPosition(PageLayout owner, int index, int position) {
        this.owner = owner;
        this.index = index;
        this.position = position;
    }

    /**
     * Shares the owner reference but copies both ints, so edits to the copy leave this one
     * unchanged.
     */
    public final ContentPosition copy() {
        ContentPosition newPosition = new ContentPosition(this.owner, this.index, this.position);
        return newPosition;
    }
}
