/*
 * Shows one user's profile screen: a header with avatar, counts and two action buttons, above a
 * four-page ViewPager whose position is tracked by a sliding indicator. The user comes from intent
 * extras as an id or a name. The presenter loads the page by id or searches by name, then calls
 * onProfileLoaded, which fills profile and binds it to the views. On one's own profile, a cached
 * copy from UserPreferences is shown at once and fresh copies are saved back; the two buttons open
 * settings and editing instead of follow and chat. Fragment callbacks adjust counts by one and
 * persist them, while follow toggles go through ShareApi, guarded by followPending.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ProfilePagerAdapter;
import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.model.profile.UserModel;
import cn.dorbevik.toshow.model.profile.UserResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.presenter.ProfilePresenter2;
import cn.dorbevik.toshow.presenter.ProfileRequestListener;
import cn.dorbevik.toshow.share.ProfileSharePopup;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.AvatarView;

import java.lang.ref.WeakReference;

/**
 * Listens both to the page fragments, for count changes, and to the presenter, for load results;
 * the presenter's start, finish and error callbacks are left empty, so a failed load leaves the
 * header unchanged.
 */
public class ProfileActivity extends BaseActivity implements BaseListFragment2.FragmentInteractionListener, ProfileRequestListener {
    public static final String EXTRA_USER_ID = "profile_user_id";
    public static final String EXTRA_USER_NAME = "profile_user_name";
    /**
     * Index of the pager page shown first; readIntent falls back to 0 when the extra is absent.
     */
    public static final String EXTRA_PAGE_POSITION = "page_position";
    /**
     * Both request codes are only told apart in onActivityResult, which ignores the result code.
     */
    private static final int REQUEST_EDIT_PROFILE = 0;
    private static final int REQUEST_SHARE = 1;
    @BindView(R.id.avatar) AvatarView avatar;
    @BindView(R.id.user_name) TextView userNameTextView;
    @BindView(R.id.description) EditText description;
    @BindView(R.id.left_text) TextView leftText;
    @BindView(R.id.right_text) TextView rightText;
    @BindView(R.id.gender) ImageView gender;
    @BindView(R.id.location) TextView location;
    @BindView(R.id.like_num) TextView likeNum;
    @BindView(R.id.follow_num)TextView follow_num;
    @BindView(R.id.fans_num)TextView fans_num;

    @BindView(R.id.moments_num)TextView momentsNum;
    @BindView(R.id.work_num)TextView workNum;
    @BindView(R.id.collection_num)TextView collectionNum;
    @BindView(R.id.topic_num) TextView topicNum;

    @BindView(R.id.nonius_layout) LinearLayout noniusLayout;
    @BindView(R.id.profile_pager) ViewPager pager;

    private ProfilePagerAdapter pagerAdapter;

    /**
     * Holds -1 when the intent has no id; onProfileLoaded then replaces it with the loaded
     * profile's uid and builds the adapter.
     */
    private int userId;
    private String userName;
    private int initialPage=0;
    private ProfilePresenter2 profilePresenter;
    /**
     * Null until a cached or loaded profile arrives; toggleFollow and openChat do nothing while it
     * is null.
     */
    private UserModel profile;
    /**
     * True from sending a follow or unfollow request until FollowResultCallback delivers a result
     * or an error, so repeated taps send one request.
     */
    private boolean followPending;
    /**
     * Index of the last selected page, used as the start of the indicator animation.
     */
    private int currentPage;

    private ShareApi relationManager;

    /**
     * Width of the indicator and also the distance it moves per page.
     */
    private int noniusWidth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        // Keeps pages up to three away from the current one created, so switching tabs doesn't
        // rebuild them.
        pager.setOffscreenPageLimit(3);
        avatar.setBorderColor(Color.WHITE);

        // setupNonius needs the bound views, and readIntent must run before anything that reads
        // userId.
        setupNonius();
        readIntent();
        initPresenter();
        // Without an id the adapter can't be built yet; onProfileLoaded builds it once the name
        // search yields a uid.
        if(userId!=-1){
            setupAdapter();
        }
        // On one's own profile the cached copy is shown immediately and the left button is hidden;
        // requestData below still fetches a fresh copy.
        if(isSelf()){
            leftText.setVisibility(View.GONE);
            loadProfile();
        }
        requestData();
        pager.setCurrentItem(initialPage);

    }


    private void setupNonius() {
        // A quarter of SessionState.userType gives one slot per page; a value of 1080 gives 270,
        // so page 2 sits at 540.
        noniusWidth = SessionState.userType/4;
        RelativeLayout.LayoutParams noniusParams = (RelativeLayout.LayoutParams) noniusLayout.getLayoutParams();
        noniusParams.width = noniusWidth;
        noniusLayout.setLayoutParams(noniusParams);
    }

    private void readIntent() {
        Intent intent = getIntent();
        // The -1 default marks a missing id and is tested in onCreate, requestData and
        // onProfileLoaded.
        userId = intent.getIntExtra(EXTRA_USER_ID, -1);
        userName = intent.getStringExtra(EXTRA_USER_NAME);
        initialPage = intent.getIntExtra(EXTRA_PAGE_POSITION,0);
    }

    private void initPresenter() {
        profilePresenter = new ProfilePresenter2(this, new UserApi());
    }

    private void loadProfile(){
        profile = UserPreferences.getUserProfile(this);
        bindProfile();
    }

    /**
     * Prefers the id and falls back to a name search; with neither it starts LoginActivity without
     * finishing this screen.
     */
    private void requestData(){
        if(userId !=-1){
            profilePresenter.loadPage(userId);
        }else if(userName !=null){
            profilePresenter.search(userName);
        }else {
            startActivity(new Intent(this,LoginActivity.class));
        }
    }

    private boolean isSelf(){
        // While userId is still -1 this is true only if the stored uid is -1 as well.
        return userId ==UserPreferences.getUid(this);
    }

    /**
     * Passes only the uid; whatever the popup returns, onActivityResult calls requestData to fetch
     * the profile again.
     */
    @OnClick(R.id.more) void share (){
        final Intent intent = new Intent(ProfileActivity.this, ProfileSharePopup.class);
        intent.putExtra("cn.dorbevik.toshow.share.uid",userId);
        startActivityForResult(intent,REQUEST_SHARE);


    }
    @OnClick(R.id.back) void back (){
        finish();
    }
    @OnClick(R.id.left_text) void onLeftBtnClikced(){
        if(isSelf()){
            openSettings();
        }else {
            // Following needs a login token; without one, only a toast is shown and no request is
            // sent.
            if(hasLoginToken()){
                toggleFollow();
            }else {
                ToastUtils.showToast(this, getString(R.string.need_login));
            }
        }
    }
    private void openSettings(){
        final Intent intent = new Intent(this,SettingsActivity.class);
        startActivity(intent);
    }
    /**
     * Does nothing until a profile has loaded, or while a follow request is pending. The local
     * state and the button only change in FollowResultCallback.onSuccess, so a failed request
     * leaves them as they were.
     */
    private void toggleFollow(){
        if(profile ==null || followPending){
            return;
        }
        followPending = true;
        if(profile.isFollow()){
            getRelationManager().unfollowUser(userId,FollowResultCallback.create(ProfileActivity.this));
        }else {
            getRelationManager().followUser(userId,FollowResultCallback.create(ProfileActivity.this));
        }
    }
    /**
     * Flips the stored flag between 1 and 0; FollowResultCallback calls it only after the server
     * accepted the request.
     */
    private void toggleFollowState(){
        if(profile.isFollow()){
            profile.setIsFollow(0);
        }else {
            profile.setIsFollow(1);

        }
    }
    /**
     * Picks the same three states as bindProfile's branch for other users: both fans and follow
     * shows the friend style, follow alone shows followed, anything else shows unfollow. Every
     * branch sets icon and text, so the zero starting values are never used.
     */
    private void updateFollowButton(){
        int icon=0;
        int text=0;
        if(profile.isFans()&&profile.isFollow()){
            icon = R.drawable.profile_friend;
            text =R.string.fansandfollow;
        }else {
            if (profile.isFollow()) {
                icon = R.drawable.profile_followed;
                text = R.string.profile_followed;
            } else {
                icon = R.drawable.profile_unfollow;
                text = R.string.unfollow;
            }
        }
        leftText.setBackgroundResource(icon);
        leftText.setText(text);
    }
    /**
     * Creates the ShareApi on first use and reuses it for every later follow request.
     */
    private ShareApi getRelationManager() {
        if (relationManager == null) {
            relationManager = new ShareApi();
        }
        return relationManager;
    }
    @OnClick(R.id.right_text) void onRightBtnClikced(){
        if(isSelf()){
            openEditProfile();
        }else {
            if(hasLoginToken()){
                openChat();
            }else {
                ToastUtils.showToast(this, getString(R.string.need_login));
            }
        }
    }
    /**
     * Passes the other user's uid, avatar and nickname from the loaded profile plus one's own
     * avatar from UserPreferences.
     */
    private void openChat(){
        if(profile == null){
            return;
        }
        final Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("touid", profile.getUid());
        intent.putExtra("other_Headpic", profile.getAvatarUrl());
        intent.putExtra("nickName", profile.getNickname());
        intent.putExtra("me_Headpic",UserPreferences.getAvatar(this));
        startActivity(intent);
    }

    //保存被收藏的次数
    @Override
    public void onCollectionCreated(){
        // Each count callback from the pages changes the in-memory count by one, shows it and
        // writes it to UserPreferences; profile must already be set when a page reports.
        profile.setCollectionNum(profile.getCollectionNum()+1);
        collectionNum.setText(profile.getCollectionNum()+"");
        UserPreferences.setCollectionNum(this,profile.getCollectionNum());
    }

    @Override
    public void onCollectionDeleted() {
        profile.setCollectionNum(profile.getCollectionNum()-1);
        collectionNum.setText(profile.getCollectionNum()+"");
        UserPreferences.setCollectionNum(this,profile.getCollectionNum());
    }

    @Override
    public void onTopicDeleted() {
        profile.setTopicNum(profile.getTopicNum()-1);
        topicNum.setText(profile.getTopicNum()+"");
        UserPreferences.setTopicNum(this,profile.getTopicNum());
    }

    @Override
    public void onWorkDeleted() {
        profile.setWorkNum(profile.getWorkNum()-1);
        workNum.setText(profile.getWorkNum()+"");
        UserPreferences.setWorkNum(this,profile.getWorkNum());
    }

    /**
     * Runs once, either from onCreate when the id is known or from onProfileLoaded after a name
     * search, so the pages always get a real uid.
     */
    private void setupAdapter(){
        pagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager(),userId);
        pager.setAdapter(pagerAdapter);
        setupPageListener();

    }

    private void setupPageListener(){
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resets the outer scroll so a newly selected page is seen from the top.
                findViewById(R.id.nestedScrollView).scrollTo(0,0);
                // Must run before currentPage is updated, because the old value is the animation's
                // start slot.
                animateNonius(currentPage,position);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private void animateNonius(int currentPage, int position) {
        // Slides from the old slot to the new one; with a width of 270, going from page 1 to page
        // 3 moves from 270 to 810 pixels.
        TranslateAnimation anim = new TranslateAnimation(currentPage*noniusWidth, position*noniusWidth, 0, 0);
        // An animation doesn't move the view's real position, so fill-after keeps the indicator
        // drawn at the end point.
        anim.setFillAfter(true);
        anim.setDuration(200);
        noniusLayout.startAnimation(anim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After editing, the cached profile is re-read with no network request; after sharing, the
        // profile is fetched again.
        if (requestCode == REQUEST_EDIT_PROFILE) {
            loadProfile();
        }else if(requestCode == REQUEST_SHARE){
            requestData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending presenter requests are cancelled each time the screen stops.
        profilePresenter.cancelRequests();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        profilePresenter.onDestroy();
    }

    private void openEditProfile(){
        final Intent intent = new Intent(this, EditProfileActivity.class);
        startActivityForResult(intent,REQUEST_EDIT_PROFILE);
    }

    /**
     * Tab indices 0 to 3 match the indicator's four slots; setCurrentItem triggers onPageSelected,
     * which moves the indicator.
     */
    @OnClick(R.id.moments) void toMoments(){
        pager.setCurrentItem(0);
    }
    @OnClick(R.id.work) void toWork(){
        pager.setCurrentItem(1);
    }
    @OnClick(R.id.topic) void toTopic(){
        pager.setCurrentItem(2);
    }
    @OnClick(R.id.collection) void toCollection(){
        pager.setCurrentItem(3);
    }
    /**
     * The follow_num view opens startFollow and fans_num opens startFans.
     */
    @OnClick(R.id.follow_num) void toFollow(){
        FansActivity.startFollow(this,userId);
    }
    @OnClick(R.id.fans_num) void toFollower(){
        FansActivity.startFans(this,userId);
    }
    private void bindProfile(){
        // A profile without an avatar URL returns here before any view is touched, leaving the
        // header as it was.
        if(profile.getAvatarUrl() ==null){
            return;
        }
        new ImageLoader(this).loadImage(profile.getAvatarUrl(),avatar.getAvatarView());
        avatar.setRoleView(profile.getRoleType());
        userNameTextView.setText(profile.getNickname());
        description.setText(profile.getDescription());
        // The defaults are the self-view buttons, settings and edit; another user's profile gets
        // the follow state and a message button.
        int leftBgRes,leftString,rightBgRes,rightString;
        leftBgRes =R.drawable.profile_settings;
        leftString =R.string.profile_settings;
        rightBgRes =R.drawable.profile_edit;
        rightString =R.string.profile_edit;
        if(!isSelf()){
            if(profile.isFans()&&profile.isFollow()){
                leftBgRes = R.drawable.profile_friend;
                leftString = R.string.fansandfollow;
            }else {
                if (profile.isFollow()) {
                    leftBgRes = R.drawable.profile_followed;
                    leftString = R.string.profile_followed;
                } else {
                    leftBgRes = R.drawable.profile_unfollow;
                    leftString = R.string.unfollow;
                }
            }

            rightBgRes = R.drawable.profile_message;
            rightString = R.string.profile_message;
        }
        leftText.setBackgroundResource(leftBgRes);
        leftText.setText(leftString);
        rightText.setBackgroundResource(rightBgRes);
        rightText.setText(rightString);
        gender.setImageResource(profile.isMale()?R.drawable.profile_male:R.drawable.profile_female);
        // Province and city are joined by a single space.
        location.setText(profile.getProvince()+" "+profile.getCity());
        // These three counts go through formatted string resources; the four tab counts below are
        // plain numbers.
        likeNum.setText(getString(R.string.likes,profile.getPraiseNum()));
        follow_num.setText(getString(R.string.followers,profile.getFollowNum()));
        fans_num.setText(getString(R.string.fans,profile.getFansNum()));
        workNum.setText(String.valueOf(profile.getWorkNum()));
        collectionNum.setText(String.valueOf(profile.getCollectionNum()));
        momentsNum.setText(String.valueOf(profile.getFeedNum()));
        topicNum.setText(String.valueOf(profile.getTopicNum()));
    }

    @Override
    public void onProfileLoaded(UserResponse response) {
        // profile is overwritten even when the response has no user, which turns follow and chat
        // taps into no-ops.
        profile = response.getUser();
        if(profile==null){
            return;
        }
        // After a name search this is where the real uid becomes known, so the pages can be
        // created.
        if(userId==-1){
            userId = profile.getUid();
            setupAdapter();
        }
        // Saving one's own profile lets later loadProfile calls, such as after editing, show it
        // without a request.
        if(isSelf()){
            UserPreferences.setUserProfile(this,profile);
        }
        bindProfile();

    }

    /**
     * The presenter's loading and error callbacks are no-ops, so the screen shows no progress or
     * error state.
     */
    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void onRequestError(ApiError error) {

    }

    @Override
    public void onLoadingStarted() {

    }
    @Override
    public void onMomentDeleted() {
        // The feed count is what the moments tab shows and is saved as the moments number.
        profile.setFeedNum(profile.getFeedNum()-1);
        momentsNum.setText(profile.getFeedNum()+"");
        UserPreferences.setMomentsNum(this,profile.getFeedNum());
    }
    /**
     * Holds the activity only weakly, so a pending follow request doesn't keep a finished screen
     * alive. The result is dropped if the activity has been collected. An error only ends the pending
     * request.
     */
    private static final class FollowResultCallback extends ResponseHandler<BaseResponse2> {
        /**
         * The only link back to the activity; get() returns null once the activity has been
         * collected.
         */
        private WeakReference<ProfileActivity> activityRef;
        private FollowResultCallback(WeakReference<ProfileActivity> activityRef) {
            this.activityRef = activityRef;
        }
        public static FollowResultCallback create(ProfileActivity activity) {
            WeakReference<ProfileActivity> activityRef = new WeakReference<>(activity);
            return new FollowResultCallback(activityRef);
        }
        @Override
        public void deliverResult(BaseResponse2 response) {
            ProfileActivity activity = activityRef.get();
            if (activity != null) {
                // The pending flag is cleared first so the next tap is accepted; the state is
                // flipped before updateFollowButton reads it.
                activity.followPending = false;
                activity.toggleFollowState();
                activity.updateFollowButton();
            }
        }
        @Override
        public void deliverError(ApiError error) {
            ProfileActivity activity = activityRef.get();
            if (activity != null) {
                // Only the flag is cleared, so the follow state and button stay as they were.
                activity.followPending = false;
            }
        }
    }
}
