/*
 * Dialog with no window title and two buttons that both forward to one OnDialogClick listener:
 * tv_sure calls sureClick and tv_cancel calls cancelClick. Neither button dismisses, so the
 * listener must close the dialog.
 */
package com.teltezo.yydc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import cn.ibaijian.yydc.R;

/**
 * Asks what to rescan: tv_sure (voices) calls sureClick, tv_cancel (files) calls cancelClick.
 */
public class ScanningTipsDialog extends Dialog {
    private OnDialogClick onDialogClick;

    public ScanningTipsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_scanning_tips);
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // Without a listener set, both buttons do nothing and the dialog stays open.
            if (onDialogClick != null) {
                onDialogClick.sureClick();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (onDialogClick != null) {
                onDialogClick.cancelClick();
            }
        });
    }

    public void setOnDialogClick(OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public interface OnDialogClick {
        void sureClick();

        void cancelClick();
    }
}
