/*
 * Shows a pull-to-refresh list of user profiles that an ArticleCommentPresenterImpl fills,
 * reporting back through onListLoaded or onError. Pulling down calls refresh and marks the next
 * result to replace the rows, while pulling up calls loadComments and appends. Each response or
 * error ends the pull indicator, and the presenter is released in onDestroy.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.RemovableListAdapter;
import cn.dorbevik.toshow.api.user.UserListResponse;
import cn.dorbevik.toshow.api.user.UserProfile;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.presenter.ArticleCommentPresenter;
import cn.dorbevik.toshow.presenter.ArticleCommentPresenterImpl;
import cn.dorbevik.toshow.listener.ArticleCommentView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class BlockListActivity extends TitleActivity implements ArticleCommentView {
  private PullToRefreshListView listView;
  private RemovableListAdapter adapter;
  private ArticleCommentPresenter mPresenter;
  /**
   * Set true by a pull-down and false by a pull-up; onListLoaded clears the adapter only while it
   * is true, so a refresh replaces the rows and a pull-up adds to them.
   */
  private boolean loadingMore;

  private void initPresenter() {
    mPresenter = new ArticleCommentPresenterImpl(this);
  }

  @Override
  View createContentView() {
    View v = LayoutInflater.from(this).inflate(R.layout.activity_block_list, null);
    listView = (PullToRefreshListView) v.findViewById(R.id.block_list);
    return v;
  }

  @Override
  void onLeftClick() {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.block_list);
    adapter = new RemovableListAdapter(this);
    // listView is assigned only in createContentView, so that method must already have run by this
    // point.
    listView.setAdapter(adapter);
    listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadingMore = false;
        mPresenter.loadComments();
      }

      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadingMore = true;
        mPresenter.refresh();
      }
    });
    // The listener above only calls the presenter on user pulls, but the first refresh below needs
    // it built first.
    initPresenter();
    mPresenter.refresh();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mPresenter.onDestroy();
  }

  @Override
  public void onListLoaded(UserListResponse response) {
    // a fresh load replaces what the list shows
    if (loadingMore) {
      adapter.clear();
    }
    List<UserProfile> likes = response.getUsers();
    // A null user list still completes the refresh, leaving the rows as they are after any clear
    // above.
    if (likes != null) {
      adapter.addItems(likes);
    }
    listView.onRefreshComplete();
  }

  @Override
  public void onError(ApiError error) {
    // Errors only stop the pull indicator; the rows stay unchanged and nothing is shown to the
    // user.
    listView.onRefreshComplete();
  }

  @Override
  public void hideLoading() {

  }

  @Override
  public void showLoading() {

  }
}
