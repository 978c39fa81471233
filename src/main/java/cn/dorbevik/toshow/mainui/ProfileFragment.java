/*
 * Shows the signed-in user's own profile. It first binds the copy saved in preferences, then on
 * every resume asks the presenter for a fresh one, saves it and binds it again. A pager of four
 * sub-pages sits under the tab buttons. Those pages call back through the interaction listener
 * when they create or delete something, which triggers the same reload. Everything keyed to the
 * user id is skipped when no one is signed in.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ProfilePagerAdapter;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.model.profile.UserModel;
import cn.dorbevik.toshow.model.profile.UserResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.presenter.ProfilePresenter2;
import cn.dorbevik.toshow.presenter.ProfileRequestListener;
import cn.dorbevik.toshow.view.AvatarView;

/**
 * The Profile tab: the signed-in user's own profile as ProfileActivity shows it in self mode, with
 * settings and edit buttons. Its pages report count changes here; the profile is then reloaded.
 */
public class ProfileFragment extends BaseFragment implements ProfileRequestListener,
        BaseListFragment2.FragmentInteractionListener, View.OnClickListener {
    /**
     * The order matches the pager's pages: the tab at index i selects page i.
     */
    private static final int[] TABS = {R.id.moments, R.id.work, R.id.topic, R.id.collection};
    private View root;
    private ViewPager pager;
    private ProfilePresenter2 presenter;

    @Override
    void initPresenter() {
        presenter = new ProfilePresenter2(this, new UserApi());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.activity_profile, container, false);
        pager = (ViewPager) root.findViewById(R.id.profile_pager);
        // A limit of 3 keeps all four pages alive (the current one plus three others), so
        // switching tabs does not rebuild them.
        pager.setOffscreenPageLimit(3);
        // The logged-out home keeps this page alive too: no one signed in has a profile to load.
        if (SessionState.userId > 0) {
            // With no signed-in user the pager gets no adapter, so tab clicks have no page to
            // show.
            pager.setAdapter(new ProfilePagerAdapter(getChildFragmentManager(), UserPreferences.getUid(getContext())));
        }
        for (int id : TABS) {
            root.findViewById(id).setOnClickListener(this);
        }
        root.findViewById(R.id.like_num).setOnClickListener(this);
        root.findViewById(R.id.follow_num).setOnClickListener(this);
        root.findViewById(R.id.fans_num).setOnClickListener(this);
        // The shared profile layout has a back button that this tab hides; the left and right
        // title texts become the settings and edit buttons.
        root.findViewById(R.id.back).setVisibility(View.GONE);
        TextView settings = (TextView) root.findViewById(R.id.left_text);
        settings.setBackgroundResource(R.drawable.profile_settings);
        settings.setText(R.string.profile_settings);
        settings.setOnClickListener(this);
        TextView edit = (TextView) root.findViewById(R.id.right_text);
        edit.setBackgroundResource(R.drawable.profile_edit);
        edit.setText(R.string.profile_edit);
        edit.setOnClickListener(this);
        // Binds the cached profile at once so the header is filled before the network answers; for
        // a signed-out user this is the only bind.
        bindProfile(UserPreferences.getUserProfile(getContext()));
        return root;
    }

    /** Reloads on every return, so edits, settings and the pages' changes show. */
    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    private void reload() {
        if (SessionState.userId > 0) {
            // SessionState.userId only serves as the signed-in check; the uid sent comes from
            // preferences.
            presenter.loadPage(UserPreferences.getUid(getContext()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_text) {
            startActivity(new Intent(getActivity(), SettingsActivity.class));
        } else if (v.getId() == R.id.right_text) {
            startActivity(new Intent(getActivity(), EditProfileActivity.class));
        } else if (v.getId() == R.id.like_num) {
            WorkListActivity.startFavourites(getActivity(), UserPreferences.getUid(getContext()));
        } else if (v.getId() == R.id.follow_num) {
            FansActivity.startFollow(getActivity(), UserPreferences.getUid(getContext()));
        } else if (v.getId() == R.id.fans_num) {
            FansActivity.startFans(getActivity(), UserPreferences.getUid(getContext()));
        }
        // Runs after the button branches and maps a tab button to its page. For example,
        // R.id.topic is index 2 and selects the third page.
        for (int i = 0; i < TABS.length; i++) {
            if (v.getId() == TABS[i]) {
                pager.setCurrentItem(i);
            }
        }
    }

    private void bindProfile(UserModel profile) {
        AvatarView avatar = (AvatarView) root.findViewById(R.id.avatar);
        new ImageLoader(this).loadImage(profile.getAvatarUrl(), avatar.getAvatarView());
        avatar.setRoleView(profile.getRoleType());
        setText(R.id.user_name, profile.getNickname());
        setText(R.id.description, profile.getDescription());
        setText(R.id.location, profile.getProvince() + " " + profile.getCity());
        // The three header counts go through format strings; the tab counts below are shown as
        // bare numbers.
        setText(R.id.like_num, getString(R.string.likes, profile.getPraiseNum()));
        setText(R.id.follow_num, getString(R.string.followers, profile.getFollowNum()));
        setText(R.id.fans_num, getString(R.string.fans, profile.getFansNum()));
        setText(R.id.work_num, String.valueOf(profile.getWorkNum()));
        setText(R.id.collection_num, String.valueOf(profile.getCollectionNum()));
        setText(R.id.moments_num, String.valueOf(profile.getFeedNum()));
        setText(R.id.topic_num, String.valueOf(profile.getTopicNum()));
    }

    private void setText(int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    @Override
    public void onProfileLoaded(UserResponse response) {
        if (response.getUser() != null) {
            // Saved before binding so the next onCreateView starts from this copy. A response
            // without a user leaves both the cache and the screen unchanged.
            UserPreferences.setUserProfile(getContext(), response.getUser());
            bindProfile(response.getUser());
        }
    }

    @Override
    public void onLoadingFinished() {
    }

    @Override
    public void onLoadingStarted() {
    }

    @Override
    public void onRequestError(ApiError error) {
        onError(error);
    }

    @Override
    public void onTopicDeleted() {
        // Every change a page reports reloads the whole profile, which refreshes the header and
        // tab counts.
        reload();
    }

    @Override
    public void onCollectionCreated() {
        reload();
    }

    @Override
    public void onWorkDeleted() {
        reload();
    }

    @Override
    public void onCollectionDeleted() {
        reload();
    }

    @Override
    public void onMomentDeleted() {
        reload();
    }
}
