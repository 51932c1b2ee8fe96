package com.teltezo.yydc.event;

import com.teltezo.yydc.ui.adapter.bean.WxVoiceLevel0Item;

/**
 * A day's check box changed in the expandable voice list.
 */
public class WxVoiceExpAdapterCheckDateEvent {
    public WxVoiceLevel0Item level0Item;

    public WxVoiceExpAdapterCheckDateEvent(WxVoiceLevel0Item level0Item) {
        this.level0Item = level0Item;
    }
}
