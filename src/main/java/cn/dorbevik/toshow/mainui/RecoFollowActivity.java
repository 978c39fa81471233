/*
 * Presents recommended accounts in a list under a title bar. The presenter loads them once on
 * creation and delivers them through showRecommendFollow. Each tap flips a flag on that row's item
 * and redraws the list. The right button sends one follow request for each item whose isShown is
 * true and then restarts into the main screen. The left button goes straight to the main screen.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ListItemAdapter;
import cn.dorbevik.toshow.api.RegisterApi;
import cn.dorbevik.toshow.listener.FollowView;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.presenter.ItemPresenter;
import cn.dorbevik.toshow.profileresult.ProfileFlags;
import cn.dorbevik.toshow.profileresult.ProfileListResponse;

/**
 * Shown to a new user: recommended accounts, all ticked; a tap unticks one, OK follows the ticked
 * ones and opens the main screen.
 */
public class RecoFollowActivity extends TitleActivity implements FollowView, AdapterView.OnItemClickListener {
    private ItemPresenter presenter;
    private ListItemAdapter adapter;

    @Override
    View createContentView() {
        ListView listView = new ListView(this);
        // The adapter is created here and filled later by showRecommendFollow.
        adapter = new ListItemAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.reco_follow);
        setRightText(R.string.sure);
        presenter = new ItemPresenter(new RegisterApi(), this);
        presenter.refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProfileFlags profile = adapter.getItem(position);
        // The change lives only in the item object; notifyDataSetChanged redraws the rows so the
        // tick reflects it.
        profile.setVisible(!profile.isVisible());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRightClick() {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isShown()) {
                // One request per ticked account, each started without waiting for an answer.
                presenter.followUser(adapter.getItem(i).getUid());
            }
        }
        // Runs right after the requests are issued, without waiting for their replies.
        ApplicationEx.getInstance().restartToMain();
    }

    @Override
    void onLeftClick() {
        ApplicationEx.getInstance().restartToMain();
    }

    @Override
    public void showRecommendFollow(ProfileListResponse response) {
        adapter.addItems(response.getProfiles());
    }

    @Override
    public void showError(ApiError error) {
        onError(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
