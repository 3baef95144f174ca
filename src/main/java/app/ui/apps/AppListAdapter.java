/*
 * Binds a list of AppInfo entries to app_item rows showing an icon, a label, the package name and
 * an enable switch. Each bind queries the saved AppSetting rows to decide whether the switch
 * starts checked, and tags both the row and the switch with the package name so one shared click
 * listener can tell which app was tapped. The holders come from onCreateViewHolder and carry that
 * listener.
 */
package app.ui.apps;

import a.b.k.AppHelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.data.volume.AppInfo;
import app.data.volume.AppSetting;

import com.draritro.wowvolumescheduler.R;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {
    /**
     * getItemCount returns this value rather than items.size(), so it must not exceed the list
     * size or items.get in onBindViewHolder fails.
     */
    public final int count;
    public final View.OnClickListener clickListener;
    public final List<AppInfo> items;
    public Context context;
    public List<AppSetting> selectedItems;

    public AppListAdapter(Context context, List<AppInfo> items, int count,
                          View.OnClickListener listener, List<AppSetting> selectedList) {
        this.items = items;
        this.count = count;
        this.clickListener = listener;
        this.context = context;
        this.selectedItems = selectedList;
    }

    // Adapter overrides

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public void a(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder appHolder = (AppViewHolder) holder;
        AppInfo info = items.get(position);
        String packageName = info.packageName;
        String appName = info.appName;
        Drawable icon = AppHelper.getAppIcon(packageName, context);

        // the switch is on when a setting is already saved for this package
        boolean enabled = false;
        // Every bind runs a fresh provider query through loadAll, whose results omit "default"
        // rows; the package comparison ignores letter case.
        for (AppSetting setting : AppSetting.loadAll(context)) {
            if (setting.packageName.equalsIgnoreCase(packageName)) {
                enabled = true;
                break;
            }
        }
        // The checked state is set on every bind because recycled holders would otherwise keep the
        // previous row's state.
        appHolder.enableSwitch.setChecked(enabled);

        appHolder.nameView.setText(appName);
        appHolder.packageView.setText(packageName);
        appHolder.iconView.setImageDrawable(icon);
        // The package name stored as the tag is what the click listener receives to identify the
        // app.
        appHolder.rowView.setTag(packageName);
        appHolder.enableSwitch.setTag(packageName);
        appHolder.rowView.setOnClickListener(appHolder.clickListener);
        appHolder.enableSwitch.setOnClickListener(appHolder.clickListener);
        // Uses the dark-theme flag the holder captured when it was created, not the current
        // preference value.
        appHolder.nameView.setTextColor(appHolder.darkTheme ? Color.WHITE : Color.BLACK);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item, parent, false);
        return new AppViewHolder(view, clickListener);
    }

}
