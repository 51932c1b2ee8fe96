package com.teltezo.yydc.ui.adapter.export;

import android.app.Activity;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ibaijian.yydc.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.gb.bind.adapter.GBBaseBindAdapter;
import com.gb.bind.annotations.BindItem;
import com.teltezo.yydc.App;
import com.teltezo.yydc.event.WxVoiceAdapterCheckChangeEvent;
import com.teltezo.yydc.ui.adapter.bean.WxFileAdapterEntity;
import com.teltezo.yydc.util.TimeUtil;
import com.teltezo.yydc.utils.AudioPlayerManager;
import com.teltezo.yydc.wx.bean.WxExportMsgInfo;
import com.teltezo.yydc.wx.bean.WxUserInfo;
import com.teltezo.yydc.wx.util.DealTransMsgRunable;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Exported voices: type 0 is an export's header, type 1 a voice with its check box, sender (or
 * note), time (red when another voice has the same time) and a bubble that plays it.
 */
public class WxExportVoiceMsgAdapter extends GBBaseBindAdapter<WxFileAdapterEntity, BaseViewHolder> {
    private final Activity activity;

    /**
     * type is the list's kind (1 for the merge page); rows are drawn by their own type.
     */
    public WxExportVoiceMsgAdapter(List<WxFileAdapterEntity> data, int type, Activity activity) {
        super(data);
        this.activity = activity;
    }

    @BindItem(layout = R.layout.item_image_file_timestamp, type = 0)
    public void export(BaseViewHolder helper, WxFileAdapterEntity item) {
        helper.setText(R.id.tv_timestamp, item.value.toString()).setGone(R.id.cb_checked_day, false);
    }

    @BindItem(layout = R.layout.item_export_voice, type = 1)
    public void voice(BaseViewHolder helper, WxFileAdapterEntity item) {
        WxExportMsgInfo info = (WxExportMsgInfo) item.value;
        CheckBox checkBox = helper.getView(R.id.cb_check_selected);
        // Detached first so restoring a recycled row's state posts nothing.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isChecked);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.isChecked = isChecked;
            EventBus.getDefault().post(new WxVoiceAdapterCheckChangeEvent());
        });
        String user = info.getFile_user();
        WxUserInfo wx = user == null ? null : App.getMy().getAppDatabase().wxUserInfoDao().findWxByAccount(user);
        helper.setText(R.id.tv_title, wx != null ? wx.getWx_user_alias() : user != null ? user : info.getFile_tag());
        TextView tvTime = helper.getView(R.id.tv_time);
        tvTime.setText(TimeUtil.formatDateChina(new Date(info.getCreated_time())));
        tvTime.setTextColor(item.isTimeRepeat ? Color.RED : Color.parseColor("#999999"));
        helper.setText(R.id.tv_detail, info.getDuration() != 0 ? String.format("%d″", info.getDuration()) : "▶");
        helper.getView(R.id.tv_detail).setOnClickListener(v -> {
            // Converts first when needed; nothing plays without a converted file.
            DealTransMsgRunable.transFunction(info);
            if (info.getTargetPath() != null) {
                AudioPlayerManager.getInstance(activity).starPlayer(new File(info.getTargetPath()), info.getId());
            }
        });
    }
}
