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
import cn.dorbevik.toshow.listener.ResponseListener;
import cn.dorbevik.toshow.presenter.FansListPresenter;
import cn.dorbevik.toshow.view.DialogUtil;

/**
 * Picks a topic and returns its id, shortened title and image URL to the host activity.
 */
public class TopicPickerFragment extends BaseListFragment<Topic> implements ResponseListener, AdapterView.OnItemClickListener
{

    public TopicPickerFragment()
    {
        // Required empty public constructor
    }

    @Override
    void initPresenter()
    {
        UserApi userApi = new UserApi();
        presenter19 = new FansListPresenter(SessionState.userId, this, userApi);
    }

    public static TopicPickerFragment newInstance()
    {

        return new TopicPickerFragment();
    }

    @Override
    BaseModelAdapter<Topic> createAdapter()
    {
        return new TopicAdapter(G());
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.a(inflater, container, savedInstanceState);
        canLoadMore = false;
        listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // Subtracts one for the header row in front of the adapter items.
        final String title = adapter.getItem(i - 1).getTopicTitle();
        final int topicId = adapter.getItem(i - 1).getTopicId();
        final String topicUrl = adapter.getItem(i - 1).getPngUrl();
        String showedTitle = title;
        // Titles longer than 8 characters show as 8 plus "..."; the shortened title is also
        // returned.
        if (title.length() > 8)
        {
            showedTitle = title.substring(0, 8) + "...";
        }
        String message = a(R.string.dialog_sendtopic_title, showedTitle);

        final String shownTitle = showedTitle;
        DialogUtil.createBuilderWithText(G(), message).b(R.string.cancel, null).d(R.string.sure, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                Intent intent = new Intent();
                intent.putExtra("topicId", topicId);
                intent.putExtra("topicTitle", shownTitle);
                intent.putExtra("topicUrl", topicUrl);
                z().setResult(Activity.RESULT_OK, intent);
                z().finish();
            }
        }).c();
    }

    @Override
    public void onListLoaded(TopicListResponse result)
    {
        // refreshing is never reset here, so every response clears the list before adding its
        // items.
        if (refreshing)
        {
            adapter.clear();
        }
        adapter.addItems(result.getResult());
    }

    /**
     * Errors from this listener are ignored.
     */
    @Override
    public void onError(BaseResponse2 resultMessage)
    {

    }
}
