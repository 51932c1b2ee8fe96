/*
 * Shows two DatePickers from a layout in an AlertDialog. On confirm, it turns the start day into
 * local midnight and the end day into its last millisecond, then hands both to the caller's
 * OnChangeDate. Cancel calls nothing.
 */
package com.teltezo.yydc.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import cn.ibaijian.yydc.R;

import java.util.Calendar;

/**
 * Picks a date range: check gets the start of the first day and the last millisecond of the last.
 */
public class TimeDateDialog {

    public static void showDialogTime(Context context, OnChangeDate onChangeDate) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time_date, null);
        DatePicker start = view.findViewById(R.id.dp_start);
        DatePicker end = view.findViewById(R.id.dp_end);
        // The end bound is the end day's midnight plus DAY_IN_MILLIS − 1, i.e. midnight +
        // 86,399,999 ms = 23:59:59.999 on a day of normal length.
        new AlertDialog.Builder(context)
                .setTitle("选择时间段")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> onChangeDate.check(dayStart(start),
                        dayStart(end) + DateUtils.DAY_IN_MILLIS - 1))
                .show();
    }

    private static long dayStart(DatePicker picker) {
        Calendar calendar = Calendar.getInstance();
        // clear() wipes the current time of day set by getInstance, so the result is local
        // midnight of the picked date.
        calendar.clear();
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return calendar.getTimeInMillis();
    }

    public interface OnChangeDate {
        void check(Long startTime, Long endTime);
    }
}
