/*
 * Scrolls MainActivity's all-apps list when a letter is picked on a WaveSideBarView. It jumps to
 * the first entry whose label starts with that letter, and the comparison is case-sensitive: "B"
 * matches "Browser" but not "bank". When nothing matches, the list stays where it is.
 */
package app.ui.main;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.apps.AppListAdapter;
import app.data.volume.AppInfo;

import com.draritro.wowvolumescheduler.activities.MainActivity;
import com.draritro.wowvolumescheduler.widgets.WaveSideBarView;

public class SideBarListener implements WaveSideBarView.OnLetterSelectedListener {

    public final MainActivity activity;

    public SideBarListener(MainActivity activityRef) {
        this.activity = activityRef;
    }

    public void scrollToLetter(String letter) {
        AppListAdapter adapter = activity.allAppsAdapter;

        int targetIndex = -1;
        // A linear scan over the adapter's items in list order, so the earliest matching position
        // wins.
        for (int i = 0; i < adapter.items.size(); i++) {
            AppInfo item = adapter.items.get(i);
            String firstChar = item.appName.substring(0, 1);
            if (firstChar.equals(letter)) {
                targetIndex = i;
                break;
            }
        }

        // The -1 sentinel means no label starts with the letter, and then the position is left
        // unchanged.
        if (targetIndex != -1) {
            RecyclerView recycler = activity.allAppsRecycler;
            recycler.scrollToPosition(targetIndex);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recycler.getLayoutManager();
            layoutManager.A = targetIndex;
            layoutManager.B = 0;
            LinearLayoutManager.d anchorInfo = layoutManager.C;
            if (anchorInfo != null) {
                anchorInfo.b = -1;
            }
            layoutManager.o();
        }
    }
}
