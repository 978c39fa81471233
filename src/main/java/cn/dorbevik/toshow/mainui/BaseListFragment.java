/*
 * Shows a list that refreshes when pulled down and loads the next page when the user scrolls near
 * its end; each subclass supplies the adapter through createAdapter and the presenter in
 * listPresenter. onCreateView builds the views, wires the refresh and scroll listeners, then asks
 * the presenter for the first page. The refreshing flag, which subclasses read, tells whether the
 * next result replaces the rows or is appended. The canLoadMore flag stops a second load-more
 * request while one is still pending.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseModelAdapter;
import cn.dorbevik.toshow.listener.ProfileListener;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.presenter.ListView3;
import cn.dorbevik.toshow.util.EndlessScrollListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 描述:
 * 下拉刷新、滑动到底部加载更多的列表Fragment基类
 */

public abstract class BaseListFragment<T> extends BaseFragment implements ProfileListener,
        com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {
    // PullToRefresh视图
    protected PullToRefreshListView listView;
    protected ListView3 listPresenter;
    protected BaseModelAdapter<T> adapter;
    private ImageView progressBar;
    /**
     * Starts true, so the first page delivered after onCreateView replaces the adapter contents
     * rather than being appended.
     */
    protected boolean refreshing = true;
    /**
     * Guards against overlapping load-more requests; it is cleared when a request starts, and a
     * subclass sets it back once a page arrives, as NearbyListFragment does in onListLoaded.
     */
    protected boolean canLoadMore = true;
    protected View rootView;
    protected FrameLayout parentLayout;

    abstract BaseModelAdapter<T> createAdapter();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container,
                false);
        adapter = createAdapter();
        parentLayout = (FrameLayout) rootView.findViewById((R.id.parent_fl));
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        // Only pull-from-the-top refresh is enabled; loading more pages is driven by the scroll
        // listener below.
        listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        progressBar = (ImageView) rootView.findViewById(R.id.view_progressbar);
        listView.setOnRefreshListener(BaseListFragment.this);
        listView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                // Marks the next result as an append and closes the gate, so further end-of-list
                // callbacks do nothing until the subclass reopens it.
                if (canLoadMore) {
                    refreshing = false;
                    canLoadMore = false;
                    listPresenter.loadMore();
                }
                return true;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Runs on every scroll-state change, so the soft keyboard is dismissed as soon as
                // the user starts moving the list.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        listView.setAdapter(adapter);

        // listPresenter must already be non-null here, or the first load throws.
        listPresenter.refresh();
        return rootView;
    }

    @Override
    public void onLoadingStarted() {
        progressBar.setVisibility(View.VISIBLE);
        // The progress view's background must be an AnimationDrawable, or this cast fails.
        AnimationDrawable frameAnim = (AnimationDrawable) progressBar.getBackground();
        frameAnim.start();
    }

    @Override
    public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
        // Setting refreshing first makes the fresh page replace the existing rows.
        refreshing = true;
        listPresenter.refresh();
    }

    public void setListPadding(int space) {
        listView.setPadding(space, 0, space, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listPresenter.onDestroy();
    }

    @Override
    public void onLoadingFinished() {
        progressBar.setVisibility(View.GONE);
        AnimationDrawable frameAnim = (AnimationDrawable) progressBar.getBackground();
        frameAnim.stop();
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        // Ends the pull-down indicator after a failure, so the header does not stay in its
        // refreshing state.
        listView.onRefreshComplete();
    }

}
