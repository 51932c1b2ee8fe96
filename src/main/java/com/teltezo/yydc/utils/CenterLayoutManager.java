/*
 * Adds a centring smooth scroll to LinearLayoutManager. It starts a LinearSmoothScroller whose fit
 * rule aims at the middle, and callers pass the previously centred position so a repeat request
 * does nothing.
 */
package com.teltezo.yydc.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager that scrolls a row to the middle of the list.
 */
public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Smoothly centres position; nothing moves while it is still lastPosition.
     */
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int lastPosition, int position) {
        if (lastPosition == position) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Distance that moves the row's midpoint onto the list's midpoint. For example,
                // box 0–1000 and row 100–300 give 500 − 200 = 300, so the row moves 300 px.
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
