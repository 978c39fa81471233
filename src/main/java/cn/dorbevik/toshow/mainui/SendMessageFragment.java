/*
 * Lets the user pick a recipient for a prepared message. A pull-to-refresh list of user profiles
 * is filled by ProfileListPresenter searches. Tapping a profile asks for confirmation, sends the
 * stored content and messageType to that user, opens ChatActivity with them and finishes this
 * screen. The inherited refreshing and canLoadMore flags decide whether new results replace the
 * list and whether more can be loaded.
 */
package cn.dorbevik.toshow.mainui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseModelAdapter;
import cn.dorbevik.toshow.adapter.ProfileAdapter;
import cn.dorbevik.toshow.listener.ProfileView;
import cn.dorbevik.toshow.model.profile.UserModel;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.presenter.ProfileListPresenter;
import cn.dorbevik.toshow.view.DialogUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class SendMessageFragment extends BaseListFragment implements ProfileView, AdapterView.OnItemClickListener {

    private String content;
    private String messageType;

    public SendMessageFragment() {
    }

    /**
     * Stores the message text and type under the keys onCreate reads back.
     */
    public static SendMessageFragment newInstance(String content, String type) {
        SendMessageFragment fragment = new SendMessageFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("messageType", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void initPresenter() {
        listPresenter = new ProfileListPresenter(this);
    }

    @Override
    BaseModelAdapter createAdapter() {
        adapter = new ProfileAdapter(getActivity());
        return adapter;
    }

    public void sendMessage(String keyword) {
        if (listPresenter instanceof ProfileListPresenter) {
            // Marks the next result as a fresh search, so onDataLoaded clears the previous results
            // before adding. Nothing happens unless the presenter is a ProfileListPresenter.
            refreshing = true;
            ((ProfileListPresenter) listPresenter).search(keyword);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter instanceof ProfileAdapter) {
            // The list position is shifted down by one before indexing the adapter, so position 1
            // maps to the first item.
            UserModel item = ((ProfileAdapter) adapter).getItem(position - 1);
            final String nickname = item.getNickname();
            final int uid = item.getUid();
            final String avatarUrl = item.getAvatarUrl();
            String text = getString(R.string.dialog_sendmessage, nickname);
            final DialogInterface.OnClickListener listener = null;
            DialogUtil
                    .createBuilderWithText(getContext(), text)
                    .setNegativeButton(R.string.cancel, listener)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((ProfileListPresenter) listPresenter).sendMessage(uid, content, messageType);
                            // Once the presenter has been asked to send, ChatActivity opens with
                            // the recipient's uid, avatar and nickname plus the current user's
                            // avatar from UserPreferences, and this screen closes.
                            Intent intent = new Intent(getActivity(), ChatActivity.class);
                            intent.putExtra("touid", uid);
                            intent.putExtra("other_Headpic", avatarUrl);
                            intent.putExtra("nickName", nickname);
                            intent.putExtra("me_Headpic", UserPreferences.getAvatar(getActivity()));
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Loading more is off until the first results arrive, and only a pull from the list end
        // can trigger it.
        canLoadMore = false;
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onDataLoaded(List<UserModel> items) {
        // Completes the pull even when items is null, in which case the list and the refreshing
        // flag are left unchanged.
        canLoadMore = true;
        listView.onRefreshComplete();
        if (items != null) {
            if (refreshing) {
                adapter.clear();
                refreshing = false;
            }
            adapter.addItems(items);
        }
    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required here, because getArguments() is dereferenced without a null check.
        content = getArguments().getString("content");
        messageType = getArguments().getString("messageType");

    }

}
