/*
 * Search screen: typing, the enter key, the search icon and pull-down each ask SearchListPresenter
 * to refresh, with the keyword if one is entered or without it for the default listing. The
 * presenter answers through onSearchResult or onError, which end the pull-to-refresh animation
 * and, on success, replace the FeedAdapter's groups. Tapping a row opens a detail screen chosen by
 * row type, and a look-more row stacks a SearchMoreFragment for one category over this list. The
 * adapter's list mode is 0 for the default listing and 1 for keyword results.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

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

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class SearchFragment extends BaseFragment implements AdapterView.OnItemClickListener, TextWatcher, View.OnKeyListener, SearchListener, com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {
    @BindView(R.id.input_et)
    EditText input_et;
    @BindView(R.id.listView)
    PullToRefreshListView listView;

    private SearchListPresenter searchPresenter;
    private FeedAdapter resultAdapter;

    @Override
    void initPresenter() {
        // The presenter receives this fragment as its SearchListener, which is how onSearchResult
        // and onError get called.
        searchPresenter = new SearchListPresenter(new ExploreApi(),this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_search,container,false);
        ButterKnife.bind(this,view);
        resultAdapter = new FeedAdapter(getContext());
        listView.setAdapter(resultAdapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        input_et.addTextChangedListener(this);
        input_et.setOnKeyListener(this);
        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so each keystroke sends a new request; the keyword is trimmed, so
        // input of only spaces counts as empty and returns to the default listing in mode 0.
        String keyword = input_et.getText().toString().trim();
        searchPresenter.setKeyword(keyword);
        if (keyword.length() > 0) {
            resultAdapter.setListMode(1);
            searchPresenter.refreshWithKeyword();
        } else {
            resultAdapter.setListMode(0);
            searchPresenter.refresh();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initial load: the default listing with no keyword.
        resultAdapter.setListMode(0);
        searchPresenter.refresh();
    }

    @OnClick(R.id.back_iv)
    void back(){
        getActivity().finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hideKeyboard();
        // The click position is one greater than the adapter index, so both the item and its type
        // are read at position - 1; tapping row 1 reads adapter item 0.
        WorkItem item = resultAdapter.getItem(position - 1);
        // item types: 1 user (no action), 2 work, 3 collection, 4 topic, 5 "search more"
        int viewType = (int) resultAdapter.getItemId(position - 1);
        // User rows match none of these branches and do nothing.
        if (viewType == FeedAdapter.TYPE_COLLECTION) {
            PrivateCollActivity.start(getContext(), item.getCollectionName(), item.getUserId());
        } else if (viewType == FeedAdapter.TYPE_TOPIC) {
            TopicCollActivity.start(getContext(), item.getTopicId());
        } else if (viewType == FeedAdapter.TYPE_WORK) {
            ArrayList<Integer> workIdList = new ArrayList<Integer>();
            workIdList.add(item.getWorkId());
            WorkDetailActivity.start(getContext(), workIdList, 0);
        } else if (viewType == FeedAdapter.TYPE_LOOK_MORE) {
            // Stays 0 when the tag ends with none of the four category words, and that 0 is then
            // passed to SearchMoreFragment.
            int type = 0;
            String tag = item.getTag();
            // The category is recognised by the tag's suffix compared with localized strings, so
            // the tag must end in the same wording as those resources.
            if (tag.endsWith(getString(R.string.user))) {
                type = FeedAdapter.TYPE_USER;
            } else if (tag.endsWith(getString(R.string.work))) {
                type = FeedAdapter.TYPE_WORK;
            } else if (tag.endsWith(getString(R.string.coll))) {
                type = FeedAdapter.TYPE_COLLECTION;
            } else if (tag.endsWith(getString(R.string.topic))) {
                type = FeedAdapter.TYPE_TOPIC;
            }

            // Added over content_fl and put on the back stack, so Back returns to this list; the
            // current trimmed input is passed as the keyword.
            getFragmentManager().beginTransaction().add(R.id.content_fl, SearchMoreFragment.newInstance(type,input_et.getText().toString().trim())).addToBackStack(null).commit();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of an Enter press searches, so one press makes one request;
        // returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Unlike afterTextChanged, this neither sets the keyword nor the list mode; it reuses
            // what the last text change set.
            searchPresenter.refreshWithKeyword();
            hideKeyboard();
            return true;
        }
        return false;
    }

    @OnClick(R.id.search_iv)
    void search(){
        hideKeyboard();
        searchPresenter.refreshWithKeyword();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input_et.getWindowToken(), 0);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        searchPresenter.onDestroy();
    }
    @Override
    public void onSearchResult(WorkGroupListResponse response) {
        // Stops the refresh indicator whether the request came from a pull or from typing, then
        // swaps in the whole new result set.
        listView.onRefreshComplete();
        resultAdapter.replaceGroups(response.getGroups());
    }

    @Override
    public void onError(ApiError apiError) {
        super.onError(apiError);
        // Ending the refresh here keeps the indicator from spinning after a failed request.
        listView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
        // Pull-down repeats the current search: empty trimmed input reloads the default listing,
        // anything else reruns the keyword search; the list mode is left as it is.
        String keyword = input_et.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            searchPresenter.refresh();
        } else {
            searchPresenter.refreshWithKeyword();
        }
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Pulling up loads nothing; results are not paged here.
     */
    @Override
    public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void showLoading() {

    }
}
