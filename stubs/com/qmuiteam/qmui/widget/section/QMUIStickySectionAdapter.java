// Replaces QMUI's QMUIStickySectionAdapter (library not served by any registry), written from its callers.
package com.qmuiteam.qmui.widget.section;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of sections as rows: each section's header followed by its items (headers scroll with the list).
 */
public abstract class QMUIStickySectionAdapter<H, T, VH extends QMUIStickySectionAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected static final int ITEM_TYPE_SECTION_HEADER = 0;
    protected static final int ITEM_TYPE_SECTION_ITEM = 1;

    private final List<QMUISection<H, T>> sections = new ArrayList<>();

    public void setData(List<QMUISection<H, T>> data) {
        sections.clear();
        sections.addAll(data);
        notifyDataSetChanged();
    }

    protected abstract void onBindSectionHeader(VH holder, int position, QMUISection<H, T> section);

    protected abstract void onBindSectionItem(VH holder, int position, QMUISection<H, T> section, int itemIndex);

    @Override
    public int getItemCount() {
        int count = 0;
        for (QMUISection<H, T> section : sections) {
            count += 1 + section.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? ITEM_TYPE_SECTION_HEADER : ITEM_TYPE_SECTION_ITEM;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindSectionHeader(holder, position, sections.get(at[0]));
        } else {
            onBindSectionItem(holder, position, sections.get(at[0]), at[1]);
        }
    }

    /** The section index and the item index in it (-1 for the header) of an adapter position. */
    private int[] locate(int position) {
        for (int i = 0; i < sections.size(); i++) {
            if (position == 0) {
                return new int[]{i, -1};
            }
            position--;
            if (position < sections.get(i).getItemCount()) {
                return new int[]{i, position};
            }
            position -= sections.get(i).getItemCount();
        }
        throw new IndexOutOfBoundsException();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
