/*
 * An ExtendedViewPager that applies setScrollable(false) in both constructors, so pagers built in
 * code and pagers inflated from XML start the same way.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pager that only changes page when the code asks it to, never on a swipe.
 */
public class NonSwipeableViewPager extends ExtendedViewPager {

    public NonSwipeableViewPager(Context context) {
        super(context);
        setScrollable(false);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollable(false);
    }
}
