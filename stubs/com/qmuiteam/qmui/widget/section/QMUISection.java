// Replaces QMUI's QMUISection (library not served by any registry), written from its callers.
package com.qmuiteam.qmui.widget.section;

import java.util.List;

/**
 * One section of a sectioned list: a header and its items.
 */
public class QMUISection<H, T> {

    private final H header;
    private final List<T> items;

    public QMUISection(H header, List<T> items) {
        this.header = header;
        this.items = items;
    }

    public H getHeader() {
        return header;
    }

    public T getItemAt(int index) {
        return items.get(index);
    }

    public int getItemCount() {
        return items.size();
    }
}
