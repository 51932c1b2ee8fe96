/*
 * Binds a grid of exported pictures and videos held in WxFileAdapterEntity rows, picking a layout
 * per row type through @BindItem. Type 0 rows show their value as text with the day check box
 * hidden. Type 1 rows hold a WxExportMsgInfo whose file_path Glide loads into the thumbnail. A
 * file's check box writes isChecked back into its entity and posts a
 * WxVoiceAdapterCheckChangeEvent, so a listener can recount the selection from the shared data
 * list.
 */
package com.teltezo.yydc.ui.adapter.file;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.ibaijian.yydc.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gb.bind.adapter.GBBaseBindAdapter;
import com.gb.bind.annotations.BindItem;
import com.teltezo.yydc.event.WxVoiceAdapterCheckChangeEvent;
import com.teltezo.yydc.ui.adapter.bean.WxFileAdapterEntity;
import com.teltezo.yydc.wx.bean.DocFileTypeCalc;
import com.teltezo.yydc.wx.bean.WxExportMsgInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Exported picture / video grid: type 0 is a day header, type 1 a thumbnail with its check box.
 */
public class WxExportImageFileMsgAdapter extends GBBaseBindAdapter<WxFileAdapterEntity, BaseViewHolder> {
    public WxExportImageFileMsgAdapter(List<WxFileAdapterEntity> data) {
        super(data);
    }

    @BindItem(layout = R.layout.item_image_file_timestamp, type = 0)
    public void timestamp(BaseViewHolder helper, WxFileAdapterEntity item) {
        // setGone with false hides the day box, so exported grids offer no whole-day checking.
        helper.setText(R.id.tv_timestamp, item.value.toString()).setGone(R.id.cb_checked_day, false);
    }

    @BindItem(layout = R.layout.item_image_file, type = 1)
    public void file(BaseViewHolder helper, WxFileAdapterEntity item) {
        WxExportMsgInfo info = (WxExportMsgInfo) item.value;
        ImageView imageView = helper.getView(R.id.iv_image);
        Glide.with(imageView).load(info.getFile_path()).into(imageView);
        // Only a calcType result of 6 shows the tv_video mark; it is set both ways because a
        // reused cell may still show it from an earlier row.
        helper.getView(R.id.tv_video).setVisibility(DocFileTypeCalc.calcType(info) == 6 ? View.VISIBLE : View.GONE);
        CheckBox checkBox = helper.getView(R.id.cb_check_selected);
        // Detached first so restoring a recycled row's state posts nothing.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isChecked);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Storing the state in the entity lets the next bind of this row restore the box from
            // it.
            item.isChecked = isChecked;
            EventBus.getDefault().post(new WxVoiceAdapterCheckChangeEvent());
        });
    }
}
