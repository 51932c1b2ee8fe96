/*
 * Shows the given account names through ListChooseAdapter and rebuilds the bean list whenever the
 * choice changes, so only the chosen row is marked. A row's child click marks that row, then
 * passes its position and name to the OnItemClick listener. The dialog never dismisses itself. The
 * first entry is marked on creation.
 */
package com.teltezo.yydc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;

import cn.ibaijian.yydc.R;

import com.teltezo.yydc.ui.adapter.ListChooseAdapter;
import com.teltezo.yydc.ui.adapter.bean.ListChooseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the WeChat accounts; tapping one marks it and reports it to the listener. The caller
 * handles tv_sure.
 */
public class ChooseWechatDialog extends Dialog {
    private final List<String> items;
    private final List<ListChooseBean> beans = new ArrayList<>();
    /**
     * The adapter is built on this same list, so setChooseItem refills it in place instead of
     * replacing it.
     */
    private final ListChooseAdapter adapter = new ListChooseAdapter(beans);
    private OnItemClick mItemClick;

    public ChooseWechatDialog(Context context, List<String> items) {
        super(context);
        this.items = items;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_wechat);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            setChooseItem(position);
            if (mItemClick != null) {
                // The adapter position indexes items directly because beans are built in items
                // order.
                mItemClick.WheelViewItemListener(position, items.get(position));
            }
        });
        // The first entry is marked by default; with an empty items list nothing is marked.
        setChooseItem(0);
    }

    /**
     * Rebuilds every bean from items. For items a, b, c and position 1 the beans become (false,
     * a), (true, b), (false, c); a position outside 0 to size-1 leaves all unmarked.
     */
    public void setChooseItem(int position) {
        beans.clear();
        for (int i = 0; i < items.size(); i++) {
            beans.add(new ListChooseBean(i == position, items.get(i)));
        }
        adapter.notifyDataSetChanged();
    }

    public void setmItemClick(OnItemClick itemClick) {
        mItemClick = itemClick;
    }

    public interface OnItemClick {
        void WheelViewItemListener(int position, String selectText);
    }
}
