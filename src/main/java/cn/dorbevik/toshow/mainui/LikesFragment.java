/*
 * Shows the users who liked one work in a list that refreshes on pull-down and loads more on
 * pull-up. newInstance stores the work id in the arguments, and onCreate reads it and builds the
 * presenter around a CommentRepository. onCreateView binds the list, attaches the adapter and
 * listener, and starts the first load. The presenter reports back through onLikesLoaded or
 * onError, and onDestroy cancels pending requests before releasing the presenter.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.ErrorHandler;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ChoiceListAdapter;
import cn.dorbevik.toshow.api.CommentRepository;
import cn.dorbevik.toshow.listener.LikesView;
import cn.dorbevik.toshow.api.comment.FollowListResponse;
import cn.dorbevik.toshow.api.comment.FollowUser;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.presenter.LikesPresenter;
import cn.dorbevik.toshow.presenter.ListContract;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class LikesFragment extends Fragment implements LikesView{
    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String PARAM_WORK_ID = "param_work_id";

    @BindView(R.id.list)
    PullToRefreshListView pullToRefreshListView;


    private ChoiceListAdapter adapter;
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int workId;
    private ListContract presenter;
    private boolean refreshing;

    private void initPresenter() {
        CommentRepository repository = new CommentRepository();
        presenter = new LikesPresenter(repository, this, workId);
    }


    /**
     * Passing the id through arguments lets it survive recreation of the fragment by the system,
     * which a constructor parameter would not.
     */
    public static LikesFragment newInstance(int workId) {
        LikesFragment fragment = new LikesFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_WORK_ID, workId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            workId = getArguments().getInt(PARAM_WORK_ID);
        }

        // Runs in onCreate, so the presenter exists before onCreateView calls refresh.
        initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.cancelRequests();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_likes, container, false);
        ButterKnife.bind(this, view);

        adapter = new ChoiceListAdapter(getActivity());
        // BOTH enables both the pull-down and the pull-up gesture.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new
                                                           PullToRefreshBase.OnRefreshListener2<ListView>() {
                                                               @Override
                                                               public void onPullUpToRefresh
                                                                       (PullToRefreshBase<ListView>
                                                                                refreshView) {
                                                                   // Pull-up appends, so the next onLikesLoaded keeps
                                                                   // the existing items.
                                                                   refreshing = false;
                                                                   presenter.loadMore();
                                                               }

                                                               @Override
                                                               public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                                                                   refreshing = true;
                                                                   presenter.refresh();
                                                               }
                                                           });
        // The initial load leaves refreshing false. The adapter was just created, so appending
        // fills it from empty.
        presenter.refresh();
        return view;
    }

    @Override
    public void onLikesLoaded(FollowListResponse response) {
        // A refresh replaces the list, while a load-more adds to it.
        if (refreshing) {
            adapter.clear();
        }
        List<FollowUser> users = response.getUsers();
        // A response with no user list adds nothing but still stops the indicator below.
        if (users != null) {
            adapter.addItems(users);
        }
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onError(ApiError error) {
        // Stops the indicator before passing the error to ErrorHandler.
        pullToRefreshListView.onRefreshComplete();
        new ErrorHandler(getActivity()).handleError(error);
    }

    @Override
    public void onFinish() {

    }
}
