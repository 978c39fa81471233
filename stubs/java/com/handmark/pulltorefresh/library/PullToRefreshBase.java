// Stand-in for handmark PullToRefresh's PullToRefreshBase: a vertical LinearLayout holding a status
// line, the list/grid and a second status line. Pulling the list down at its top (or up at its end,
// as the Mode allows) past a threshold and letting go starts a refresh and calls the listener;
// onRefreshComplete hides the status line again. A layout sets the Mode with ptrMode, as for the library.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    /**
     * Unlike the library's Mode, this enum has no MANUAL_REFRESH_ONLY value.
     */
    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener<V extends AbsListView> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView startLine;
    private final TextView endLine;
    private final int touchSlop;
    private final float threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private boolean refreshing;
    private float downY;
    private int pull; // 1 pulling down at the top, -1 pulling up at the end, 0 none

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 64 * context.getResources().getDisplayMetrics().density;
        startLine = statusLine(context);
        endLine = statusLine(context);
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID); // the id from the layout stays on this wrapper
        addView(startLine, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(endLine, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("ptrMode".equals(attrs.getAttributeName(i))) mode = Mode.values()[attrs.getAttributeIntValue(i, 1)];
        }
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private static TextView statusLine(Context context) {
        TextView line = new TextView(context);
        line.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        line.setPadding(0, pad, 0, pad);
        line.setVisibility(GONE);
        return line;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
        this.listener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener2 = listener;
        this.listener = null;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        refreshableView.setOnScrollListener(listener);
    }

    /** Shows the loading line at the top; the caller starts its own load. */
    public void setRefreshing(boolean doScroll) {
        refreshing = true;
        endLine.setVisibility(GONE);
        show(startLine, "Loading...");
        if (doScroll) refreshableView.setSelection(0);
    }

    /** Starts a refresh from code as a pull from the top does: shows it and calls the listener. */
    public void setRefreshing() {
        setRefreshing(true);
        notifyRefresh(true);
    }

    public void onRefreshComplete() {
        refreshing = false;
        pull = 0;
        startLine.setVisibility(GONE);
        endLine.setVisibility(GONE);
    }

    private static void show(TextView line, String text) {
        line.setText(text);
        line.setVisibility(VISIBLE);
    }

    private void notifyRefresh(boolean fromStart) {
        if (listener != null) {
            listener.onRefresh(this);
        } else if (listener2 != null) {
            if (fromStart) listener2.onPullDownToRefresh(this);
            else listener2.onPullUpToRefresh(this);
        }
    }

    private boolean atStart() {
        T v = refreshableView;
        return v.getCount() == 0 || (v.getFirstVisiblePosition() == 0
                && (v.getChildCount() == 0 || v.getChildAt(0).getTop() >= v.getPaddingTop()));
    }

    private boolean atEnd() {
        T v = refreshableView;
        int n = v.getChildCount();
        return v.getCount() == 0 || (v.getLastVisiblePosition() == v.getCount() - 1
                && (n == 0 || v.getChildAt(n - 1).getBottom() <= v.getHeight() - v.getPaddingBottom()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && mode != Mode.PULL_FROM_END && atStart()) pull = 1;
            else if (dy < -touchSlop && mode != Mode.PULL_FROM_START && atEnd()) pull = -1;
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pull == 0) return super.onTouchEvent(ev);
        TextView line = pull > 0 ? startLine : endLine;
        boolean farEnough = Math.abs(ev.getY() - downY) >= threshold;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Unlike the library, nothing slides with the finger here. The list stays where it
                // is, and only this plain text line appears and changes its wording.
                show(line, farEnough ? "Release to refresh" : "Pull to refresh");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean fromStart = pull > 0;
                pull = 0;
                if (farEnough && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    show(line, "Loading...");
                    notifyRefresh(fromStart);
                } else {
                    line.setVisibility(GONE);
                }
                break;
        }
        return true;
    }
}
