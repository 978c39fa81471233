/*
 * Lists a user's favourited works in a pull-to-refresh grid and lets the user remove one. The
 * presenter is built in initPresenter from the user id read out of the arguments. It loads pages
 * and reports back through the FavouriteView callbacks: onWorksLoaded appends covers to the
 * adapter, showError reports failures and onWorkUnfavourited removes one entry. Pulling down
 * clears the adapter and reloads from the start, and pulling up asks for the next batch. A tap
 * opens an operation menu that leads to a confirm dialog and then to presenter.removeFavourite; a
 * long press opens the detail screen, and coming back from it reloads the list.
 */
package cn.dorbevik.toshow.mainui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.MomentAdapter;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.listener.FavouriteView;
import cn.dorbevik.toshow.model.profile.WorkCover;
import cn.dorbevik.toshow.model.profile.WorkCoverListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.presenter.DetailPresenter;
import cn.dorbevik.toshow.presenter.ReplyPresenter;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.lang.ref.WeakReference;
import java.util.List;

public class FavouriteFragment extends BaseFragment implements FavouriteView, MomentAdapter.MomentListener {
    /**
     * Argument key under which newInstance stores the user id and onCreate reads it back.
     */
    private static final String USER_ID = "user_id";
    @BindView(R.id.favourite_list)
    PullToRefreshGridView pullToRefreshGridView;
    /**
     * Inner grid taken from the pull-to-refresh wrapper in onCreateView; the adapter is attached
     * to it, not to the wrapper.
     */
    GridView gridView;
    private MomentAdapter adapter;
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int userId;
    private DetailPresenter presenter;

    /**
     * Keeps the id in the argument bundle rather than a field, so it comes back when the system
     * recreates the fragment and onCreate reads it again.
     */
    public static FavouriteFragment newInstance(int userId) {
        FavouriteFragment fragment = new FavouriteFragment();
        Bundle args = new Bundle();
        args.putInt(USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the presenter's outstanding requests each time the fragment stops.
        presenter.cancelRequests();
    }

    @Override
    void initPresenter() {
        UserApi userApi = new UserApi();
        presenter = new ReplyPresenter(this, userApi, userId);

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * Clearing first means the page that arrives in onWorksLoaded replaces the list instead of
     * being appended after the old entries.
     */
    void refreshData() {
        adapter.clear();
        presenter.refresh();
    }

    /**
     * Does not clear, so the next batch is appended after the covers already shown.
     */
    void loadMoreData() {
        presenter.reload();
    }

    @Override
    public void onItemClick(WorkCover work, int position) {
        showOperationDialog(work, position);
    }

    @Override
    public void onItemLongClick(WorkCover work, int position) {
        // Request code 2 must match the check in onActivityResult, which reloads the list when the
        // detail screen returns.
        Intent intent = new Intent(getContext(), WorkDetailActivity.class);
        intent.putExtra("workAsLocation", position);
        // Passes the ids of all covers currently in the adapter together with the pressed index.
        intent.putExtra("workIds", adapter.getIds());
        startActivityForResult(intent, 2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // userId is set before super.onCreate so it is already in place for anything the base
        // class runs during onCreate; initPresenter hands it to the presenter.
        if (getArguments() != null) {
            userId = getArguments().getInt(USER_ID);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        ButterKnife.bind(this, view);
        gridView = pullToRefreshGridView.getRefreshableView();
        pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> gridViewPullToRefreshBase) {
                loadMoreData();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> gridViewPullToRefreshBase) {
                refreshData();
            }
        });
        // A new adapter is made each time the view is created, so the first load starts from an
        // empty list without calling clear.
        adapter = new MomentAdapter(getActivity());
        adapter.setListener(this);
        gridView.setAdapter(adapter);
        // First load; onWorksLoaded fills the adapter when it returns.
        presenter.refresh();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for any result code, including a cancelled return; other request codes are
        // ignored.
        if (requestCode == 2) {
            refreshData();
        }
    }

    @Override
    public void onWorkUnfavourited(int workId) {
        adapter.removeItem(workId);
        ToastUtils.showToast(getActivity(), getString(R.string.unfavourite_work_success));
    }

    @Override
    public void showError(ApiError error) {
        // The spinner is stopped on failure too, or the grid would stay in its refreshing state.
        pullToRefreshGridView.onRefreshComplete();
        onError(error);
    }

    @Override
    public void onWorksLoaded(WorkCoverListResponse response) {
        List<WorkCover> items = response.getCovers();
        // A response without a list still ends the refresh below, and the grid keeps its current
        // entries.
        if (items != null) {
            adapter.addItems(items);
        }
        pullToRefreshGridView.onRefreshComplete();
    }

    private void showOperationDialog(WorkCover work, int position) {
        AlertDialog.Builder builder = DialogUtil.createBuilder(getActivity());
        builder.setItems(R.array.favourite_operation, new OperationClickListener(this, work, position));
        builder.show();
    }

    private void showCancelConfirm(final int workId, final int position) {
        AlertDialog.Builder builder = DialogUtil.createBuilderForResource(getContext(),
                R.string.favourite_cancel_confirm);
        // The cancel button has an empty handler, so the dialog just closes; only the confirm
        // button starts the removal.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.removeFavourite(workId, position);
            }
        });
        builder.show();
    }

    /**
     * Holds the fragment weakly so a dialog that outlives it does not keep it in memory; clicks
     * after the fragment is collected are ignored.
     */
    private static class OperationClickListener implements DialogInterface.OnClickListener {
        private WeakReference<FavouriteFragment> fragmentRef;
        private WorkCover work;
        private int position;

        public OperationClickListener(FavouriteFragment fragment, WorkCover work, int position) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.work = work;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            FavouriteFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (which) {
                // Index 0 is the first entry of favourite_operation and the only one handled; any
                // other choice closes the menu with no action.
                case 0:
                    fragment.showCancelConfirm(work.getWorkId(), position);
                    break;
            }
        }
    }
}
