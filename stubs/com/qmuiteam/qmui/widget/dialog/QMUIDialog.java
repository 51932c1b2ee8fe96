// Replaces QMUI's QMUIDialog (library not served by any registry), written from its callers.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class QMUIDialog extends AlertDialog {

    public QMUIDialog(Context context) {
        super(context);
    }

    /** Builds a dialog around a layout; its views can be looked up as soon as it is created. */
    public static class CustomDialogBuilder {
        private final Context context;
        private int layoutResId;

        public CustomDialogBuilder(Context context) {
            this.context = context;
        }

        public CustomDialogBuilder setLayout(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public QMUIDialog create() {
            QMUIDialog dialog = new QMUIDialog(context);
            dialog.setView(android.view.LayoutInflater.from(context).inflate(layoutResId, null));
            dialog.create();
            return dialog;
        }
    }
}
