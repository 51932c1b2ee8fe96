// Replaces QMUI's QMUICommonListItemView (library not served by any registry): the app only holds it as a
// type (a row of a group list).
package com.qmuiteam.qmui.widget.grouplist;

import android.content.Context;
import android.widget.LinearLayout;

public class QMUICommonListItemView extends LinearLayout {

    public QMUICommonListItemView(Context context) {
        super(context);
    }
}
