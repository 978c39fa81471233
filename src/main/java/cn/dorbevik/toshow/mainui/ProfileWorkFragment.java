/*
 * Shows one user's works in a pull-to-refresh grid, loading further pages as it scrolls, through a
 * ProfileDetailPresenter. On the owner's profile, a tap opens a delete/edit menu and a long press
 * opens WorkDetailActivity for a result; other viewers only get the detail screen. needsReload
 * links that result to the next onWorksLoaded, which then replaces the grid's items instead of
 * appending.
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
import cn.dorbevik.toshow.adapter.ProfileSelectAdapter;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.listener.GridListener;
import cn.dorbevik.toshow.model.follow.FollowInfo;
import cn.dorbevik.toshow.model.profile.WorkDetail;
import cn.dorbevik.toshow.model.profile.WorkDetailListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.presenter.ProfileDetailPresenter;
import cn.dorbevik.toshow.presenter.ProfileListContract;
import cn.dorbevik.toshow.util.EndlessScrollListener;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtil;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.lang.ref.WeakReference;
import java.util.List;

public class ProfileWorkFragment extends BaseListFragment2 implements GridListener,
        ProfileSelectAdapter.ProfileSelectListener {

    @BindView(R.id.work_list)
    PullToRefreshGridView pullToRefreshGridView;

    /**
     * The grid inside pullToRefreshGridView, taken in onCreateView; initScrollListener needs it to
     * be set first.
     */
    GridView gridView;

    private ProfileSelectAdapter adapter;
    private ProfileListContract presenter;
    private boolean needsReload = false;

    private void initScrollListener() {
        gridView.setOnScrollListener(new EndlessScrollListener(6) {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                loadMore();
                return true;
            }

        });
    }

    public static ProfileWorkFragment newInstance(int userId, int pagePosition) {
        ProfileWorkFragment fragment = new ProfileWorkFragment();
        Bundle b = new Bundle();
        b.putInt("user_id", userId);
        b.putInt("page_position", pagePosition);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    void createPresenter() {
        UserApi api = new UserApi();
        presenter = new ProfileDetailPresenter(this, api, userId, 0);
    }

    @Override
    void reloadData() {
        // Unlike the other profile lists, this does not clear the adapter; onWorksLoaded clears it
        // only when needsReload is set.
        presenter.refresh();
    }

    @Override
    void loadMore() {
        presenter.loadMore();
    }

    /**
     * Errors are ignored here, which leaves the grid unchanged.
     */
    @Override
    public void onError(ApiError apiError) {

    }

    @Override
    public void onItemLongClick(WorkDetail work, int position) {
        // Passes the tapped position and the ids of all loaded works to the detail screen. Only
        // the owner's launch uses request code 2, which onActivityResult checks for.
        Intent preview = new Intent(getContext(), WorkDetailActivity.class);
        preview.putExtra("workAsLocation", position);
        preview.putExtra("workIds", adapter.getIds());
        if (isOwnProfile()) {
            startActivityForResult(preview, 2);
        } else {
            startActivity(preview);
        }
    }

    @Override
    public void onDeleteSuccess(int position) {
        // position is the value the options menu captured and passed through deleteWork, so it
        // refers to the grid as it was when the menu opened.
        adapter.removeItem(position);
        listener.onWorkDeleted();
        ToastUtils.showToast(getActivity(),getString(R.string.delete_success));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onDataLoaded() {

    }

    /**
     * Handles the options menu by index: 0 asks to confirm deletion and 1 opens editing. The
     * fragment is held through a WeakReference, so a tap after the fragment has been collected
     * does nothing.
     */
    private static class WorkOperationListener implements DialogInterface.OnClickListener {
        private WorkDetail work;
        private WeakReference<ProfileWorkFragment> fragmentRef;
        private int position;

        public WorkOperationListener(ProfileWorkFragment fragment, WorkDetail work, int position) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.work = work;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ProfileWorkFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (which) {
                    case 0:
                        // Delete
                        fragment.showDeleteConfirm(work.getWorkId(), position);
                        break;
                    case 1:
                        fragment.openEditWork(work);
                        break;
                    default:
                        break;
                }
            }
        }


    }

    private void showDeleteConfirm(final int workId, final int position) {
        AlertDialog.Builder dialogBuilder = DialogUtil.createBuilderForResource(getContext(), R.string.delete_asker);
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends both values; onDeleteSuccess later removes the item at position.
                presenter.deleteWork(workId,position);
            }
        });
        dialogBuilder.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile_work, container, false);
        ButterKnife.bind(this, v);
        // gridView is taken from the pull-to-refresh wrapper here, before initScrollListener
        // attaches to it.
        gridView = pullToRefreshGridView.getRefreshableView();
        adapter = new ProfileSelectAdapter(getActivity());
        adapter.setListener(this);
        gridView.setAdapter(adapter);
        reloadData();
        initScrollListener();
        return v;
    }

    @Override
    public void onItemClick(WorkDetail work, int position) {
        if (isOwnProfile()) {
            showWorkOptions(work, position);
        }
    }

    private void openEditWork(WorkDetail work) {
        FollowInfo followInfo = createFollowInfo(work);
        // Only the userId field of the built FollowInfo is passed on, and createFollowInfo fills
        // that field with the work id.
        EditworkActivity.start(getActivity(),followInfo.userId,2);
    }

    private FollowInfo createFollowInfo(WorkDetail work) {
        // Copies the work id, cover url, collections, rework count, description and source work id
        // into userId, nickname, tags, roleType, description and total respectively.
        FollowInfo followInfo = new FollowInfo();
        followInfo.userId = work.getWorkId();
        followInfo.nickname = work.getCoverUrl();
        followInfo.tags = work.getCollections();
        followInfo.roleType = work.getReworkCount();
        followInfo.description = work.getDescription();
        followInfo.total = work.getFromWorkId();
        return followInfo;
    }

    private void showWorkOptions(WorkDetail work, int position) {
        AlertDialog.Builder builder = DialogUtil.createBuilder(getActivity());
        builder.setItems(R.array.work_operation, new WorkOperationListener(this, work, position));
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a return from the owner's detail launch (request 2) with result 5 triggers a
        // refresh, and needsReload makes that refresh replace the grid.
        if (requestCode == 2 && resultCode == 5) {
            needsReload = true;
            presenter.refresh();
        }
    }

    @Override
    public void onWorksLoaded(WorkDetailListResponse response) {
        // Clears once per reload request; ordinary pages are appended, and a null works list adds
        // nothing.
        if (needsReload) {
            needsReload = false;
            adapter.clear();
        }
        List<WorkDetail> works = response.getWorks();
        if (works != null) {
            adapter.addItems(works);
        }
    }
}
