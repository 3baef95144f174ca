/*
 * Stand-in for androidx.recyclerview.widget.LinearLayoutManager: the orientation of its
 * RecyclerView's list, and a pending position A (offset B) that o() scrolls to.
 */
package androidx.recyclerview.widget;

public class LinearLayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /** Saved anchor state; b is the anchor position. */
    public static class d {
        public int b = -1;
    }

    public int A = -1;
    public int B = Integer.MIN_VALUE;
    public d C;
    int orientation;
    final boolean reverse;
    RecyclerView recyclerView;

    public LinearLayoutManager(int orientation, boolean reverse) {
        this.orientation = orientation;
        this.reverse = reverse;
    }

    /** Sets the orientation, laying the list out again when it changes. */
    public void j(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            if (recyclerView != null) {
                // Rebuilds every item view here, where the library only requests a new layout.
                recyclerView.rebuild();
            }
        }
    }

    /** Scrolls the list to the pending position. */
    public void o() {
        if (recyclerView != null && A != -1) {
            recyclerView.jumpTo(A, B == Integer.MIN_VALUE ? 0 : B);
        }
        A = -1;
        B = Integer.MIN_VALUE;
    }
}
