package com.teltezo.yydc.ui.adapter.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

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
    public boolean isPlaying;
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

    /** Removes the date headers that have no file row left under them. */
    public static void dropEmptyHeaders(List<WxFileAdapterEntity> rows) {
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).type == 0 && (i == rows.size() - 1 || rows.get(i + 1).type == 0)) rows.remove(i);
        }
    }
}
