// Stand-in for handmark PullToRefresh's PullToRefreshHeaderGridView: PullToRefreshBase around a
// HeaderGridView built from the layout's attributes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshHeaderGridView extends PullToRefreshBase<HeaderGridView> {

    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        return new HeaderGridView(context, attrs);
    }
}
