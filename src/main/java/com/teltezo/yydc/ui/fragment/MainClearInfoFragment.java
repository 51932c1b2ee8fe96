/*
 * Lists three kinds of stored WeChat files, each paired by index with a data_type value in wx_msg.
 * Each kind shows a row count and the summed file_size from one SQL query. A kind's clean button
 * opens a TipDialog; confirming deletes every file of that data_type from storage, then deletes
 * the rows, then rebuilds the list so the counts are read again. All queries and deletes run on
 * the calling thread.
 */
package com.teltezo.yydc.ui.fragment;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ibaijian.yydc.R;

import com.teltezo.yydc.App;
import com.teltezo.yydc.db.AppDatabase;
import com.teltezo.yydc.ui.dialog.TipDialog;
import com.teltezo.yydc.util.Android11FileUriUtils;
import com.teltezo.yydc.util.FileTools;

import the.hanlper.base.base.fragment.BaseFragment;
import the.hanlper.base.util.ToastUtil;

/**
 * One-key clean: the WeChat files the scan stored, by kind (count and size); a kind's clean deletes its files and
 * rows after confirming.
 */
public class MainClearInfoFragment extends BaseFragment {
    /**
     * NAMES and DATA_TYPES pair up by index, so both arrays must keep the same length and order.
     */
    private static final String[] NAMES = {"语音", "图片视频", "文件"};
    private static final int[] DATA_TYPES = {2, 4, 1};

    LinearLayout llKinds;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_main_clear_info;
    }

    @Override
    protected void initView(View view) {
        mTopLayout.setTitle("一键清理");
        mTopLayout.addLeftBackImageButton().setOnClickListener(v -> getActivity().finish());
        llKinds = view.findViewById(R.id.ll_kinds);
        showKinds();
    }

    private void showKinds() {
        // Needed because showKinds runs again after each clean; without it the old rows would stay
        // above the new ones.
        llKinds.removeAllViews();
        AppDatabase db = App.getMy().getAppDatabase();
        for (int i = 0; i < DATA_TYPES.length; i++) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_clear_kind, llKinds, false);
            Cursor cursor = db.query("select count(*), sum(file_size) from wx_msg where data_type = ?", new Object[]{DATA_TYPES[i]});
            // count(*) always yields exactly one row; for a kind with no rows sum(file_size) is
            // NULL rather than 0.
            cursor.moveToFirst();
            ((TextView) row.findViewById(R.id.tv_kind)).setText(NAMES[i]);
            ((TextView) row.findViewById(R.id.tv_info)).setText(cursor.getLong(0) + "个  " + FileTools.getSize(cursor.getLong(1)));
            cursor.close();
            // Copied per row so each button's dialog cleans its own kind.
            final int dataType = DATA_TYPES[i];
            final String name = NAMES[i];
            row.findViewById(R.id.tv_clear).setOnClickListener(v -> {
                TipDialog tipDialog = new TipDialog(_mActivity);
                tipDialog.show();
                tipDialog.setMsg("确认清理全部" + name + "，删除后文件无法找回");
                tipDialog.setOnDialogClick(new TipDialog.OnDialogClick() {
                    @Override
                    public void onSureClick() {
                        // Dismissed before clear so the dialog is gone while the deletes run on
                        // this thread.
                        tipDialog.dismiss();
                        clear(dataType);
                    }
                });
            });
            llKinds.addView(row);
        }
    }

    private void clear(int dataType) {
        AppDatabase db = App.getMy().getAppDatabase();
        Cursor cursor = db.query("select file_path from wx_msg where data_type = ?", new Object[]{dataType});
        while (cursor.moveToNext()) {
            try {
                // A failing delete is logged and skipped, so one bad path does not stop the rest;
                // its row is still removed below.
                Android11FileUriUtils.deleteDocFile(cursor.getString(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        // Rows go by data_type after the cursor is closed, so they are removed even for files that
        // failed to delete.
        SupportSQLiteStatement statement = db.compileStatement("delete from wx_msg where data_type = ?");
        statement.bindLong(1, dataType);
        statement.executeUpdateDelete();
        // Rebuilding rereads the database, so the cleaned kind now shows an empty count.
        showKinds();
        ToastUtil.showToast("清理完成");
    }
}
