/*
 * Custom view that draws 26 letters in equal slots from top to bottom and maps the y of a touch to
 * the slot under it. It reports that letter to the listener on press and on every move. Drawing
 * and touch share one slot height, height / 26, so the letter reported is the one drawn under the
 * finger.
 */
package com.draritro.wowvolumescheduler.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of the letters A to Z down its height. Touching it picks the letter under the finger.
 */
public class WaveSideBarView extends View {

    public interface OnLetterSelectedListener {
        void scrollToLetter(String letter);
    }

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterSelectedListener listener;

    public WaveSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLetterChangeListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = (float) getHeight() / LETTERS.length();
        // Text is 80% of the slot height, capped at 80% of the width for narrow bars. For example,
        // height 520 and width 40 give a slot of 20 and a size of min(16, 32) = 16.
        paint.setTextSize(Math.min(step * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length(); i++) {
            // Each baseline sits 80% of the way down its slot. With a step of 20, A sits at 16 and
            // B at 36.
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, step * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // For example, height 520 and y 100 give 100 / 520 * 26 = 5, which is F.
            int index = (int) (event.getY() / getHeight() * LETTERS.length());
            // Clamped because a drag can leave the view, giving a y below 0 or past the height.
            index = Math.max(0, Math.min(LETTERS.length() - 1, index));
            if (listener != null) {
                listener.scrollToLetter(LETTERS.substring(index, index + 1));
            }
        }
        // Always true, so the view keeps getting the move events of a gesture it started.
        return true;
    }
}
