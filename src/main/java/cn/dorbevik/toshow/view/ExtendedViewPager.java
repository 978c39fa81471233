/*
 * ViewPager whose swiping can be switched off at run time: while scrollable is false both touch
 * hooks report the event as unhandled, so the pager neither intercepts nor pages.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager which allow you to switch whether it is scrollable.
 */
public class ExtendedViewPager extends ViewPager {

    /**
     * Starts true, so the pager behaves as a normal ViewPager until setScrollable(false) is
     * called.
     */
    private boolean scrollable = true;

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        // Any exception from the superclass is swallowed and the event treated as not intercepted,
        // leaving it to the child views.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    public void setScrollable(boolean scrollable){
        this.scrollable = scrollable;
    }
}
