/*
 * Shows a list of video paths in a four-column grid through WechatImageAdapter in mode 2. Tapping
 * an item's rl_item view plays that path with PictureSelector's external video player. The paths
 * come from the list constructor or, after the system re-creates the fragment, from the "list"
 * argument restored in onCreateView.
 */
package com.teltezo.yydc.ui.fragment.wework;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ibaijian.yydc.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.teltezo.yydc.ui.adapter.work.WechatImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class WeWorkVideoFragment extends Fragment {


    RecyclerView recycle;
    WechatImageAdapter adapter;
    List<String> list;
    List<Bitmap> bitmapList = new ArrayList<>();

    /**
     * For the system's re-creation: the list comes back from the arguments.
     */
    public WeWorkVideoFragment() {
    }

    /**
     * The field keeps the caller's list itself, while the arguments get a copy taken at this
     * moment.
     */
    public WeWorkVideoFragment(List<String> list) {
        this.list = list;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", new ArrayList<>(list));
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_wechat_work, container, false);
        recycle = inflate.findViewById(R.id.recycle);
        // list is null only after the no-argument constructor ran, so the copy kept in the
        // arguments is used.
        if (list == null) {
            list = getArguments().getStringArrayList("list");
        }
        initData();
        return inflate;
    }

    private void initData() {
        bitmapList.clear();
        Log.e("fhx", list.size() + " ");
        adapter = new WechatImageAdapter(list);
        // This video grid passes mode 2 to the shared adapter, while WechatWorkFragment's image
        // grid passes mode 1.
        adapter.setType(2);
        recycle.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recycle.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // Only clicks on rl_item start playback. The position i indexes list directly,
                // since the adapter was built on that same list.
                if (view.getId() == R.id.rl_item) {
                    //打开视频
                    PictureSelector.create(getActivity())
                            .externalPictureVideo(list.get(i));
                }
            }
        });

    }


}
