/*
 * Click listener that keeps the object passed in and calls its dismiss on every click, so one
 * instance can serve any close button.
 */
package app.ui.dialogs;

import a.b.k.g;

import android.view.View;

/**
 * Dismisses the given dialog on a click.
 */
public class DialogCloseListener implements View.OnClickListener {
    public final g dialog;

    public DialogCloseListener(g dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
