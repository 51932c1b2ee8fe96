package com.teltezo.yydc.ui.adapter;

import cn.ibaijian.yydc.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Each string is shown as it is; taps on tv_listen and tv_down go to the child click listener.
 */
public class PublicAudioAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PublicAudioAdapter(List<String> data) {
        super(R.layout.adapter_public_audio, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.tv_time, item)   //设置文字
                .addOnClickListener(R.id.tv_listen)
                .addOnClickListener(R.id.tv_down);
    }
}
