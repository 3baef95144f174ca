/*
 * Stand-in for com.google.android.material.snackbar.SnackbarContentLayout: the snackbar's message
 * and its action button side by side.
 */
package com.google.android.material.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SnackbarContentLayout extends LinearLayout {
    private final Button actionView;

    /**
     * Unlike the material class, which inflates its message and action views from a layout, this
     * stub builds them in code.
     */
    public SnackbarContentLayout(Context context, CharSequence message) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.WHITE);
        addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        actionView = new Button(context);
        actionView.setVisibility(GONE);
        addView(actionView);
    }

    public Button getActionView() {
        return actionView;
    }
}
