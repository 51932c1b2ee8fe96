package com.teltezo.yydc.ui.adapter.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A list row: type 0 is a date header whose value is the date text, type 1 a file whose value is
 * its record.
 */
public class WxFileAdapterEntity<T> implements MultiItemEntity {
    public int type;
    public long time;
    public T value;
    public int uniqueId;
    public boolean isChecked;
    /** another row has the same time */
    public boolean isTimeRepeat;
    public boolean isPlayering;
    /** a header's check, applied to the rows under it */
    public boolean isCheckedMyDate;
    private int exportId;

    @Override
    public int getItemType() {
        return type;
    }

    public int getExportId() {
        return exportId;
    }

    public void setExportId(int exportId) {
        this.exportId = exportId;
    }
}
