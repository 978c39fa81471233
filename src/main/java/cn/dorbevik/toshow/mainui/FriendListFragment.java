/*
 * Shows the users matching a list of phone numbers. newInstance stores the numbers in the fragment
 * arguments, initPresenter hands them with a SyncApi to a StringListPresenter, and onListLoaded
 * fills the CardAdapter from the response's profiles. Pull-to-refresh is disabled, and the
 * presenter is released in onDestroy.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.adapter.BaseModelAdapter;
import cn.dorbevik.toshow.adapter.CardAdapter;
import cn.dorbevik.toshow.api.SyncApi;
import cn.dorbevik.toshow.listener.NearbyListListener;
import cn.dorbevik.toshow.network.entity.NearbyUser;
import cn.dorbevik.toshow.network.entity.NearbyUserListResponse;
import cn.dorbevik.toshow.presenter.StringListPresenter;

import java.util.ArrayList;
import java.util.List;

public class FriendListFragment extends BaseListFragment<NearbyUser> implements NearbyListListener
{

    private static final String MOBILE_KEY = "mobile";

    public static FriendListFragment newInstance(ArrayList<String> phoneNumbers)
    {
        FriendListFragment fragment = new FriendListFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(MOBILE_KEY, phoneNumbers);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void initPresenter()
    {
        // Without arguments the presenter gets a null list.
        ArrayList<String> list = (getArguments() != null) ? getArguments().getStringArrayList(MOBILE_KEY) : null;
        SyncApi syncApi = new SyncApi();
        listPresenter = new StringListPresenter(list, this, syncApi);
    }

    @Override
    BaseModelAdapter<NearbyUser> createAdapter()
    {
        return new CardAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
        // Load-more stays off until the first response sets canLoadMore.
        canLoadMore = false;
        return view;
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Lets the presenter release what it holds once the fragment is gone.
        listPresenter.onDestroy();
    }

    @Override
    public void onListLoaded(NearbyUserListResponse result)
    {
        canLoadMore = true;
        // Clearing happens even when the new profile list is null, so a refresh that brings no
        // profiles empties the view.
        if (refreshing)
        {
            adapter.clear();
            refreshing = false;
        }
        List<NearbyUser> users = result.getProfiles();
        if (users != null)
        {
            adapter.addItems(users);
        }
        // Ends the pull-to-refresh indicator whether or not profiles arrived.
        listView.onRefreshComplete();
    }
}
