/*
 * Shows the works of one collection in a pull-to-refresh grid, paged by FollowPresenter, which is
 * built with the collection's name. Pulling down reloads from the first page and pulling up loads
 * the next one; the refreshing flag tells showPosts whether to clear before adding. Tapping a work
 * asks the presenter to make it the cover, and the confirmation returns RESULT_OK and closes the
 * screen.
 */
package cn.dorbevik.toshow.mainui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ActionListAdapter;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.api.post.PostListResponse;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.listener.CoverListener;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.presenter.FollowPresenter;

import com.handmark.pulltorefresh.library.HeaderGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHeaderGridView;

/**
 * Picks the cover of one of the user's own collections from the works in it; started for result by
 * PrivateCollFragment with the collection's name under "collectionName".
 */
public class EditCollCoverActivity extends TitleActivity implements CoverListener,
        ActionListAdapter.ActionListener, PullToRefreshBase.OnRefreshListener2<HeaderGridView> {

    private FollowPresenter presenter;
    private ActionListAdapter adapter;
    private PullToRefreshHeaderGridView gridView;
    private ImageView progressView;
    /**
     * True while the next showPosts answers a refresh, so the old items are cleared first; pages
     * from a pull-up are appended.
     */
    private boolean refreshing;

    @Override
    View createContentView() {
        View view = getLayoutInflater().inflate(R.layout.fragment_workpage, null);
        gridView = (PullToRefreshHeaderGridView) view.findViewById(R.id.workpage_gridview);
        progressView = (ImageView) view.findViewById(R.id.view_progressbar);
        adapter = new ActionListAdapter(this, true);
        adapter.setListener(this);
        gridView.getRefreshableView().setAdapter(adapter);
        gridView.setOnRefreshListener(this);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.choose_work);
        String collectionName = getIntent().getStringExtra("collectionName");
        // The presenter is tied to this one collection for both listing and choosing the cover.
        presenter = new FollowPresenter(this, new ExploreApi(), collectionName);
        // Set before the first refresh so the first answer starts from an empty grid.
        refreshing = true;
        presenter.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    public void showLoading() {
        // The progress view's background must be an AnimationDrawable, or this cast fails.
        progressView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) progressView.getBackground()).start();
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
        ((AnimationDrawable) progressView.getBackground()).stop();
    }

    @Override
    public void showPosts(PostListResponse response) {
        // Called on every answer so the pull indicator stops, whether it came from a pull or not.
        gridView.onRefreshComplete();
        if (refreshing) {
            refreshing = false;
            adapter.clear();
        }
        adapter.addItems(response.getPosts());
    }

    @Override
    public void onError(ApiError apiError) {
        super.onError(apiError);
        // Stops the pull indicator on failure too; otherwise it keeps spinning.
        gridView.onRefreshComplete();
    }

    @Override
    public void onCoverChanged(BaseResponse2 response) {
        // RESULT_OK tells the caller the cover changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onItemOpen(int position) {
        // The tapped work's id goes to the presenter, which sets it as the cover; onCoverChanged
        // follows on success.
        presenter.selectItem(adapter.getItem(position).getWorkId());
    }

    /**
     * Liking does nothing on this screen.
     */
    @Override
    public void onItemLike(int position) {

    }

    /**
     * Removing does nothing on this screen.
     */
    @Override
    public void onItemRemove(int position) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        // Appends the next page, since refreshing stays false.
        presenter.load();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        refreshing = true;
        presenter.refresh();
    }
}
