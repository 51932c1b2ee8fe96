/*
 * Renders each GankBean into item_home_item. The author tag and description share one text view,
 * with the tag passed to StringUtils together with the blue config color. A NineGridView shows the
 * item's pictures.
 */
package com.teltezo.yydc.ui.adapter;

import android.support.v4.content.ContextCompat;

import cn.ibaijian.yydc.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltezo.yydc.ui.bean.GankBean;

import java.util.ArrayList;

import the.hanlper.base.util.StringUtils;
import the.hanlper.base.widge.NineGridView;

public class GankAdapter extends BaseQuickAdapter<GankBean, BaseViewHolder> {
    public GankAdapter() {
        super(R.layout.item_home_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GankBean item) {

        // The tag is "#" plus the author and two spaces, and the description follows it. For
        // example, author "ann" and desc "hi" give "#ann  hi".
        String top = "#" + item.getWho() + "  ";
        String str = top + item.getDesc();
        helper.setText(R.id.tv_content, StringUtils.SpannableString(StringUtils.Type.ForegroundColorSpan, str, top, ContextCompat.getColor(mContext, R.color.qmui_config_color_blue)));
        NineGridView nineGridView = helper.getView(R.id.nine_grid);
        // The image list wins when it is non-empty. Otherwise a url ending in .jpg becomes a
        // one-element list, and anything else passes null. Every branch calls setUrlList, so the
        // grid gets a new value on each bind even when the row view is reused. getUrl must be
        // non-null whenever the image list is empty.
        if (item.getImages() != null && item.getImages().size() >= 1) {
            nineGridView.setUrlList(item.getImages());
        } else if (item.getUrl().endsWith(".jpg")) {
            ArrayList<String> arrayList = new ArrayList<String>();
            arrayList.add(item.getUrl());
            nineGridView.setUrlList(arrayList);
        } else {
            nineGridView.setUrlList(null);
        }
    }
}
