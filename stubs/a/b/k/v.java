/*
 * Stand-in for the AppCompat window-decor action bar (short name a.b.k.v): wraps the framework's
 * action bar that the theme put in the window decor.
 */
package a.b.k;

import android.app.ActionBar;

public class v extends a_2 {
    private final ActionBar bar;

    public v(ActionBar bar) {
        this.bar = bar;
    }

    @Override
    public void d(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }
}
