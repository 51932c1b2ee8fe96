/*
 * Wraps a date row as an expandable level-0 item for the list adapter. The wrapped entity carries
 * the text, subItems collects the day's voices, and expanded records whether they are shown.
 */
package com.teltezo.yydc.ui.adapter.bean;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A day header of the voice list; its sub items are that day's voices.
 */
public class WxVoiceLevel0Item implements IExpandable<WxFileAdapterEntity>, MultiItemEntity {
    /** value holds the day's text */
    public WxFileAdapterEntity wxFileAdapterEntity;
    /**
     * Kept apart from the wrapped entity's own isCheckedMyDate.
     */
    public boolean isCheckedMyDate;
    /**
     * Starts as false, so a new header is collapsed.
     */
    private boolean expanded;
    /**
     * Returned by reference from getSubItems, so callers fill it in place.
     */
    private final List<WxFileAdapterEntity> subItems = new ArrayList<>();

    public WxVoiceLevel0Item(WxFileAdapterEntity wxFileAdapterEntity) {
        this.wxFileAdapterEntity = wxFileAdapterEntity;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<WxFileAdapterEntity> getSubItems() {
        return subItems;
    }

    @Override
    public int getItemType() {
        // Always 0, whatever the wrapped entity's type is.
        return 0;
    }
}
