/*
 * Stand-in for the AppCompat toolbar action bar (short name a.b.k.s): a Toolbar acting as the
 * screen's action bar.
 */
package a.b.k;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

public class s extends a_2 {
    public final Window.Callback c;
    private final Toolbar toolbar;
    private final CharSequence title;

    public s(Toolbar toolbar, CharSequence title, Window.Callback callback) {
        this.toolbar = toolbar;
        this.title = title;
        this.c = callback;
        toolbar.setTitle(title);
    }

    @Override
    public void d(boolean showTitle) {
        toolbar.setTitle(showTitle ? title : null);
    }
}
