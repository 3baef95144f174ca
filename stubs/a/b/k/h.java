/*
 * Stand-in for the AppCompat activity base (short name a.b.k.h): an android.app.Activity with the
 * support delegate g(), the support action bar h() and the back dispatcher f.
 */
package a.b.k;

import android.app.Activity;

/**
 * Extends Activity directly, whereas AppCompatActivity extends FragmentActivity.
 */
public abstract class h extends Activity {

    private k delegate;

    /** Runs the default back action, as if no screen handled the back press. */
    public final BackDispatcher f = new BackDispatcher();

    public class BackDispatcher {
        public void a() {
            h.super.onBackPressed();
        }
    }

    /** The delegate that owns the support action bar. */
    public k g() {
        if (delegate == null) {
            delegate = new k(this);
        }
        return delegate;
    }

    /** The support action bar, or null when there is none. */
    public a_2 h() {
        k d = g();
        d.j();
        return d.i_2;
    }
}
