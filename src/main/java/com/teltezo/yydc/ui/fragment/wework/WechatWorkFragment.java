/*
 * Shows a list of image paths in a four-column grid through WechatImageAdapter in mode 1. Tapping
 * an item's rl_item view opens BigImageActivity with the tapped path under the "path" extra. The
 * paths come from the list constructor or, after the system re-creates the fragment, from the
 * "list" argument restored in onCreateView.
 */
package com.teltezo.yydc.ui.fragment.wework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ibaijian.yydc.R;

import com.teltezo.yydc.ui.activity.BigImageActivity;
import com.teltezo.yydc.ui.adapter.work.WechatImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class WechatWorkFragment extends Fragment {

    RecyclerView recycle;
    WechatImageAdapter adapter;
    List<String> list;

    /**
     * For the system's re-creation: the list comes back from the arguments.
     */
    public WechatWorkFragment() {
    }

    public WechatWorkFragment(List<String> list) {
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
        Log.e("fhxx", list.size() + " ");
        adapter = new WechatImageAdapter(list);
        adapter.setType(1);
        recycle.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recycle.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter1, view, i) -> {
            // Only rl_item clicks open the viewer. The position i indexes list directly, since the
            // adapter was built on that list.
            if (view.getId() == R.id.rl_item) {
                Intent intent = new Intent(getContext(), BigImageActivity.class);
                intent.putExtra("path", list.get(i));
                getActivity().startActivity(intent);
            }
        });
    }
}
