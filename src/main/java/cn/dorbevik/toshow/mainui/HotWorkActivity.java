/*
 * Lists popular works in a pull-to-refresh grid under a title bar. onCreate creates the presenter
 * and asks for the first page. Pulling down refreshes and pulling up loads the next page, and the
 * presenter answers through onWorksLoaded or onError. The refreshing flag decides whether a load
 * replaces or extends the adapter's items.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.HotworkListAdapter;
import cn.dorbevik.toshow.listener.HotWorkView;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.entity.WorkSummaryListResponse;
import cn.dorbevik.toshow.presenter.HotWorkPresenter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class HotWorkActivity extends TitleActivity implements HotWorkView,
        PullToRefreshBase.OnRefreshListener2<GridView>,
        AdapterView.OnItemClickListener {

    private PullToRefreshGridView gridView;
    private HotWorkPresenter presenter;
    /**
     * Starts true so the first load from onCreate replaces the list; it is reset after the first
     * successful load.
     */
    private boolean refreshing = true;
    private HotworkListAdapter adapter;

    @Override
    View createContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout
                .activity_hotwork, null);
        gridView = view.findViewById(R.id.gridview);

        gridView.setOnRefreshListener(this);
        gridView.setOnItemClickListener(this);

        adapter = new HotworkListAdapter(this);
        gridView.getRefreshableView().setAdapter(adapter);

        return view;
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // refreshing is not touched here; after a completed refresh it is already false, so this
        // page is appended.
        presenter.loadNextPage();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        refreshing = true;
        presenter.refresh();
    }

    @Override
    public void onWorksLoaded(WorkSummaryListResponse response) {
        // Stops the pull indicator whether the load was a refresh or a next page.
        gridView.onRefreshComplete();

        // A refresh replaces the current items
        if (refreshing) {
            refreshing = false;
            adapter.clear();
        }

        adapter.addItems(response.getWorks());
    }

    @Override
    public void onError(ApiError apiError) {
        super.onError(apiError);
        // Without this, the indicator would keep spinning after a failed load.
        gridView.onRefreshComplete();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.hotwork);

        presenter = new HotWorkPresenter(this);
        presenter.refresh();
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }
}
