/*
 * Shows one category of notification messages in a pull-to-refresh list. The type comes from an
 * intent extra that start builds; it picks the title and goes to a PagedListPresenter. The
 * presenter loads pages and reports back through the LoadingListener callbacks. Pull-down
 * refreshes and replaces the list, while pull-up appends the next page.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.MessageAdapter;
import cn.dorbevik.toshow.api.MessageApi;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.presenter.PagedListPresenter;
import cn.dorbevik.toshow.listener.LoadingListener;
import cn.dorbevik.toshow.notify.MessageItem;
import cn.dorbevik.toshow.notify.MessageItemListResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class MsgDetailActivity extends TitleActivity
        implements LoadingListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private static final String EXTRA_TYPE = "type";
    PullToRefreshListView listView;
    RelativeLayout emptyView;
    private int msgType;

    protected MessageAdapter adapter;

    private PagedListPresenter presenter;

    //区分是上拉加载更多还是下拉刷新
    private boolean isRefreshing = false;

    private void initPresenter() {
        MessageApi api = new MessageApi();
        presenter = new PagedListPresenter(this, api, msgType);
        presenter.refresh();
    }

    private void setTitleByType() {
        String title = null;
        // Types 1 to 5 map to the like, comment, repost, topic and notification titles; any other
        // value leaves the title null.
        switch (msgType) {
            case 1:
                title = getString(R.string.noti_like);
                break;
            case 2:
                title = getString(R.string.noti_comment);
                break;
            case 3:
                title = getString(R.string.noti_repost);
                break;
            case 4:
                title = getString(R.string.noti_topic);
                break;
            case 5:
                title = getString(R.string.noti_notification);
                break;
        }
        setTitleText(title);
    }

    @Override View createContentView() {
        View contentView = getLayoutInflater().inflate(R.layout.fragment_notify_msg, null);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.msg_list);
        emptyView = (RelativeLayout) contentView.findViewById(R.id.null_view);
        return contentView;
    }

    @Override void onLeftClick() {
        finish();
    }

    @Override public void onShowLoading() {
    }

    @Override public void onHideLoading() {
    }

    /**
     * Replace or append follows the flag as it stands when the reply arrives, which is the mode of
     * the most recent pull.
     */
    @Override public void onDataLoaded(MessageItemListResponse response) {
        if (isRefreshing) {
            adapter.clear();
        }
        List<MessageItem> newNotes = response.getItems();
        // A null item list adds nothing, but the pull indicator and empty view are still updated
        // below.
        if (newNotes != null) {
            adapter.addItems(newNotes);
        }
        listView.onRefreshComplete();
        // Counted after the merge. For example, a refresh that returns zero items clears the old
        // rows and shows the empty view.
        emptyView.setVisibility(adapter.getCount() <= 0 ? View.VISIBLE : View.GONE);
    }

    @Override public void onError(ApiError apiError) {
        super.onError(apiError);
        // The pull indicator is ended on failure too, not only on success.
        listView.onRefreshComplete();
    }

    @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefreshing = true;
        presenter.refresh();
    }

    @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefreshing = false;
        presenter.loadMore();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults to 1, the likes category, when the extra is absent.
        msgType = intent.getIntExtra(EXTRA_TYPE, 1);
        adapter = new MessageAdapter(this);
        // listView is usable here because super.onCreate already ran createContentView. The
        // adapter and listener are set before initPresenter starts the first load.
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        setTitleByType();
        initPresenter();
        setContentPadding(0);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before the presenter is torn down.
        presenter.cancelRequests();
        presenter.onDestroy();
    }

    /**
     * Entry point: puts the type under the private EXTRA_TYPE key that onCreate reads.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MsgDetailActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }
}
