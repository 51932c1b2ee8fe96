/*
 * ViewPager adapter that shows one zoomable PhotoView per DealMsgInfo, loading each image from its
 * source path with Glide. Tapping an image finishes the hosting Activity. Inflated pages are kept
 * in an array indexed by position, so destroyItem removes the same view that instantiateItem
 * added.
 */
package com.teltezo.yydc.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ibaijian.yydc.R;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.teltezo.yydc.wx.util.DealMsgInfo;

import java.util.ArrayList;
import java.util.List;

public class LookPhotoViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<DealMsgInfo> list;
    /**
     * The array is sized once from the list in the constructor, so the list must not grow
     * afterwards or higher positions would fall outside it.
     */
    private View[] arrayView;

    public LookPhotoViewPagerAdapter(Context context, List<DealMsgInfo> list) {
        this.context = context;
        this.list = list;
        // A null list becomes empty, so getCount returns 0 and no page is ever created.
        if (list == null) {
            this.list = new ArrayList<>();
        }
        arrayView = new View[this.list.size()];
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(arrayView[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vp_img, null);
        PhotoView imageView = view.findViewById(R.id.img);
        Glide.with(context).load(list.get(position).getSourcePath()).into(imageView);
        arrayView[position] = view;
        container.addView(view);
        // context must be an Activity, because the click casts it to one to finish the screen.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                ((Activity)context).finish();
            }
        });
        return view;
    }

}
