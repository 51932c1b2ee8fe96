// Replaces QMUI's QMUIBottomSheet (library not served by any registry), written from its callers.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog at the bottom of the screen holding a titled list of items.
 */
public class QMUIBottomSheet extends AppCompatDialog {

    public QMUIBottomSheet(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        super.show();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public static class BottomListSheetBuilder {
        private final Context context;
        private final boolean markChecked;
        private final List<String> items = new ArrayList<>();
        private String title;
        private int checkedIndex = -1;
        private OnSheetItemClickListener listener;

        /**
         * @param markChecked true shows the item given to setCheckedIndex in the accent colour
         */
        public BottomListSheetBuilder(Context context, boolean markChecked) {
            this.context = context;
            this.markChecked = markChecked;
        }

        public BottomListSheetBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public BottomListSheetBuilder addItem(String text) {
            items.add(text);
            return this;
        }

        public BottomListSheetBuilder setCheckedIndex(int index) {
            checkedIndex = index;
            return this;
        }

        public BottomListSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public QMUIBottomSheet build() {
            QMUIBottomSheet sheet = new QMUIBottomSheet(context);
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(Color.WHITE);
            if (title != null) {
                list.addView(row(title, 0xFF999999));
            }
            for (int i = 0; i < items.size(); i++) {
                final int position = i;
                // The checked row is only shown in another colour, where QMUI's builder puts a
                // check mark beside it.
                TextView row = row(items.get(i), markChecked && i == checkedIndex ? 0xFF1E88E5 : 0xFF333333);
                row.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick(sheet, v, position, items.get(position));
                    }
                });
                list.addView(row);
            }
            ScrollView scroll = new ScrollView(context);
            scroll.addView(list);
            sheet.setContentView(scroll);
            return sheet;
        }

        private TextView row(String text, int color) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextColor(color);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setGravity(Gravity.CENTER);
            tv.setMinHeight(QMUIDisplayHelper.dp2px(context, 56));
            return tv;
        }

        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, android.view.View itemView, int position, String tag);
        }
    }
}
