/*
 * Lists topics in a TopicAdapter. When one is tapped, it asks for confirmation and returns the
 * topic's id, shortened title and image URL to the calling activity as the result. The list comes
 * from a FansListPresenter built with the logged-in user's id, this fragment as its TopicView, and
 * a UserApi. Paging and pull-to-refresh are off.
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
import cn.dorbevik.toshow.adapter.TopicAdapter;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.feed.Topic;
import cn.dorbevik.toshow.feed.TopicListResponse;
import cn.dorbevik.toshow.listener.TopicView;
import cn.dorbevik.toshow.presenter.FansListPresenter;
import cn.dorbevik.toshow.view.DialogUtil;

public class TopicPickerFragment extends BaseListFragment<Topic> implements TopicView, AdapterView.OnItemClickListener
{

    public TopicPickerFragment()
    {
        // Required empty public constructor
    }

    @Override
    void initPresenter()
    {
        UserApi userApi = new UserApi();
        listPresenter = new FansListPresenter(SessionState.userId, this, userApi);
    }

    public static TopicPickerFragment newInstance()
    {

        return new TopicPickerFragment();
    }

    @Override
    BaseModelAdapter<Topic> createAdapter()
    {
        return new TopicAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Load-more starts disabled here, and nothing in this class turns it back on.
        canLoadMore = false;
        listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // List positions run one ahead of adapter positions here, so i - 1 selects the tapped
        // topic.
        final String title = adapter.getItem(i - 1).getTopicTitle();
        final int topicId = adapter.getItem(i - 1).getTopicId();
        final String topicUrl = adapter.getItem(i - 1).getPngUrl();
        String showedTitle = title;
        // Titles over 8 characters are cut to 8 plus "...", so a 12-character title is shown and
        // returned as its first 8 characters followed by the ellipsis.
        if (title.length() > 8)
        {
            showedTitle = title.substring(0, 8) + "...";
        }
        String message = getString(R.string.dialog_sendtopic_title, showedTitle);

        final String shownTitle = showedTitle;
        DialogUtil.createBuilderWithText(getContext(), message).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // Result extras are topicId, topicTitle holding the shortened title, and topicUrl
                // from the item's PNG URL; the host activity then finishes.
                Intent intent = new Intent();
                intent.putExtra("topicId", topicId);
                intent.putExtra("topicTitle", shownTitle);
                intent.putExtra("topicUrl", topicUrl);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }).show();
    }

    @Override
    public void onTopicsLoaded(TopicListResponse result)
    {
        // While refreshing, the new result replaces the current items; otherwise it is appended.
        // The refreshing flag is left as it is.
        if (refreshing)
        {
            adapter.clear();
        }
        adapter.addItems(result.getResult());
    }

    /**
     * The picker deletes no topic, so this reply never comes.
     */
    @Override
    public void onTopicDeleted(BaseResponse2 resultMessage)
    {

    }
}
