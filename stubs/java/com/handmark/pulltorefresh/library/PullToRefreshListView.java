// Stand-in for handmark PullToRefresh's PullToRefreshListView: PullToRefreshBase around a ListView
// built from the layout's attributes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs);
        // As in the library, the pull indicators are the list's first and last rows, a header and a
        // footer the adapter doesn't hold.
        list.addHeaderView(new FrameLayout(context), null, false);
        list.addFooterView(new FrameLayout(context), null, false);
        return list;
    }
}
