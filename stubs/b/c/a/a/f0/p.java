/*
 * Stand-in for the material SnackbarManager (short name b.c.a.a.f0.p): shows one bar at a time and
 * hides a bar with a finite timeout when it runs out.
 */
package b.c.a.a.f0;

import android.os.Handler;
import android.os.Looper;

public class p {

    public interface Callback {
        void show();

        void dismiss();
    }

    private static p instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback current;

    public static p b() {
        if (instance == null) {
            instance = new p();
        }
        return instance;
    }

    /** Shows the bar, replacing the one on screen; a positive timeout hides it later. */
    public void a(int timeout, final Callback callback) {
        if (current != null && current != callback) {
            dismiss(current);
        }
        current = callback;
        callback.show();
        // Only a positive millisecond timeout hides the bar here, while SnackbarManager also times
        // out LENGTH_SHORT (-1) and LENGTH_LONG (0).
        if (timeout > 0) {
            handler.postDelayed(() -> dismiss(callback), callback, timeout);
        }
    }

    public void dismiss(Callback callback) {
        handler.removeCallbacksAndMessages(callback);
        if (current == callback) {
            current = null;
        }
        callback.dismiss();
    }
}
