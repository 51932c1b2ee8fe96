/*
 * Binds each course voice item into a row. Glide loads the cover image with a placeholder, center
 * crop, rounded corners and full disk caching. The title, teacher, creation time, listen count and
 * a formatted duration are set as text. The row container and the delete and share images are
 * registered as child click targets, so the hosting screen handles those taps through
 * BaseQuickAdapter's child click listener.
 */
package com.teltezo.yydc.ui.adapter;

import android.widget.ImageView;

import cn.ibaijian.yydc.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltezo.yydc.ui.adapter.bean.CourseVoiceBean;

import java.util.List;

public class CourseVoiceAdapter extends BaseQuickAdapter<CourseVoiceBean, BaseViewHolder> {
    public CourseVoiceAdapter(List<CourseVoiceBean> data) {
        super(R.layout.adapter_course_voice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseVoiceBean item) {
        ImageView imageView = helper.getView(R.id.image_bjfm);
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_kczz_bjfm)
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(20)))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext)
                .load(item.getVoice_image())
                .apply(myOptions)
                .into(imageView);

        // The duration arrives in seconds and is split into hours, minutes and seconds. For
        // example, 3725 gives minute 62 and second 5, and the check below turns that into hours 1
        // and minute 2.
        Integer voice_time = item.getVoice_time();
        int minute = voice_time / 60;
        int second = voice_time % 60;
        int hours = 0;
        if (minute >= 60) {
            hours = minute / 60;
            minute = minute % 60;
        }

        // Each part below 10 gets a leading zero, so 3725 seconds shows as 01:02:05. Hours are not
        // capped, so a value of 100 or more prints with extra digits.
        helper.setText(R.id.tv_title, item.getVoice_title())   //设置文字
                .setText(R.id.tv_teacher, "讲师：" + item.getAuthor_name())   //设置文字
                .setText(R.id.tv_time, item.getCreate_time())   //设置文字
                .setText(R.id.tv_llcs, item.getListen_times() + "次浏览")   //设置文字
                .setText(R.id.tv_voice_long, (hours > 9 ? hours : ("0" + hours)) + ":" + (minute > 9 ? minute : ("0" + minute)) + ":" + (second > 9 ? second : ("0" + second)))
                .addOnClickListener(R.id.ll_item)
                .addOnClickListener(R.id.image_del)
                .addOnClickListener(R.id.image_share);
    }
}
