/*
 * Text input dialog with no window title: cancel dismisses it, while sure trims the typed text and
 * hands it to onDialogClick without dismissing. The listener therefore decides whether to close,
 * as the merge note in the export list does by closing only on a non-empty note.
 */
package com.teltezo.yydc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.ibaijian.yydc.R;

/**
 * Text input dialog (names, notes): 确定 hands the typed text to the listener, which closes it.
 */
public class ChangeNameDialog extends Dialog {
    private final TextView tvTitle;
    private final EditText etName;
    private onDialogClick mOnDialogClick;

    public ChangeNameDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView; the platform throws if a feature
        // is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_change_name);
        tvTitle = findViewById(R.id.tv_title);
        etName = findViewById(R.id.et_name);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            if (mOnDialogClick != null) {
                // With no listener set, sure does nothing and the dialog stays open.
                mOnDialogClick.sureOnclick(etName.getText().toString().trim());
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the layout's own title view, since the window title bar was removed.
        tvTitle.setText(title);
    }

    public void setHint(String hint) {
        etName.setHint(hint);
    }

    public void setmOnDialogClick(onDialogClick onDialogClick) {
        mOnDialogClick = onDialogClick;
    }

    public interface onDialogClick {
        void sureOnclick(String text);
    }
}
