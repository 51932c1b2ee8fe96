/*
 * Lists the sentences of a transcription result, each prefixed with its start time in [mm:ss]
 * form. A sentence whose check flag is set is colored blue, and the rest are dark gray.
 */
package com.teltezo.yydc.ui.adapter;

import android.widget.TextView;

import cn.ibaijian.yydc.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltezo.yydc.ui.bean.FileTranscriberBean;

import java.util.List;

public class VoiceToTextAdapter extends BaseQuickAdapter<FileTranscriberBean.FlashResultDTO.SentencesDTO, BaseViewHolder> {
    public VoiceToTextAdapter(List<FileTranscriberBean.FlashResultDTO.SentencesDTO> data) {
        super(R.layout.adapter_voice_to_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileTranscriberBean.FlashResultDTO.SentencesDTO item) {

        TextView tvItem = helper.getView(R.id.tv_item);
        // The line is "[mm:ss]" followed directly by the sentence text, for example
        // "[02:05]hello".
        helper.setText(R.id.tv_item, "[" + intToString(item.getBegin_time()) + "]" + item.getText());   //设置文字
        if (item.isCheck()) {
            tvItem.setTextColor(mContext.getResources().getColor(R.color.clr_blue));
        } else {
            tvItem.setTextColor(mContext.getResources().getColor(R.color.black_text_color_333));
        }
    }

    // 转换时间
    // time时间 毫秒,
    private String intToString(int time) {
        // begin_time is in milliseconds and is truncated to whole seconds. For example, 125400 ms
        // gives 125 seconds, minute 2 and second 5, printed as 02:05. Minutes are never folded
        // into hours, so 3725000 ms prints 62:05.
        int seconds = time / 1000;
        int minute = seconds / 60;
        int second = seconds % 60;
        String agoTime = "";
        if (minute > 9) {
            agoTime = "" + minute;
        } else {
            agoTime = "0" + minute;
        }

        if (second > 9) {
            return agoTime + ":" + second;
        }
        return agoTime + ":0" + second;
    }
}
