/*
 * Forwards each click to the clickListener field of the SelectedAppsAdapter it was given.
 */
package app.ui.apps;

import android.view.View;

public class ItemClickRelay implements View.OnClickListener {
    public final SelectedAppsAdapter owner;

    public ItemClickRelay(SelectedAppsAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View view) {
        owner.clickListener.onClick(view);
    }

}
