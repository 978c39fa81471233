/*
 * Abstract grid of posts with an optional header; subclasses supply the paged presenter, the
 * header view, the header count and a reload hook. onActivityCreated builds the ActionListAdapter,
 * shows the animated spinner and asks the presenter for the first page. onPostsLoaded replaces the
 * items after a refresh and appends them otherwise, while onScroll requests further pages as the
 * end of the grid nears. Like and unlike requests go through the presenter; on a positive status,
 * onLiked and onUnliked update the item's praise flag and count. firstLoad and loadedCount are the
 * paging state that refresh, pull-down, scrolling and errors keep in step.
 */
package cn.dorbevik.toshow.mainui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ActionListAdapter;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.api.post.PostItem;
import cn.dorbevik.toshow.api.post.PostListResponse;
import cn.dorbevik.toshow.listener.PagedView;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.presenter.BasePagedPresenter;

import com.handmark.pulltorefresh.library.PullToRefreshHeaderGridView;

import java.util.ArrayList;
import java.util.List;

public abstract class WorkPageFragment extends BaseFragment implements PagedView, AbsListView.OnScrollListener,
        com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<com.handmark.pulltorefresh.library.HeaderGridView>, ActionListAdapter.ActionListener {


    protected ActionListAdapter adapter;

    private BasePagedPresenter pagedPresenter;
    private int pageSize = 24;
    /**
     * The adapter item count at which the next scroll-triggered load fires; it grows by 10 per
     * request and resets to 10 on refresh.
     */
    private int loadedCount = 10;

    /**
     * When true, the next onPostsLoaded clears the adapter before adding posts.
     */
    protected boolean firstLoad = true;

    @BindView(R.id.workpage_gridview)
    PullToRefreshHeaderGridView workPage_gv;

    @BindView(R.id.view_progressbar)
    ImageView pb;

    /**
     * Read once in onActivityCreated when the adapter is built, so subclasses must set it before
     * then.
     */
    protected boolean selectable = false;

    @Override
    protected void initPresenter() {
        pagedPresenter = createPresenter();
    }

    abstract BasePagedPresenter createPresenter();

    public void refresh() {
        // Shows the refresh indicator, reloads from the first page, and resets the paging state so
        // the reply replaces the current items.
        workPage_gv.setRefreshing(true);
        pagedPresenter.refresh();
        firstLoad = true;
        loadedCount = 10;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workpage, container, false);
        ButterKnife.bind(this, view);
        View header = getHeaderView();
        // Subclasses return null for no header; getHeaderCount must match what is added here, or
        // onScroll's remaining-item count is off.
        if (header != null)
        {
            workPage_gv.getRefreshableView().addHeaderView(header);
        }
        return view;
    }

    abstract View getHeaderView();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        workPage_gv.setOnRefreshListener(this);
        workPage_gv.setOnScrollListener(this);
        adapter = new ActionListAdapter(getContext(), selectable);
        workPage_gv.getRefreshableView().setAdapter(adapter);
        adapter.setListener(this);
        // The spinner shown here is hidden again by onPostsLoaded or onError.
        onLoadingStarted();

        pagedPresenter.refresh();
    }

    @Override
    public void onItemRemove(int position) {
        // Only items not praised are liked here; removing a praised item does nothing.
        if (!adapter.getItem(position).isPraised()) {
            pagedPresenter.likeWork(adapter.getItem(position).getWorkId(), position);
        }
    }

    @Override
    public void onItemLike(int position) {
        // A praised item goes to unlikeWork and a non-praised one to likeWork; onLiked and
        // onUnliked then change the local praise state.
        if (adapter.getItem(position).isPraised()) {
            pagedPresenter.unlikeWork(adapter.getItem(position).getWorkId(), position);
        } else {
            pagedPresenter.likeWork(adapter.getItem(position).getWorkId(), position);
        }
    }

    @Override
    public void onItemOpen(int position) {
        ArrayList<Integer> dataArray = new ArrayList<Integer>();
        // Passes the ids of every loaded post plus the tapped position, so the detail screen can
        // move between them.
        List<PostItem> work = adapter.getItems();
        for (int i = 0; i < work.size(); i++) {
            dataArray.add(work.get(i).getWorkId());
        }

        int postType = 0;
        // The post type depends on the runtime class's simple name: 8 only for a class named
        // SquareFragment, 0 for every other.
        if (getClass().getSimpleName().equals("SquareFragment")) {
            postType = 8;
        }
        WorkDetailActivity.startForResult(getActivity(), dataArray, position, postType);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when at most 9 non-header items remain below the visible ones and the adapter holds
        // exactly loadedCount items (the adapter is null until onActivityCreated sets it). Example:
        // 1 header, 31 total, 10 first visible, 12 visible gives 8 left, so it loads if loadedCount
        // is 30.
        if (totalItemCount - firstVisibleItem - visibleItemCount - getHeaderCount() <= 9 && adapter != null && loadedCount == adapter.getCount()) {
            pagedPresenter.loadFirst();
            // Bumped right after the request, so the count no longer matches and later scroll
            // events don't fire again before the page arrives.
            loadedCount += 10;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pagedPresenter.onDestroy();
    }

    @Override
    public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<com.handmark.pulltorefresh.library.HeaderGridView> pullToRefreshBase) {
        // Pulling up asks the presenter through loadFirst without touching firstLoad, so the
        // result is appended.
        pagedPresenter.loadFirst();
    }

    @Override
    public void onPostsLoaded(PostListResponse result) {
        workPage_gv.onRefreshComplete();
        onLoadingFinished();
        if (firstLoad) {
            firstLoad = false;
            adapter.clear();
        }
        adapter.addItems(result.getPosts());
    }

    @Override
    public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<com.handmark.pulltorefresh.library.HeaderGridView> pullToRefreshBase) {
        // Sets firstLoad before refreshing so the reply replaces the grid, then calls the
        // subclass's reloadData hook.
        firstLoad = true;
        pagedPresenter.refresh();
        reloadData();
        loadedCount = 10;
    }

    abstract void reloadData();

    abstract int getHeaderCount();

    @Override
    public void onLiked(BaseResponse2 resultMessage, int position) {
        // Only a positive status changes the item, and the count moves by one locally instead of
        // being reloaded.
        if (resultMessage.getStatus()>0)
        {
            adapter.getItem(position).setPraised(1);    //点赞
            adapter.getItem(position).setPraiseNum(adapter.getItem(position).getPraiseNum() + 1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUnliked(BaseResponse2 resultMessage, int position) {
        if (resultMessage.getStatus()>0)
        {
            adapter.getItem(position).setPraised(0);    //取消点赞
            adapter.getItem(position).setPraiseNum(adapter.getItem(position).getPraiseNum() - 1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(ApiError apiError) {
        super.onError(apiError);
        workPage_gv.onRefreshComplete();
        onLoadingFinished();
        // Rolls back the optimistic bump from onScroll to the items shown, with 10 as the lowest
        // value, so a failed page can be asked for again.
        int shown = adapter.getCount();
        if (loadedCount > shown) {
            loadedCount = Math.max(10, shown);
        }
    }

    @Override
    public void onLoadingStarted() {
        // Expects the progress view's background to be an AnimationDrawable; it is started here
        // and stopped in onLoadingFinished.
        pb.setVisibility(View.VISIBLE);
        ((AnimationDrawable) pb.getBackground()).start();
    }

    @Override
    public void onLoadingFinished() {
        pb.setVisibility(View.GONE);
        ((AnimationDrawable) pb.getBackground()).stop();
    }
}
