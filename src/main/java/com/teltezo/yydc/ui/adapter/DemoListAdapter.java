/*
 * The @BindItem annotation maps item type 1 to the item_file_item layout and to test(), which sets
 * nothing, so rows show the layout exactly as inflated.
 */
package com.teltezo.yydc.ui.adapter;

import cn.ibaijian.yydc.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.gb.bind.adapter.GBBaseBindAdapter;
import com.gb.bind.annotations.BindItem;
import com.teltezo.yydc.ui.adapter.bean.DemoAdapterEntity;

import java.util.List;

public class DemoListAdapter extends GBBaseBindAdapter<DemoAdapterEntity, BaseViewHolder> {
    public DemoListAdapter(List<DemoAdapterEntity> data) {
        super(data);
    }

    @BindItem(layout = R.layout.item_file_item, type = 1)
    public void test(BaseViewHolder helper, DemoAdapterEntity item) {

    }
}
