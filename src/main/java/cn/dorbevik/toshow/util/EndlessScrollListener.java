/*
 * Tracks the data item count seen on each scroll callback. A larger count ends a pending load and
 * counts one more page. A smaller count restarts paging from 0. Scrolling near the end triggers
 * onLoadMore. loading starts true, so nothing is requested until the first page arrives.
 */
package cn.dorbevik.toshow.util;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Asks for the next page when the list is scrolled to within visibleThreshold items of its end.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessScrollListener() {
    }

    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof ListView) {
            // Header and footer rows (the pull-to-refresh indicators) are no page of data.
            totalItemCount = Math.max(0, totalItemCount - ((ListView) view).getHeaderViewsCount()
                    - ((ListView) view).getFooterViewsCount());
        }
        if (totalItemCount < previousTotalItemCount) {
            // The list was reloaded from the start.
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            // An empty list waits for its first page, just as a new listener does.
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        // With threshold 5, first item 12 and 4 visible out of 20 items, 12 + 4 + 5 = 21 reaches
        // 20, so page currentPage + 1 is requested. Returning false leaves loading off and asks
        // again on the next scroll.
        if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            loading = onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /** Loads the given page; returns true while more data is being loaded. */
    public abstract boolean onLoadMore(int page, int totalItemsCount);
}
