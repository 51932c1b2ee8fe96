/*
 * Shows a list of titles in which the checked item displays its top and bottom marker views with
 * dark text. Every other item hides the markers with GONE and uses lighter gray text. Taps on the
 * row are reported as child clicks.
 */
package com.teltezo.yydc.ui.adapter;

import android.view.View;
import android.widget.TextView;

import cn.ibaijian.yydc.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltezo.yydc.ui.adapter.bean.ListChooseBean;

import java.util.List;

public class ListChooseAdapter extends BaseQuickAdapter<ListChooseBean, BaseViewHolder> {
    public ListChooseAdapter(List<ListChooseBean> data) {
        super(R.layout.adapter_list_choose, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListChooseBean item) {
        View viewUp = helper.getView(R.id.view_top);
        View viewBtm = helper.getView(R.id.view_btm);

        TextView tv_msg = helper.getView(R.id.tv_msg);
        tv_msg.setText(item.getTitle());

        // Both branches set the visibility and the color, so a reused row never keeps the look of
        // the item it showed before.
        if (item.isCheck()) {
            viewUp.setVisibility(View.VISIBLE);
            viewBtm.setVisibility(View.VISIBLE);
            tv_msg.setTextColor(mContext.getResources().getColor(R.color.black_text_color_333));
        } else {
            viewUp.setVisibility(View.GONE);
            viewBtm.setVisibility(View.GONE);
            tv_msg.setTextColor(mContext.getResources().getColor(R.color.black_text_color_999));
        }

        // The click id comes from the.one.base R class, not the app's R. The host receives it
        // through the child click listener.
        helper.addOnClickListener(the.one.base.R.id.list_item);
    }
}
