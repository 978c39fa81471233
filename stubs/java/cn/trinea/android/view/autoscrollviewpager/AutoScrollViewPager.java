// Stand-in for trinea's AutoScrollViewPager: a ViewPager that, once startAutoScroll is called and
// while it is attached to a window, moves to the next page (after the last, the first) every
// interval ms, until stopAutoScroll.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Touching does not pause scrolling here; trinea's pager by default stops on touch and resumes on
 * release.
 */
public class AutoScrollViewPager extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = () -> {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 1) setCurrentItem((getCurrentItem() + 1) % count, true);
        schedule();
    };
    private long interval = 1500;
    private boolean running;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        running = true;
        schedule();
    }

    public void stopAutoScroll() {
        running = false;
        handler.removeCallbacks(next);
    }

    private void schedule() {
        handler.removeCallbacks(next);
        if (running && isAttachedToWindow()) handler.postDelayed(next, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
