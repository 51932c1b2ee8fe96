/*
 * Confirm dialog with no window title; its title and message are set after construction. Cancel
 * dismisses it, while sure only calls onSureClick, so the listener dismisses it, as the callers
 * shown here do before they act.
 */
package com.teltezo.yydc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import cn.ibaijian.yydc.R;

/**
 * Confirm dialog: a title, a message, 取消 (closes) and 确定 (calls the listener).
 */
public class TipDialog extends Dialog {
    private final TextView tvTitle;
    private final TextView tvMsg;
    private OnDialogClick onDialogClick;

    public TipDialog(Context context) {
        super(context);
        // Must come before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
        tvTitle = findViewById(R.id.tv_title);
        tvMsg = findViewById(R.id.tv_msg);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            if (onDialogClick != null) {
                onDialogClick.onSureClick();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the layout's tv_title because the window's own title bar is removed.
        tvTitle.setText(title);
    }

    public void setMsg(String msg) {
        tvMsg.setText(msg);
    }

    public void setOnDialogClick(OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public interface OnDialogClick {
        void onSureClick();
    }
}
