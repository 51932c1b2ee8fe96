package com.teltezo.yydc.ui.adapter.work;

import android.view.View;
import android.widget.ImageView;

import cn.ibaijian.yydc.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Grid cell per file path; type 1 shows pictures, type 2 videos (marked as such). rl_item goes to the child click listener.
 */
public class WechatImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int type = 1;

    public WechatImageAdapter(List<String> data) {
        super(R.layout.item_wechat_image, data);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        Glide.with(imageView).load(item).into(imageView);
        helper.getView(R.id.tv_video).setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        helper.addOnClickListener(R.id.rl_item);
    }
}
