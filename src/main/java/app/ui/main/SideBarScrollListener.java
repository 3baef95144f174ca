/*
 * Subclass that lets code outside MainActivity bind MainActivity's inner ScrollListener to a given
 * activity. It adds nothing but the public activity field.
 */
package app.ui.main;

import com.draritro.wowvolumescheduler.activities.MainActivity;

/**
 * A MainActivity.ScrollListener bound to the given activity, which it also keeps a reference to.
 */
public class SideBarScrollListener extends MainActivity.ScrollListener {
    public final MainActivity activity;

    public SideBarScrollListener(MainActivity activity) {
        // the superclass is an inner class of MainActivity, bound to this activity
        activity.super();
        this.activity = activity;
    }

}
