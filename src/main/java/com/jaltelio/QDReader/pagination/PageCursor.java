/*
 * A position in paged text, a line and an offset in it, tied to its renderer; copies share the
 * renderer but move on their own.
 */
package com.jaltelio.QDReader.pagination;

public final class PageCursor {
    final BasePageRenderer owner;
    public int line;
    public int offset;

    @Override
    public final Object clone() {
        return copy();
    }

    public PageCursor(BasePageRenderer owner, int line, int offset) {
        this.owner = owner;
        this.line = line;
        this.offset = offset;
    }

    public final PageCursor copy() {
        PageCursor newPosition = new PageCursor(this.owner, this.line, this.offset);
        return newPosition;
    }
}
