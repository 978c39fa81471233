/*
 * Settings screen with five push-notification rows, each mapped to one presenter setter: like to
 * praise-and-comment, repost to forward, continue to rework, follow to follow, and favourite to
 * subscribe-and-favourite. onCreate builds a SwitchPresenter and refreshes it, and
 * onSettingsLoaded applies the returned model to the rows' checked state. Tapping a row requests
 * the opposite of its current state, and flipping its switch requests the new state; both go
 * through the same setters.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.AccountRequest;
import cn.dorbevik.toshow.pushswitch.PushSwitchModel;
import cn.dorbevik.toshow.pushswitch.PushSwitchResponse;
import cn.dorbevik.toshow.listener.PushView;
import cn.dorbevik.toshow.presenter.SwitchContract;
import cn.dorbevik.toshow.presenter.SwitchPresenter;
import cn.dorbevik.toshow.view.SwitchItemView;
import cn.dorbevik.toshow.view.SwitchView;

public class PushActivity extends TitleActivity implements View.OnClickListener, PushView,
        SwitchView.OnToggleListener {
    private SwitchItemView likeItem;
    private SwitchItemView repostItem;
    private SwitchItemView continueItem;
    private SwitchItemView followItem;
    private SwitchItemView favouriteItem;

    private SwitchContract presenter;

    /**
     * These wrappers turn each row into its presenter call, so onClick and onToggle share a single
     * mapping.
     */
    private void setFavouritePush(boolean isChecked) {
        presenter.setSubscribeAndFavoritePush(isChecked);
    }

    private void setFollowPush(boolean isChecked) {
        presenter.setFollowPush(isChecked);
    }

    private void setLikePush(boolean isChecked) {
        presenter.setPraiseAndCommentPush(isChecked);
    }

    private void setRepostPush(boolean isChecked) {
        presenter.setForwardPush(isChecked);
    }

    private void setContinuePush(boolean isChecked) {
        presenter.setReworkPush(isChecked);
    }

    @Override
    View createContentView() {
        View v = getLayoutInflater().inflate(R.layout.activity_push, null);
        likeItem = (SwitchItemView) v.findViewById(R.id.push_like);
        // Every row gets both a click listener on the row and a toggle listener on its switch.
        likeItem.setOnClickListener(this);
        likeItem.setSwitchListener(this);

        repostItem = (SwitchItemView) v.findViewById(R.id.push_repost);
        repostItem.setOnClickListener(this);
        repostItem.setSwitchListener(this);

        continueItem = (SwitchItemView) v.findViewById(R.id.push_continue);
        continueItem.setOnClickListener(this);
        continueItem.setSwitchListener(this);

        followItem = (SwitchItemView) v.findViewById(R.id.push_follow);
        followItem.setOnClickListener(this);
        followItem.setSwitchListener(this);

        favouriteItem = (SwitchItemView) v.findViewById(R.id.push_favourite);
        favouriteItem.setOnClickListener(this);
        favouriteItem.setSwitchListener(this);
        return v;
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    public void onSettingsLoaded(PushSwitchResponse response) {
        applySettings(response.getSwitchModel());
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.push_continue:
                // Sends the inverse of the row's current checked state; this method does not
                // change the row's own checked state.
                setContinuePush(!continueItem.isChecked());
                break;
            case R.id.push_favourite:
                setFavouritePush(!favouriteItem.isChecked());
                break;
            case R.id.push_follow:
                setFollowPush(!followItem.isChecked());
                break;
            case R.id.push_like:
                setLikePush(!likeItem.isChecked());
                break;
            case R.id.push_repost:
                setRepostPush(!repostItem.isChecked());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.message_push);
        AccountRequest api = new AccountRequest();
        presenter = new SwitchPresenter(api, this);
        // Loads the stored settings as soon as the presenter exists.
        presenter.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onToggle(SwitchView v, boolean isOn) {
        // Matches by identity against each row's SwitchView, and a switch that matches none is
        // ignored; repost is tested in its own if after the chain.
        if (v == likeItem.getSwitchView()) {
            setLikePush(isOn);
        } else if (v == continueItem.getSwitchView()) {
            setContinuePush(isOn);
        } else if (v == followItem.getSwitchView())
            setFollowPush(isOn);
        else if (v== favouriteItem.getSwitchView()){
            setFavouritePush(isOn);
        }
        if (v == repostItem.getSwitchView()){
            setRepostPush(isOn);
        }
    }

    private void applySettings(PushSwitchModel switchModel) {
        // Sets each row's checked state from the model using the same row-to-setting mapping as
        // the setters.
        likeItem.setChecked(switchModel.isPraiseAndComment());
        continueItem.setChecked(switchModel.isRework());
        followItem.setChecked(switchModel.isFollow());
        favouriteItem.setChecked(switchModel.isSubscribeAndFavorite());
        repostItem.setChecked(switchModel.isForward());
    }
}
