/*
 * Animates firework sparks as a list of float arrays. A posted Runnable bursts at a random spot
 * every second while the view is attached, and a touch down bursts at the finger. Each onDraw
 * advances, fades and culls the sparks, then asks for another frame only while any remain.
 */
package com.teltezo.yydc.widget.fireflower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Draws fireworks: a burst of coloured sparks every second at a random spot, and one where the
 * view is touched. Sparks fly out, fall and fade.
 */
public class FireworkView extends View {
    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.MAGENTA, 0xFFFF9800};

    /**
     * Each entry is {x, y, dx, dy, life, colour}; it is mutated in place by onDraw.
     */
    private final List<float[]> sparks = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final Runnable autoBurst = new Runnable() {
        @Override
        public void run() {
            // Before the first layout the width is 0, so no burst is placed, but the loop keeps
            // running.
            if (getWidth() > 0) {
                // Picks x in the middle 60% of the width and y between 20% and 60% of the height.
                // For example, a width of 1000 gives x from 200 to 800.
                burst(getWidth() * (0.2f + 0.6f * random.nextFloat()), getHeight() * (0.2f + 0.4f * random.nextFloat()));
            }
            // Reschedules itself, so bursts repeat until removeCallbacks in onDetachedFromWindow
            // stops them.
            postDelayed(this, 1000);
        }
    };

    public FireworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets off 40 sparks of one colour at (x, y). */
    private void burst(float x, float y) {
        int color = COLORS[random.nextInt(COLORS.length)];
        for (int i = 0; i < 40; i++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            // Speed of 4 to 12 px per frame in a random direction.
            float speed = 4 + random.nextFloat() * 8;
            // x, y, dx, dy, life (255 to 0), colour
            sparks.add(new float[]{x, y, (float) Math.cos(angle) * speed, (float) Math.sin(angle) * speed, 255, color});
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            burst(event.getX(), event.getY());
        }
        // Returning true keeps the whole gesture coming to this view; only DOWN bursts.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(autoBurst);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoBurst);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<float[]> it = sparks.iterator();
        while (it.hasNext()) {
            float[] s = it.next();
            s[0] += s[2];
            s[1] += s[3];
            // Gravity: adds 0.3 px per frame to the downward speed.
            s[3] += 0.3f;
            // Starting from 255 and losing 6 per frame, a spark is drawn on 42 frames and removed
            // on the 43rd.
            s[4] -= 6;
            if (s[4] <= 0) {
                it.remove();
                continue;
            }
            paint.setColor((int) s[5]);
            // Must follow setColor, which would reset alpha; the remaining life becomes the alpha,
            // so sparks fade.
            paint.setAlpha((int) s[4]);
            canvas.drawCircle(s[0], s[1], 5, paint);
        }
        // Burst calls invalidate to restart drawing once this chain has stopped.
        if (!sparks.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
