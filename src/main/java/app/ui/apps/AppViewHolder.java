/*
 * Holds the views of one app_item row along with the click listener that AppListAdapter attaches
 * to the row and its switch. The dark-theme preference is read once from WowApp.preferences in the
 * constructor, so a later change only affects holders created afterwards.
 */
package app.ui.apps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.draritro.wowvolumescheduler.R;
import com.draritro.wowvolumescheduler.WowApp;

public class AppViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView packageView;
    public final ImageView iconView;
    public final View rowView;
    public final SwitchCompat enableSwitch;
    public View.OnClickListener clickListener;
    public boolean darkTheme;

    public AppViewHolder(View view, View.OnClickListener listener) {
        super(view);
        this.nameView = (TextView) view.findViewById(R.id.txtAppName);
        this.packageView = (TextView) view.findViewById(R.id.txtPackageName);
        this.iconView = (ImageView) view.findViewById(R.id.imgAppIcon);
        this.rowView = view;
        // The switch must be a SwitchCompat in the layout, or this cast throws.
        this.enableSwitch = (SwitchCompat) view.findViewById(R.id.chkEnable);
        this.clickListener = listener;
        this.darkTheme = WowApp.preferences.getBoolean("key_dark_theme", false);
    }

}
