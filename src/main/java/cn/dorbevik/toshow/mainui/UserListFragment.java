/*
 * Lists user summaries for the user id and list type given in the arguments, loaded by
 * ProfileListPresenter2, with pull-to-refresh turned off. search starts a keyword query and marks
 * the list, so its result replaces the rows; other results are appended.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseModelAdapter;
import cn.dorbevik.toshow.adapter.ProfileUserAdapter;
import cn.dorbevik.toshow.listener.ListListener;
import cn.dorbevik.toshow.model.profile.UserSummary;
import cn.dorbevik.toshow.model.profile.UserSummaryListResponse;
import cn.dorbevik.toshow.presenter.ProfileListPresenter2;

import java.util.List;

public class UserListFragment extends BaseListFragment<UserSummary>
        implements ListListener {
    private int userId;
    private int listType;

    public static UserListFragment newInstance(int userId, int listType) {
        UserListFragment fragment = new UserListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("uid", userId);
        bundle.putInt("type", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    void initPresenter() {
        // Without arguments both values stay 0, and the presenter is built with those.
        if (getArguments() != null) {
            userId = getArguments().getInt("uid");
            listType = getArguments().getInt("type");
        }
        listPresenter = new ProfileListPresenter2(this, userId, listType);
    }

    @Override
    BaseModelAdapter<UserSummary> createAdapter() {
        return new ProfileUserAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Load-more stays off until the first onListLoaded.
        canLoadMore = false;
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        int padding = getResources().getDimensionPixelOffset(R.dimen.title_margin);
        // Only horizontal padding is added, the title margin on both sides.
        listView.getRefreshableView().setPadding(padding, 0, padding, 0);
        return view;
    }

    /**
     * Setting refreshing makes the next result replace the list instead of being added to it.
     * Search runs only when the presenter is a ProfileListPresenter2.
     */
    public void search(String keyword) {
        if (listPresenter instanceof ProfileListPresenter2) {
            refreshing = true;
            ((ProfileListPresenter2) listPresenter).search(keyword);
        }
    }

    @Override
    public void onListLoaded(UserSummaryListResponse response) {
        canLoadMore = true;
        listView.onRefreshComplete();
        List<UserSummary> users = response.getUsers();
        // A response without users changes nothing, and refreshing stays set for the next result.
        if (users != null) {
            if (refreshing) {
                adapter.clear();
                refreshing = false;
            }
            adapter.addItems(users);
        }
    }

    @Override
    public void onLoadingStarted() {

    }
}
