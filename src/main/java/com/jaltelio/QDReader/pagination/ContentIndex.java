package com.jaltelio.QDReader.pagination;

final class ContentIndex {
    final BasePageRenderer owner;
    public int chunk;
    public int offset;

    @Override
    public final Object clone() {
        return copy();
    }

    public ContentIndex(BasePageRenderer owner, int chunk, int offset) {
        this.owner = owner;
        this.chunk = chunk;
        this.offset = offset;
    }

    /**
     * The copy shares the owner reference but has its own chunk and offset, so writing to it
     * leaves this one intact.
     */
    public final ContentIndex copy() {
        return new ContentIndex(this.owner, this.chunk, this.offset);
    }

    @Override
    public final String toString() {
        return "ContentIndex==" + this.chunk + ",Position=" + this.offset;
    }
}
