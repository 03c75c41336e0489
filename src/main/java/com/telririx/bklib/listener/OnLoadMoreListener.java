/*
 * Triggers paging from scroll events. Each forward scroll checks whether the last adapter position
 * is on screen and, if so, calls onLoading with the item count and that position. Only
 * LinearLayoutManager and its subclasses are handled.
 */
package com.telririx.bklib.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paging trigger for a list: onLoading is called each time the user scrolls and the last item
 * (usually the footer) is visible. Callers guard against repeated calls themselves.
 */
public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only a real scroll counts; the (0, 0) call RecyclerView makes after a layout does not.
        if (dx <= 0 && dy <= 0) {
            // Scrolling back up or left, which gives a negative dy or dx, is ignored too, so only
            // forward movement can trigger loading.
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager and passes this check; any other manager
        // never triggers loading.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int countItem = layoutManager.getItemCount();
        int lastItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // countItem > 0 matters: on an empty list findLastVisibleItemPosition returns -1, which
        // equals 0 - 1. With 21 items (20 rows plus a footer), loading fires once position 20 is
        // visible, and again on each further forward scroll while it stays visible.
        if (countItem > 0 && lastItem == countItem - 1) {
            onLoading(countItem, lastItem);
        }
    }

    /**
     * @param countItem number of items in the list
     * @param lastItem  position of the last visible item
     */
    protected abstract void onLoading(int countItem, int lastItem);
}
