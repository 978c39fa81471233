/*
 * Shows the works of one collection in a pull-to-refresh grid, with a CollectionHeaderView as the
 * grid header. TopicPresenter2 loads the data and calls back onPostsLoaded, onNotificationLoaded,
 * onLikeResult and onError. isRefreshing makes the next delivered page replace the list instead of
 * extending it. pageCount is the item count at which scrolling requests the next page. The header
 * tabs switch between a three-column grid and a padded single column, or open the cover editor.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ActionListAdapter;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.listener.ToolbarListener;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.presenter.TopicPresenter2;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.api.notice.NotificationResponse;
import cn.dorbevik.toshow.api.post.PostItem;
import cn.dorbevik.toshow.api.post.PostListResponse;
import cn.dorbevik.toshow.view.CollectionHeaderView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHeaderGridView;

import java.util.ArrayList;
import java.util.List;

public class PrivateCollFragment extends BaseFragment implements ToolbarListener, AbsListView.OnScrollListener, ActionListAdapter.ActionListener, PullToRefreshBase.OnRefreshListener2<com.handmark.pulltorefresh.library.HeaderGridView>, CollectionHeaderView.TabSelectedListener {
    @BindView(R.id.workpage_gridview)
    PullToRefreshHeaderGridView workPage_gv;

    private static final int REQUEST_EDIT_COVER = 2;

    public static final String ARG_COLLECTION_NAME = "collectionName";
    public static final String ARG_UID = "uid";

    private TopicPresenter2 worksPresenter;
    private ActionListAdapter workAdapter;
    private CollectionHeaderView headerView;

    private String collectionName;
    private int uid;

    /**
     * Expected item count, not counting 2, before scrolling asks for another page. It starts at
     * 10, grows by 10 per scroll request and shrinks by 10 on error.
     */
    private int pageCount = 10;
    /**
     * Starts true so the first page delivered replaces whatever the adapter holds.
     */
    private boolean isRefreshing=true;

    public static PrivateCollFragment newInstance(String collectionname, int uid) {
        PrivateCollFragment f = new PrivateCollFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COLLECTION_NAME, collectionname);
        args.putInt(ARG_UID, uid);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initPresenter() {
        ExploreApi api = new ExploreApi();
        worksPresenter = new TopicPresenter2(api, this,collectionName,uid);
    }



    /**
     * Restarts paging: the next page delivered clears the list, and scroll paging counts from 10
     * again.
     */
    public void resetPaging(){
        worksPresenter.refresh();
        isRefreshing=true;
        pageCount = 10;
    }

    // Builds the grid with the collection header on top and the work list below.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_workpage, container, false);
        ButterKnife.bind(this, root);

        headerView = new CollectionHeaderView(getContext(), uid);
        headerView.setListener(this);
        workPage_gv.getRefreshableView().addHeaderView(headerView);
        // Three columns is the layout for tab 0.
        workPage_gv.getRefreshableView().setNumColumns(3);
        workPage_gv.setOnRefreshListener(this);
        workPage_gv.setOnScrollListener(this);
        workAdapter = new ActionListAdapter(getContext(), true);
        workAdapter.setListener(this);
        workPage_gv.getRefreshableView().setAdapter(workAdapter);

        return root;
    }

    // Reads the collection name and owner id from the arguments before the base class sets up.
    @Override
    public void onCreate(Bundle args) {
        if (getArguments() != null) {
            collectionName = getArguments().getString(ARG_COLLECTION_NAME);
            uid = getArguments().getInt(ARG_UID);
        }
        super.onCreate(args);
    }

    @Override
    public void onItemRemove(int position) {
        // Works already praised are skipped. Otherwise the presenter likes the work, and
        // onLikeResult updates the item at this position.
        if (workAdapter.getItem(position).isPraised())
            return;
        worksPresenter.likeWork(workAdapter.getItem(position).getWorkId(), position);
    }

    @Override
    public void onItemLike(int position) {

    }

    @Override
    public void onTabSelected(int type) {
        // Type 0 is the three-column grid and type 1 a single padded column; both reload from the
        // first page. Type 2, the value of REQUEST_EDIT_COVER, opens the cover editor. Its result
        // reaches onActivityResult, which reloads the first page.
        switch (type) {

            case 0:
                worksPresenter.setSortOrder(type);
                workAdapter.hideLoading();
                resetPaging();
                workPage_gv.getRefreshableView().setNumColumns(3);
                workPage_gv.getRefreshableView().setPadding(0, 0, 0, 0);
                break;

            case 1:
                worksPresenter.setSortOrder(type);
                workPage_gv.getRefreshableView().setNumColumns(1);
                // Single column, inset by a fifth of the screen width on each side
                Point screenSize = new Point();
                // On a screen 1080 px wide, each side gets 216 px of padding, leaving a 648 px
                // column.
                getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
                ((GridView) workPage_gv.getRefreshableView()).setPadding(screenSize.x / 5, 0, screenSize.x / 5, 0);
                workAdapter.showLoading();
                resetPaging();
                break;

            case REQUEST_EDIT_COVER:
                Intent intent = new Intent(getActivity(), EditCollCoverActivity.class);
                intent.putExtra("collectionName", collectionName);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onHeaderShown() {

    }

    @Override
    public void onHeaderHidden() {
    }

    @Override
    public void onItemOpen(int position) {
        ArrayList<Integer> actionId = new ArrayList<>();
        List<PostItem> items = workAdapter.getItems();
        // Collects every loaded work id so the detail screen can page through the whole list,
        // starting at the tapped position.
        for (int i = 0; i < items.size(); i++) {
            actionId.add(items.get(i).getWorkId());
        }
        WorkDetailActivity.start(getContext(), actionId, position);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with 12 items in total, first visible 0 and 8 visible, remainingRow is 12 - 0 -
        // 8 - 2 = 2. That is at most 4, and pageCount 10 equals 12 - 2, so the next page is
        // requested and pageCount becomes 20. Later scroll events do not match again until the
        // total reaches 22, so each page is requested once.
        int remainingRow = totalItemCount - firstVisibleItem - visibleItemCount - 2;
        if (remainingRow <= 4 && pageCount == (totalItemCount - 2)) {
            worksPresenter.loadNextPage();
            pageCount += 10;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        worksPresenter.onDestroy();
    }

    @Override
    public void onProfileClick() {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("profile_user_id", uid);
        getContext().startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onHeaderHidden();
        // Resets the presenter and then requests the first page.
        worksPresenter.refresh();
        worksPresenter.loadFirstPage();

    }

    @Override
    public void onPostsLoaded(PostListResponse response) {
        workPage_gv.onRefreshComplete();
        // Only the first page after a refresh clears the adapter; later pages are appended.
        if (isRefreshing) {
            isRefreshing = false;
            workAdapter.clear();
        }
        workAdapter.addItems(response.getPosts());
    }


    // Pulled from the bottom: load the next page
    @Override
    public void onPullUpToRefresh(PullToRefreshBase gridView) {
        // Pull-up requests the next page directly.
        worksPresenter.loadNextPage();
    }

    // Pulled from the top: reload from the first page
    @Override
    public void onPullDownToRefresh(PullToRefreshBase gridView) {
        // Clears the list on the next load and restarts scroll paging at 10.
        isRefreshing=true;
        worksPresenter.refresh();
        worksPresenter.loadFirstPage();
        pageCount=10;
    }

    @Override
    public void onNotificationLoaded(NotificationResponse response) {
        headerView.setModel(response.getNotification());
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        workPage_gv.onRefreshComplete();
        // Rolls back the advance made by onScroll, with 10 as the floor, so scrolling can request
        // the same page again. For example, 20 goes back to 10.
        pageCount-=10;
        if(pageCount<10)
            pageCount=10;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the first page after any returned activity, whatever the request or result code.
        worksPresenter.loadFirstPage();
    }

    @Override
    public void onLikeResult(BaseResponse2 response2, int position) {
        // On success the item is marked praised and its count raised by one locally, without
        // reloading the list.
        if(response2.getStatus()>0)
        {
            workAdapter.getItem(position).setPraised(1);
            workAdapter.getItem(position).setPraiseNum( workAdapter.getItem(position).getPraiseNum() +1);
            workAdapter.notifyDataSetChanged();
        }
    }


}
