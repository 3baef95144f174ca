/*
 * Stand-in for the AppCompat delegate (short name a.b.k.k): holds the host, its window and the
 * support action bar.
 */
package a.b.k;

import android.app.Activity;
import android.view.MenuInflater;
import android.view.Window;

public class k {
    public Object d;
    public a_2 i_2;
    public MenuInflater j_2;
    public CharSequence k;
    public Window.Callback g_3;
    public Window f_3;

    public k(Activity activity) {
        d = activity;
        k = activity.getTitle();
        f_3 = activity.getWindow();
        g_3 = f_3.getCallback();
    }

    /** Makes sure the action bar exists: the window decor's, when the theme asks for one. */
    public void j() {
        // This wraps the framework action bar; AppCompat's delegate builds its own decor action
        // bar instead.
        if (i_2 == null && d instanceof Activity && f_3.hasFeature(Window.FEATURE_ACTION_BAR)) {
            Activity activity = (Activity) d;
            if (activity.getActionBar() != null) {
                i_2 = new v(activity.getActionBar());
            }
        }
    }

    /** Invalidates the host's options menu so it is built again. */
    public void b() {
        if (d instanceof Activity) {
            ((Activity) d).invalidateOptionsMenu();
        }
    }
}
