package com.teltezo.yydc.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.IExpandable;
import com.teltezo.yydc.service.ExoPlayerService;
import com.teltezo.yydc.ui.adapter.bean.WxFileAdapterEntity;
import com.teltezo.yydc.wx.bean.WxExportMsgInfo;
import com.teltezo.yydc.wx.bean.WxMsgInfo;

import java.io.File;
import java.util.List;

/**
 * Plays one voice at a time through ExoPlayerService and marks its row (isPlaying) in the lists
 * of the activity until it ends.
 */
public class AudioPlayerManager {

    private static AudioPlayerManager instance;

    private Activity activity;

    public static AudioPlayerManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        instance.activity = activity;
        return instance;
    }

    /** Marks the row of message id as the playing one and has the service play file. */
    public void starPlayer(File file, int id) {
        mark(activity.getWindow().getDecorView(), id);
        activity.startService(new Intent(activity, ExoPlayerService.class).putExtra("path", file.getPath()));
    }

    /** Called by ExoPlayerService when playing has ended or failed: no row is marked any more. */
    public static void playEnd() {
        if (instance != null && instance.activity != null) {
            mark(instance.activity.getWindow().getDecorView(), -1);
        }
    }

    private static void mark(View view, int id) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) view).getAdapter();
            if (mark(adapter.getData(), id)) {
                adapter.notifyDataSetChanged();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mark(group.getChildAt(i), id);
            }
        }
    }

    /** Sets isPlaying of the voice rows in items (and in collapsed groups); true when there were any. */
    private static boolean mark(List<?> items, int id) {
        boolean found = false;
        for (Object item : items) {
            if (item instanceof WxFileAdapterEntity) {
                WxFileAdapterEntity entity = (WxFileAdapterEntity) item;
                entity.isPlaying = id != -1 && id == idOf(entity.value);
                found = true;
            } else if (item instanceof IExpandable && ((IExpandable) item).getSubItems() != null) {
                found |= mark(((IExpandable) item).getSubItems(), id);
            }
        }
        return found;
    }

    private static int idOf(Object value) {
        if (value instanceof WxMsgInfo) {
            return ((WxMsgInfo) value).getId();
        } else if (value instanceof WxExportMsgInfo) {
            return ((WxExportMsgInfo) value).getId();
        }
        return -1;
    }
}
