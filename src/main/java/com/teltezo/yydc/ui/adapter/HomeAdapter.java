/*
 * Sticky-section adapter for the home list. Headers use item_home_head and show the section title.
 * Items use item_home_item with the same tagged text and nine-grid pictures as the Gank rows.
 * BaseSectionAdapter receives both layouts in the constructor and dispatches to the two overridden
 * bind methods by row kind.
 */
package com.teltezo.yydc.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.ibaijian.yydc.R;

import com.qmuiteam.qmui.widget.section.QMUISection;
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter;
import com.teltezo.yydc.ui.bean.HomeHeadSection;
import com.teltezo.yydc.ui.bean.HomeItemSection;

import java.util.ArrayList;

import the.hanlper.base.adapter.BaseSectionAdapter;
import the.hanlper.base.util.StringUtils;
import the.hanlper.base.widge.NineGridView;

public class HomeAdapter extends BaseSectionAdapter<HomeHeadSection, HomeItemSection> {

    public HomeAdapter() {
        super(R.layout.item_home_head, R.layout.item_home_item);
    }

    @Override
    protected void onBindSectionHeader(QMUIStickySectionAdapter.ViewHolder holder, int position, QMUISection<HomeHeadSection, HomeItemSection> section) {
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(section.getHeader().title);
    }

    @Override
    protected void onBindSectionItem(QMUIStickySectionAdapter.ViewHolder holder, int position, QMUISection<HomeHeadSection, HomeItemSection> section, int itemIndex) {
        TextView textView = holder.itemView.findViewById(R.id.tv_content);
        NineGridView nineGridView = holder.itemView.findViewById(R.id.nine_grid);
        // itemIndex counts within the section, so the item is read from the section rather than
        // from the adapter position.
        HomeItemSection item = section.getItemAt(itemIndex);
        // The "#remark  " prefix is passed both inside the full text and as the part StringUtils
        // colors with the blue config color.
        String str = "#" + item.remark + "  ";
        textView.setText(StringUtils.SpannableString(StringUtils.Type.ForegroundColorSpan, str + item.content, str, ContextCompat.getColor(mContext, R.color.qmui_config_color_blue)));
        // The image fallback works as in the Gank rows: a non-empty list first, then a single .jpg
        // url, else null. url must be non-null whenever images is empty.
        if (item.images != null && item.images.size() >= 1) {
            nineGridView.setUrlList(item.images);
        } else if (item.url.endsWith(".jpg")) {
            ArrayList<String> arrayList = new ArrayList<String>();
            arrayList.add(item.url);
            nineGridView.setUrlList(arrayList);
        } else {
            nineGridView.setUrlList(null);
        }

    }
}
