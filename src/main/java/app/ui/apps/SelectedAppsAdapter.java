/*
 * Shows saved AppSetting entries as icon-and-name items. Each bound item view is tagged with the
 * setting's row id, so the click and long-click handlers receive that id rather than a package
 * name. onCreateViewHolder hands both listeners to every holder, and onBindViewHolder attaches
 * them to the item view.
 */
package app.ui.apps;

import a.b.k.AppHelper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.data.volume.AppSetting;

import com.draritro.wowvolumescheduler.R;

import java.util.List;

public class SelectedAppsAdapter extends RecyclerView.Adapter {
    /**
     * Returned by getItemCount as given, so it must not exceed apps.size() or apps.get fails
     * during bind.
     */
    public final int count;
    public final View.OnClickListener clickListener;
    public final List<AppSetting> apps;
    public Context context;
    public Resources resources;
    public final View.OnLongClickListener longClickListener;

    public SelectedAppsAdapter(List<AppSetting> appSettings, int count,
                               View.OnClickListener clickListener, Context context,
                               View.OnLongClickListener longClickListener) {
        this.apps = appSettings;
        this.count = count;
        this.clickListener = clickListener;
        this.context = context;
        this.resources = context.getResources();
        this.longClickListener = longClickListener;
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
        SelectedAppViewHolder viewHolder = (SelectedAppViewHolder) holder;
        AppSetting app = apps.get(position);
        viewHolder.labelView.setText(app.appName);
        // The icon is looked up by package name using the icon view's own context.
        Drawable icon = AppHelper.getAppIcon(app.packageName, viewHolder.iconView.getContext());
        viewHolder.iconView.setImageDrawable(icon);

        // The int id is autoboxed, so listeners read back an Integer tag.
        viewHolder.itemView.setTag(app.id);
        // This replaces any click listener set on the same view when it was created, since both
        // target itemView.
        viewHolder.itemView.setOnClickListener(viewHolder.clickListener);
        viewHolder.itemView.setOnLongClickListener(viewHolder.longClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_app_item, parent, false);
        if (clickListener != null) {
            // Set only when a listener exists, so a null clickListener leaves the view without a
            // relay.
            view.setOnClickListener(new ItemClickRelay(this));
        }
        return new SelectedAppViewHolder(view, clickListener, longClickListener);
    }

}
