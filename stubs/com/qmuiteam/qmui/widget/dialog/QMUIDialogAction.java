// Replaces QMUI's QMUIDialogAction (library not served by any registry): only its click listener is used.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    /** Called with the dialog and the index of the tapped action. */
    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
