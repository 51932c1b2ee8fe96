package com.teltezo.yydc.ui.adapter.work;

import cn.ibaijian.yydc.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltezo.yydc.ui.adapter.bean.WorkSearchBean;

import java.util.List;

/**
 * One row per file: name and size; a tap on the row goes to the child click listener.
 */
public class WorkFileAdapter extends BaseQuickAdapter<WorkSearchBean, BaseViewHolder> {
    public WorkFileAdapter(List<WorkSearchBean> data) {
        super(R.layout.item_work_file, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkSearchBean item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_size, item.getSize())
                .addOnClickListener(R.id.ll_item);
    }
}
