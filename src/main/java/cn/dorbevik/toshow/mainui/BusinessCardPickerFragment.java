/*
 * Lists user profiles from ProfileListPresenter2 for the current user and lets the host narrow
 * them with setSearchKeyword. On a tapped row it asks for confirmation, then returns the chosen
 * user's id, picture, shortened name and description to the calling activity as its result.
 * Pull-to-refresh and load-more are switched off in onCreateView. A search sets refreshing, so the
 * next onListLoaded replaces the list instead of appending to it.
 */
package cn.dorbevik.toshow.mainui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseModelAdapter;
import cn.dorbevik.toshow.adapter.ProfileItemAdapter;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.listener.ListListener;
import cn.dorbevik.toshow.model.profile.UserSummary;
import cn.dorbevik.toshow.model.profile.UserSummaryListResponse;
import cn.dorbevik.toshow.presenter.ProfileListPresenter2;
import cn.dorbevik.toshow.view.DialogUtil;

import java.util.List;

public class BusinessCardPickerFragment extends BaseListFragment implements ListListener, AdapterView.OnItemClickListener {


    public BusinessCardPickerFragment() {
        // Required empty public constructor
    }


    @Override
    void initPresenter() {
        // Bound to the logged-in user's id as it stands when onCreate runs.
        listPresenter = new ProfileListPresenter2(this, SessionState.userId, 0);
    }

    public static BusinessCardPickerFragment newInstance() {
        return new BusinessCardPickerFragment();
    }

    @Override
    BaseModelAdapter createAdapter() {
        return new ProfileItemAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Load-more stays off until the first result arrives; onListLoaded sets it back to true.
        canLoadMore = false;
        listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(this);
        return view;
    }


    public void setSearchKeyword(String keyword) {
        // Only ProfileListPresenter2 supports search; with any other presenter the keyword is
        // ignored.
        if (listPresenter instanceof ProfileListPresenter2) {
            refreshing = true;
            ((ProfileListPresenter2) listPresenter).search(keyword);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String nickName, profileDescription, headPic;
        int userId;
        if (adapter instanceof ProfileItemAdapter) {
            // The list view's positions run one ahead of the adapter's, so row i maps to adapter
            // item i - 1.
            nickName = ((ProfileItemAdapter) adapter).getItem(i - 1).getNickname();
            profileDescription = ((ProfileItemAdapter) adapter).getItem(i - 1).getProfileDescription();
            headPic = ((ProfileItemAdapter) adapter).getItem(i - 1).getHeadPic();
            userId = ((ProfileItemAdapter) adapter).getItem(i - 1).getUid();

        } else {
            // With any other adapter type a tap has no effect.
            return;
        }

        final String shortName;
        final int uid = userId;
        final String thumb = headPic;

        final String description = profileDescription;
        // Names over 8 characters keep the first 8 plus an ellipsis, so "ABCDEFGHIJ" becomes
        // "ABCDEFGH..."; the shortened form is both shown and returned.
        if (nickName.length() > 8) {
            shortName = nickName.substring(0, 8) + "...";
        } else {
            shortName = nickName;
        }

        String title = getString(R.string.dialog_sendbusinesscard_title, shortName);

        DialogUtil.createBuilderWithText(getContext(), title)
        .setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Result extras are userId, headpic, nickName (the shortened name) and
                // profiledescription; the activity then closes.
                Intent intent = new Intent();
                intent.putExtra("userId", uid);
                intent.putExtra("headpic", thumb);
                intent.putExtra("nickName", shortName);
                intent.putExtra("profiledescription", description);

                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();

            }
        })
        .show();
    }

    @Override
    public void onListLoaded(UserSummaryListResponse result) {
        canLoadMore = true;
        listView.onRefreshComplete();
        List<UserSummary> list = result.getUsers();
        // A null user list leaves the adapter and the refreshing flag untouched.
        if (list != null) {
            if (refreshing) {

                adapter.clear();
                refreshing = false;
            }
            adapter.addItems(list);
        }
    }

    @Override
    public void onLoadingStarted() {

    }

}
