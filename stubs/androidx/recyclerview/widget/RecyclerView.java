/*
 * Stand-in for androidx.recyclerview.widget.RecyclerView: shows every item that its adapter binds
 * in a scrolling row or column, by its LinearLayoutManager's orientation, and reports each scroll
 * to its t listeners. Items are made once per adapter, not recycled.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {

    public abstract static class Adapter {
        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        /** Called when a holder's view leaves the list. */
        public void a(ViewHolder holder) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Scroll listener: a(recyclerView, dx, dy) after each scroll. */
    public abstract static class t {
        public void a(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    private Adapter adapter;
    private LinearLayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<t> scrollListeners = new ArrayList<>();
    private FrameLayout scroller;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Every item is made up front here, so the size hint changes nothing. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
        rebuild();
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter adapter) {
        recycle();
        this.adapter = adapter;
        rebuild();
    }

    public void addOnScrollListener(t listener) {
        scrollListeners.add(listener);
    }

    /** Hands each shown holder back to the adapter that made it. */
    private void recycle() {
        if (adapter != null) {
            for (ViewHolder holder : holders) {
                adapter.a(holder);
            }
        }
        holders.clear();
    }

    /** Lays the items out again in the layout manager's orientation. */
    void rebuild() {
        recycle();
        removeAllViews();
        if (layoutManager == null) {
            return;
        }
        boolean vertical = layoutManager.orientation == LinearLayoutManager.VERTICAL;
        scroller = vertical ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
        LinearLayout items = new LinearLayout(getContext());
        items.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        scroller.addView(items, new LayoutParams(vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT));
        scroller.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            for (t listener : new ArrayList<>(scrollListeners)) {
                listener.a(this, x - oldX, y - oldY);
            }
        });
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every item is created and bound up front with view type 0; unlike RecyclerView, no
            // view type is asked for and no holder is reused while scrolling.
            ViewHolder holder = adapter.onCreateViewHolder(items, 0);
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
            items.addView(holder.itemView, layoutManager.reverse ? 0 : items.getChildCount());
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        if (scroller != null) {
            scroller.scrollBy(x, y);
        }
    }

    public void scrollToPosition(int position) {
        // The item is always put at the start edge here, whereas RecyclerView with a
        // LinearLayoutManager leaves an item that is already fully visible where it is.
        jumpTo(position, 0);
    }

    /** Scrolls so that the item at position starts offset pixels from the start edge. */
    void jumpTo(int position, int offset) {
        if (position < 0 || position >= holders.size()) {
            return;
        }
        Runnable jump = () -> {
            View item = holders.get(position).itemView;
            if (layoutManager.orientation == LinearLayoutManager.VERTICAL) {
                scroller.scrollTo(0, item.getTop() - offset);
            } else {
                scroller.scrollTo(item.getLeft() - offset, 0);
            }
        };
        if (isLaidOut() && !isLayoutRequested()) {
            jump.run();
        } else {
            post(jump);
        }
    }

    public String exceptionLabel() {
        return " " + super.toString() + ", adapter:" + adapter + ", layout:" + layoutManager
                + ", context:" + getContext();
    }
}
