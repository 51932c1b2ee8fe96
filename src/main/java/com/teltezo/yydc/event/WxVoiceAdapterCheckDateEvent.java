/*
 * Carries the list entry whose date check box changed to the subscribers.
 */
package com.teltezo.yydc.event;

import com.teltezo.yydc.ui.adapter.bean.WxFileAdapterEntity;

/**
 * A date header's check box changed.
 */
public class WxVoiceAdapterCheckDateEvent {
    /**
     * Despite its name, this holds a file entry.
     */
    public WxFileAdapterEntity wxUserAdapterEntity;

    public WxVoiceAdapterCheckDateEvent(WxFileAdapterEntity wxUserAdapterEntity) {
        this.wxUserAdapterEntity = wxUserAdapterEntity;
    }
}
