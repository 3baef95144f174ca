/*
 * Stand-in for com.google.android.material.snackbar.Snackbar: a message bar with an optional
 * action, laid over the bottom of the nearest suitable parent while the manager shows it.
 */
package com.google.android.material.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import b.c.a.a.f0.p;

public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;

    /** The bar itself; child 0 is its SnackbarContentLayout. */
    public final FrameLayout c;
    /** Whether the action is shown. */
    public boolean t;
    /** The requested duration. */
    public int e;
    public final AccessibilityManager s;
    /** What the manager calls to show and dismiss this bar. */
    public final p.Callback n;
    private final ViewGroup parent;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        Context context = parent.getContext();
        this.parent = parent;
        this.e = duration;
        this.s = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        c = new FrameLayout(context);
        c.setBackgroundColor(Color.DKGRAY);
        c.addView(new SnackbarContentLayout(context, text));
        n = new p.Callback() {
            @Override
            public void show() {
                // The bar appears and goes at once with no slide, unlike Snackbar's animations.
                if (c.getParent() == null) {
                    Snackbar.this.parent.addView(c, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM));
                }
            }

            @Override
            public void dismiss() {
                Snackbar.this.parent.removeView(c);
            }
        };
    }

    /** Makes a bar under the window's content view, or else the outermost frame above view. */
    public static Snackbar a(View view, CharSequence text, int duration) {
        ViewGroup fallback = null;
        View current = view;
        while (current != null) {
            // CoordinatorLayout parents get no special place here, though Snackbar.make picks the
            // first one it meets.
            if (current instanceof FrameLayout) {
                fallback = (ViewGroup) current;
                if (current.getId() == android.R.id.content) {
                    break;
                }
            }
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        if (fallback == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        return new Snackbar(fallback, text, duration);
    }

    /** Removes the bar from the screen. */
    public void dismiss() {
        p.b().dismiss(n);
    }
}
