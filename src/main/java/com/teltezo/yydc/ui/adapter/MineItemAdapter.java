/*
 * Binds each MineItemBean to a row with a title and an icon, and registers the row container as a
 * child click target.
 */
package com.teltezo.yydc.ui.adapter;

import android.widget.ImageView;

import cn.ibaijian.yydc.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltezo.yydc.ui.adapter.bean.MineItemBean;

import java.util.List;

public class MineItemAdapter extends BaseQuickAdapter<MineItemBean, BaseViewHolder> {
    public MineItemAdapter(List<MineItemBean> data) {
        super(R.layout.adapter_mine_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineItemBean item) {
        helper.setText(R.id.tv_title, item.getTitle())   //设置文字
                .addOnClickListener(R.id.ll_item);

        // getImage holds a resource id as text. Integer.valueOf turns it into the number Glide
        // loads as a drawable resource, and a non-numeric value throws NumberFormatException.
        Glide.with(mContext)
                .load(Integer.valueOf(item.getImage()))
                .into((ImageView) helper.getView(R.id.image_header));
    }
}
