package com.jaltelio.QDReader.pagination;

final class ContentIndex {
    final ContentSource owner;
    public int index;
    public int position;

    @Override
    public final Object clone() {
        return copy();
    }

    public ContentIndex(ContentSource owner, int index, int position) {
        this.owner = owner;
        this.index = index;
        this.position = position;
    }

    /**
     * The copy shares the owner reference but has its own index and position, so writing to it
     * leaves this one intact.
     */
    public final ContentIndex copy() {
        return new ContentIndex(this.owner, this.index, this.position);
    }

    @Override
    public final String toString() {
        return "ContentIndex==" + this.index + ",Position=" + this.position;
    }
}
