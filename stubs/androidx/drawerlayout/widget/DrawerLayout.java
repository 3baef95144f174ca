/*
 * Stand-in for androidx.drawerlayout.widget.DrawerLayout: a FrameLayout whose children with a
 * left or right layout_gravity are drawers, hidden until opened.
 */
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (edgeOf(child) != 0) {
                child.setVisibility(View.GONE);
            }
        }
    }

    private int edgeOf(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & (Gravity.LEFT | Gravity.RIGHT);
    }

    /** Closes the drawer on the given edge. */
    public void a(int gravity) {
        // Hides the drawer at once and ignores a missing one, whereas DrawerLayout animates
        // closing by default and throws IllegalArgumentException when no drawer sits on that edge.
        View drawer = b(gravity);
        if (drawer != null) {
            drawer.setVisibility(View.GONE);
        }
    }

    /** The drawer child on the given edge, or null. */
    public View b(int gravity) {
        int edge = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & (Gravity.LEFT | Gravity.RIGHT);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (edge != 0 && edgeOf(child) == edge) {
                return child;
            }
        }
        return null;
    }

    /** Whether the drawer is open. */
    public boolean d(View drawer) {
        return drawer.getVisibility() == View.VISIBLE;
    }

    /** Opens the drawer, sliding it in when animate is true. */
    public void b(View drawer, boolean animate) {
        drawer.setVisibility(View.VISIBLE);
        drawer.bringToFront();
        // Unlike DrawerLayout, no slide runs before the drawer has a width, as on its first
        // opening after inflation.
        if (animate && drawer.getWidth() > 0) {
            drawer.setTranslationX(edgeOf(drawer) == Gravity.LEFT ? -drawer.getWidth() : drawer.getWidth());
            drawer.animate().translationX(0).start();
        }
    }

    /** The gravity as text, for messages. */
    public static String c(int gravity) {
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            return "LEFT";
        }
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            return "RIGHT";
        }
        return Integer.toHexString(gravity);
    }
}
