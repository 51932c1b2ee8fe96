package com.teltezo.yydc.ui.adapter.work;

import cn.ibaijian.yydc.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltezo.yydc.ui.adapter.bean.WorkSearchBean;

import java.util.List;

/**
 * One row per voice: its time (the bean's name) and a bubble with the duration (the bean's size) that plays it.
 */
public class WorkVoiceAdapter extends BaseQuickAdapter<WorkSearchBean, BaseViewHolder> {
    public WorkVoiceAdapter(List<WorkSearchBean> data) {
        super(R.layout.item_work_voice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkSearchBean item) {
        helper.setText(R.id.tv_time, item.getName())
                .setText(R.id.tv_detail, (item.isPlaying() ? "播放中 " : "▶ ") + item.getSize())
                .addOnClickListener(R.id.tv_detail);
    }
}
