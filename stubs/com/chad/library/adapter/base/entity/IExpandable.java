// Replaces BaseRecyclerViewAdapterHelper's IExpandable (library not served): a row whose sub rows can be shown or hidden.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
