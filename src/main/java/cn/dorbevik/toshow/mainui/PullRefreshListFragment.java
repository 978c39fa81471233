/*
 * Base for feed-style lists, with a create-topic button, a search button, pull-down refresh and
 * pull-up load-more. Load-more is also started from onScroll, using nextLoadPosition, the row
 * count at which the next page is expected. It fires only when the loaded rows, minus
 * getHeaderCount, equal that count and fewer than getPrefetchThreshold rows remain below the
 * visible ones. Pull-down resets the counter, and onError moves it back one page so the same
 * position can retry.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseModelAdapter;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.listener.ProfileListener;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.presenter.ListView3;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 效果:
 * 继承自需要下拉刷新，上拉加载的这么一类效果
 * 公用的方法写到这里了
 */
public abstract class PullRefreshListFragment<T> extends BaseFragment implements ProfileListener,
        AbsListView.OnScrollListener, View.OnClickListener {
    // PullToRefresh视图
    protected PullToRefreshListView listView;
    protected ListView3 listPresenter;
    protected BaseModelAdapter<T> adapter;
    private ImageView progressBar;
    protected boolean refreshing;
    /**
     * Set by calling getPageSize() during construction, so an override must not depend on subclass
     * fields.
     */
    private int nextLoadPosition = getPageSize();
    protected View rootView;
    protected RelativeLayout parentLayout;
    protected ImageView createTopicButton, searchButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.createTopic:
                // A user id that is not positive counts as logged out and opens the login screen
                // instead.
                if (SessionState.userId <= 0) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), CreateTopicActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
            
            default:
                break;
        }
    }
    abstract BaseModelAdapter<T> createAdapter();
    protected int getPrefetchThreshold() {
        return 5;
    }
    /**
     * 这是对ListView视图的头部固定两个模块。
     */
    protected int getHeaderCount() {
        // Subtracted from totalItemCount in onScroll, so only adapter rows are counted.
        return 2;
    }
    protected int getPageSize() {
        return 15;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_followlist, container, false);
        adapter = createAdapter();
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.parent_fl);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        createTopicButton = (ImageView) rootView.findViewById(R.id.createTopic);
        createTopicButton.setOnClickListener(this);
        searchButton = (ImageView) rootView.findViewById(R.id.search);
        searchButton.setOnClickListener(this);
        progressBar = (ImageView) rootView.findViewById(R.id.view_progressbar);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
                // Pull-up loads more without advancing nextLoadPosition; pull-down resets it to
                // one page.
                refreshing = false;
                listPresenter.loadMore();
            }

            @Override
            public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
                refreshing = true;
                listPresenter.refresh();
                nextLoadPosition = getPageSize();
            }
        });
        listPresenter.refresh();
        return rootView;
    }

    public void scrollToTop() {
        listView.getRefreshableView().smoothScrollToPosition(0);
    }

    @Override
    public void onLoadingStarted() {
        progressBar.setVisibility(View.VISIBLE);
        AnimationDrawable frameAnim = (AnimationDrawable) progressBar.getBackground();
        frameAnim.start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example with defaults: 15 rows give totalItemCount 17. With firstVisibleItem 5 and 6
        // visible, 15-5-6 = 4 < 5 and 15 equals nextLoadPosition, so loadMore runs and the counter
        // becomes 30. No further request is made until 30 rows are present, and a short page never
        // reaches the counter.
        if ((totalItemCount - getHeaderCount()) - firstVisibleItem - visibleItemCount < getPrefetchThreshold()) {
            if (nextLoadPosition == totalItemCount - getHeaderCount()) {
                listPresenter.loadMore();
                nextLoadPosition += getPageSize();
            }
        }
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
        // Example: a failure at 30 drops the counter to 15, so the next scroll at 15 rows requests
        // the page again; the counter never goes below one page.
        nextLoadPosition -= getPageSize();
        if (nextLoadPosition < getPageSize()) {
            nextLoadPosition = getPageSize();
        }
        listView.onRefreshComplete();
    }

}
