/*
 * Shows one category of search results for a keyword and pages more in when the user pulls up from
 * the bottom of the list. newInstance stores the type and word as arguments, and onCreate reads
 * them back. onCreateView binds the views, sets the title and creates the adapter.
 * onActivityCreated then gives the keyword to the presenter and asks for the first page. Results
 * come back through the SearchListener callbacks, which append rows and stop the refresh
 * indicator. Errors also stop the indicator. Tapping a row opens a screen chosen by that row's
 * type.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.FeedAdapter;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.listener.SearchListener;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.workgroup.WorkGroupListResponse;
import cn.dorbevik.toshow.workgroup.WorkItem;
import cn.dorbevik.toshow.presenter.SearchListPresenter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class SearchMoreFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, SearchListener,
        AdapterView.OnItemClickListener {

    private static final String TYPE_ARG = "type";
    private static final String WORD_ARG = "word";

    private SearchListPresenter presenter;

    private int type;
    private String word;

    private FeedAdapter adapter;

    @BindView(R.id.listView)
    PullToRefreshListView listView;
    @BindView(R.id.title)
    TextView title;

    /**
     * Picks the title string from the type. A type that matches none of the four cases leaves the
     * title as the layout set it.
     */
    private void updateTitle() {
        // type: 1 user, 2 work, 3 collection, 4 topic
        switch (type) {
            case FeedAdapter.TYPE_WORK:
                title.setText(getString(R.string.work));
                break;
            case FeedAdapter.TYPE_COLLECTION:
                title.setText(getString(R.string.coll));
                break;
            case FeedAdapter.TYPE_TOPIC:
                title.setText(getString(R.string.topic));
                break;
            case FeedAdapter.TYPE_USER:
                title.setText(getString(R.string.user));
                break;
        }
    }

    /**
     * Type and word travel in the arguments bundle so they are read back in onCreate() before any view or
     * load runs.
     */
    public static SearchMoreFragment newInstance(int type, String word) {
        SearchMoreFragment fragment = new SearchMoreFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE_ARG, type);
        args.putString(WORD_ARG, word);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void initPresenter() {
        ExploreApi api = new ExploreApi();
        presenter = new SearchListPresenter(api, this);
    }

    /**
     * Runs after onCreateView, so the adapter exists; its count of 0 makes this first request start at the
     * beginning.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.setKeyword(word);
        presenter.loadPage(type, adapter.getCount());
    }

    @OnClick(R.id.left_btn)
    void back() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        // With no arguments bundle, type stays 0 and word stays null, so the title is left
        // unchanged and the presenter gets a null keyword.
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE_ARG);
            word = getArguments().getString(WORD_ARG);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is shifted down by one before it is used as an adapter index, so
        // position 1 reads the adapter's first item.
        WorkItem item = adapter.getItem(position - 1);
        // The adapter's item id is used here as the row's kind and is compared against the
        // FeedAdapter type constants below.
        long itemViewType = adapter.getItemId(position - 1);
        switch ((int) itemViewType) {
            case FeedAdapter.TYPE_WORK:
                // The work detail screen takes a list of work ids and a start index; a single
                // search hit is sent as a one-element list that starts at 0.
                ArrayList<Integer> items = new ArrayList<>();
                items.add(item.getWorkId());
                WorkDetailActivity.start(getContext(), items, 0);
                break;
            case FeedAdapter.TYPE_TOPIC:
                TopicCollActivity.start(getContext(), item.getTopicId());
                break;
            case FeedAdapter.TYPE_COLLECTION:
                PrivateCollActivity.start(getContext(), item.getCollectionName(), item.getUserId());
                break;
            case FeedAdapter.TYPE_USER:

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the fragment's own teardown, so no more search callbacks
        // should reach this fragment.
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_searchmore, container, false);
        ButterKnife.bind(this, v);
        updateTitle();
        adapter = new FeedAdapter(getContext());
        listView.setAdapter(adapter);
        // Only the pull from the bottom is enabled, so onPullUpToRefresh is the one refresh
        // callback that does any work.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The current item count is passed with each pull. After 20 rows are shown, the next
        // request is made with 20, so it follows on from what is already listed.
        presenter.loadPage(type, adapter.getCount());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSearchResult(WorkGroupListResponse response) {
        // The footer indicator is stopped before the new groups are appended, so the user can pull
        // again for the next page.
        listView.onRefreshComplete();
        adapter.appendItems(response.getGroups());
    }

    @Override
    public void onError(ApiError apiError) {
        super.onError(apiError);
        // Ending the refresh on failure too keeps the list from staying stuck in its loading
        // state, so a later pull can retry.
        listView.onRefreshComplete();
    }
}
