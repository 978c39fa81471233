/*
 * Lists one user's topics in a pull-to-refresh list with endless loading, fed by a
 * FansListPresenter. When the profile belongs to the signed-in user, tapping a topic offers
 * deletion (after a confirmation dialog) or editing in CreateTopicActivity. A completed delete
 * sets isRefreshing and refreshes, so onTopicsLoaded replaces the list instead of appending, and
 * the host listener is told.
 */
package cn.dorbevik.toshow.mainui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.TopicListAdapter;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.feed.TopicListResponse;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.listener.TopicView;
import cn.dorbevik.toshow.presenter.FansListPresenter;
import cn.dorbevik.toshow.util.EndlessScrollListener;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtil;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ProfileTopicFragment extends BaseListFragment2 implements TopicView, TopicListAdapter.TopicClickListener {
    /**
     * Makes the next onTopicsLoaded clear the adapter before adding; within this class, only
     * onTopicDeleted sets it.
     */
    protected boolean isRefreshing;
    @BindView(R.id.list)
    PullToRefreshListView listView;
    private FansListPresenter presenter;
    private TopicListAdapter adapter;

    private void initScrollListener() {
        listView.getRefreshableView().setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                // Each load-more request from the scroll listener goes to the presenter and is
                // reported as handled.
                loadMore();
                return true;
            }
        });
    }

    public static ProfileTopicFragment newInstance(int userId, int pagePosition) {
        ProfileTopicFragment fragment = new ProfileTopicFragment();
        Bundle b = new Bundle();
        b.putInt("user_id", userId);
        b.putInt("page_position", pagePosition);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    void createPresenter() {
        UserApi api = new UserApi();
        presenter = new FansListPresenter(userId, this, api);
    }

    @Override
    void reloadData() {
        // Clears the list now and fetches the first page, which onTopicsLoaded appends to the
        // empty adapter.
        adapter.clear();
        presenter.refresh();
    }

    @Override
    void loadMore() {
        presenter.loadMore();
    }


    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onDataLoaded() {

    }

    private void showDeleteConfirm(final int topicId) {
        AlertDialog.Builder dialogBuilder = DialogUtil.createBuilderForResource(getContext(), R.string.topic_delete_confirm);
        // The cancel handler is empty, so cancel only closes the dialog; only confirm sends the
        // delete for topicId.
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.deleteTopic(topicId);
            }
        });
        dialogBuilder.show();
    }

    @Override
    public void onTopicDeleted(BaseResponse2 response) {
        ToastUtils.showToast(getContext(), response.getMessage());
        isRefreshing = true;
        presenter.refresh();
        listener.onTopicDeleted();
    }

    @Override
    public void onItemClick(final int topicId) {
        // Only the profile owner gets the options menu; for any other viewer a tap does nothing.
        if (userId == SessionState.userId) {
            AlertDialog.Builder builder = DialogUtil.createBuilder(getActivity());
            builder.setItems(R.array.work_topic, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        // 删除
                        showDeleteConfirm(topicId);
                    } else if (which == 1) {
                        // 修改
                        CreateTopicActivity.startWithTopicId(getContext(),topicId);
                    }
                }
            });
            builder.show();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.cancelRequests();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the moments layout, which supplies the list view bound above; the adapter is set
        // before reloadData clears it.
        View v = inflater.inflate(R.layout.fragment_moments, container, false);
        ButterKnife.bind(this, v);
        adapter = new TopicListAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        initScrollListener();
        reloadData();
        return v;
    }

    @Override
    public void onTopicsLoaded(TopicListResponse response) {
        // Stops the pull indicator, then replaces or appends the items depending on isRefreshing.
        listView.onRefreshComplete();
        if (isRefreshing) {
            isRefreshing = false;
            adapter.clear();
        }
        adapter.addItems(response.getResult());
    }

}
