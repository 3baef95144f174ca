/*
 * Holds the icon and name views of one selected_app_item row, plus the click and long-click
 * listeners. SelectedAppsAdapter attaches these listeners to the item view on each bind.
 */
package app.ui.apps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritro.wowvolumescheduler.R;

public class SelectedAppViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final TextView labelView;
    public View.OnLongClickListener longClickListener;
    public View.OnClickListener clickListener;

    public SelectedAppViewHolder(View view, View.OnClickListener listener,
                                 View.OnLongClickListener longListener) {
        super(view);
        this.iconView = (ImageView) view.findViewById(R.id.image);
        this.labelView = (TextView) view.findViewById(R.id.txtAppName);
        // Kept here so that onBindViewHolder can reattach the same listeners each time the holder
        // is reused.
        this.longClickListener = longListener;
        this.clickListener = listener;
    }
}
