/*
 * Installs a touch listener that moves the view by raw screen deltas through its translation, so
 * only the drawn offset changes and its layout position stays put.
 */
package com.teltezo.yydc.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a floating view be dragged around its parent; a touch that does not move stays a click.
 */
public class DragViewUtil {

    public static void registerDragAction(View view) {
        // How far in pixels a finger may wander before the touch counts as a drag.
        final int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        view.setOnTouchListener(new View.OnTouchListener() {
            float lastX, lastY;
            boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - lastX;
                        float dy = event.getRawY() - lastY;
                        // Once a drag has started, every move applies. Before that, the summed x
                        // and y distance must exceed slop: with slop 8, a move of 5 by 4 starts
                        // the drag.
                        if (moved || Math.abs(dx) + Math.abs(dy) > slop) {
                            moved = true;
                            v.setTranslationX(v.getTranslationX() + dx);
                            v.setTranslationY(v.getTranslationY() + dy);
                            // The reference point advances only when the view moves, so small
                            // early moves add up toward slop.
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (moved) {
                            // Drops the pressed look that the view's own handling set on down.
                            v.setPressed(false);
                        }
                        break;
                }
                // Returning false until a drag starts leaves the events to the view's click
                // handling. After a drag, UP is consumed, so no click fires.
                return moved;
            }
        });
    }
}
