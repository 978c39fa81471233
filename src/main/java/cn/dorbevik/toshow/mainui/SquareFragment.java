/*
 * The square tab. It is a list refreshed by pulling from the top, whose header shows avatars for
 * up to three recommended users and whose adapter holds two rows of works. refresh() sets the
 * refreshing flag and asks the presenter to reload. The presenter answers through the
 * RecommendView callbacks: onHeaderLoaded fills the avatars, and onRecommendRefreshed and
 * onRecommendMore each replace one row while the flag is set. Both of those row callbacks must
 * arrive before finishInitialLoad clears the flag. EventBus tags trigger a refresh for a city
 * change or scroll to the top for a featured tap. Header taps open a profile or the friend finder.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseModelAdapter;
import cn.dorbevik.toshow.adapter.SquareAdapter;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.listener.RecommendView;
import cn.dorbevik.toshow.network.entity.NearbyUser;
import cn.dorbevik.toshow.network.entity.NearbyUserListResponse;
import cn.dorbevik.toshow.network.entity.WorkSummaryListResponse;
import cn.dorbevik.toshow.model.tag.Tag;
import cn.dorbevik.toshow.model.tag.TagCity;
import cn.dorbevik.toshow.model.tag.TagFeatured;
import cn.dorbevik.toshow.presenter.ProfileInfoPresenter;
import cn.dorbevik.toshow.view.AvatarView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SquareFragment extends BaseListFragment implements RecommendView, View.OnClickListener {

    /**
     * Filled by onHeaderLoaded and read by onClick to find the tapped user; it stays null until a
     * header response arrives.
     */
    private List<NearbyUser> recommendList;

    private SquareAdapter squareAdapter;

    private AvatarView firstAvatar;
    private AvatarView secondAvatar;
    private AvatarView thirdAvatar;

    /**
     * Counts row callbacks received during the current refresh; it returns to 0 once both have
     * arrived.
     */
    private int loadedPages = 0;

    private View createHeaderView() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_square_header, null);
        firstAvatar = (AvatarView) headerView.findViewById(R.id.first);
        firstAvatar.setOnClickListener(this);
        secondAvatar = (AvatarView) headerView.findViewById(R.id.second);
        secondAvatar.setOnClickListener(this);
        thirdAvatar = (AvatarView) headerView.findViewById(R.id.third);
        thirdAvatar.setOnClickListener(this);
        // Tapping the header's content area opens the friend finder rather than a profile.
        headerView.findViewById(R.id.content).setOnClickListener(this);
        return headerView;
    }

    // A refresh is complete once both rows have been reloaded.
    private void finishInitialLoad() {
        // For example, during a refresh, onRecommendRefreshed raises the count to 1 and
        // onRecommendMore raises it to 2. At 2 the flag is cleared and the count is reset for the
        // next refresh.
        if (loadedPages == 2) {
            refreshing = false;
            loadedPages = 0;
        }
    }

    @Override
    protected void initPresenter() {
        listPresenter = new ProfileInfoPresenter(this);
    }

    @Override
    BaseModelAdapter createAdapter() {
        squareAdapter = new SquareAdapter(getContext());
        return squareAdapter;
    }

    public void refresh() {
        listView.setRefreshing(true);
        listPresenter.refresh();
        // The flag makes the row callbacks replace their rows instead of appending to them.
        refreshing = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        listView.getRefreshableView().addHeaderView(createHeaderView());
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Loading more stays off until onRecommendRefreshed delivers the first page and enables
        // it.
        canLoadMore = false;
        return v;
    }

    @Override
    public void onHeaderLoaded(NearbyUserListResponse response) {
        // A null response leaves the avatars and the previous recommendList unchanged.
        if (response != null) {
            final AvatarView[] avatars = new AvatarView[]{firstAvatar, secondAvatar, thirdAvatar};
            ImageLoader loader = new ImageLoader(getContext());

            recommendList = response.getProfiles();

            if (this.recommendList != null) {
                int length = recommendList.size();
                // At most three avatars are loaded. With two profiles only the first two avatars
                // change, and the third keeps its old image.
                for (int i = 0; i < Math.min(length, 3); i++) {
                    loader.loadImage(this.recommendList.get(i).getUser().getAvatarUrl(), avatars[i].getAvatarView());
                }
            }
        }
    }

    @Override
    public void onRecommendRefreshed(WorkSummaryListResponse response) {
        // Loading more is enabled from the first delivered page onward.
        canLoadMore = true;
        listView.onRefreshComplete();
        if (refreshing) {
            loadedPages++;
            // During a refresh the second row is emptied before the new works are added. Outside a
            // refresh the works are appended to it.
            squareAdapter.clearSecondRow();
            finishInitialLoad();
        }
        squareAdapter.addSecondRow(response.getWorks());
    }

    @Override
    public void onRecommendMore(WorkSummaryListResponse response) {
        // Loading more waits for the first page of new works, which the presenter asks for next.
        listView.onRefreshComplete();
        // Outside a refresh this callback only stops the indicator and leaves the first row as it
        // is.
        if (refreshing) {
            loadedPages++;
            finishInitialLoad();
            squareAdapter.clearFirstRow();
            squareAdapter.addFirstRow(response.getWorks());
        }
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadingStarted() {
    }

    @Override
    public void onClick(View v) {
        // Stays at -1 for the content area and any other id, so the profile check below does
        // nothing for them.
        int index = -1;
        switch (v.getId()) {
            case R.id.content:
                startActivity(new Intent(getContext(), FindFriendActivity.class));
                break;
            case R.id.first:
                index = 0;
                break;
            case R.id.second:
                index = 1;
                break;
            case R.id.third:
                index = 2;
                break;

        }
        // Opening a profile needs a loaded list that reaches the index. Tapping the third avatar
        // with only two profiles does nothing.
        if (recommendList != null && index >= 0 && index < recommendList.size()) {
            Intent intent = new Intent(getContext(), ProfileActivity.class);
            // The profile screen reads the user id from the profile_user_id extra.
            intent.putExtra("profile_user_id", recommendList.get(index).getUser().getUid());
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate() and removed in onDestroy(), so events reach only a live fragment.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Tag tag) {
        if (tag instanceof TagCity) {
            refresh();
        } else if (tag instanceof TagFeatured) {
            // A featured tag only scrolls the list back to its first row.
            listView.getRefreshableView().setSelection(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
