/*
 * Shows one user's collections in a pull-to-refresh grid that loads more pages as it scrolls. A
 * presenter handles loading, deleting and clearing a draft, and an adapter marks the create tile.
 * The user id, the ownership check and the listener come from the base list fragment; the listener
 * is told about creations and deletions. The first page is requested as soon as the view is built,
 * and later pages load as scrolling nears the end. A created collection comes back through
 * onActivityResult and is added locally rather than reloaded.
 */
package cn.dorbevik.toshow.mainui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.CollectionAdapter2;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.listener.CollectionView;
import cn.dorbevik.toshow.model.profile.CollectionListResponse;
import cn.dorbevik.toshow.model.profile.CollectionModel;
import cn.dorbevik.toshow.presenter.CollectionPresenter;
import cn.dorbevik.toshow.util.EndlessScrollListener;
import cn.dorbevik.toshow.view.DialogUtil;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * Grid of one user's collections; on the own profile a last tile creates one and a tap on a
 * collection offers its deletion.
 */
public class ProfileCollFragment extends BaseListFragment2 implements CollectionView, CollectionAdapter2.CollectionListener {
    /**
     * Request code for CreateCollActivity. onActivityResult checks it, so other results reaching
     * this fragment are ignored.
     */
    private static final int REQUEST_CREATE = 3;
    private CollectionPresenter presenter;
    private CollectionAdapter2 adapter;

    /**
     * Both values go into the arguments bundle under keys the base class defines, so they survive
     * recreation.
     */
    public static ProfileCollFragment newInstance(int userId, int pagePosition) {
        ProfileCollFragment fragment = new ProfileCollFragment();
        Bundle b = new Bundle();
        b.putInt(USER_ID_KEY, userId);
        b.putInt(PAGE_POSITION_KEY, pagePosition);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    void createPresenter() {
        // Binds the presenter to one user id for all its requests.
        presenter = new CollectionPresenter(this, new UserApi(), userId);
    }

    @Override
    void reloadData() {
        presenter.refresh();
    }

    @Override
    void loadMore() {
        presenter.loadMore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile_work, container, false);
        adapter = new CollectionAdapter2(getActivity());
        adapter.setListener(this);
        PullToRefreshGridView gridView = (PullToRefreshGridView) v.findViewById(R.id.work_list);
        gridView.setAdapter(adapter);
        // The 6 is handed to EndlessScrollListener's constructor. Each time the listener calls
        // onLoadMore, the next page is requested from the presenter.
        gridView.getRefreshableView().setOnScrollListener(new EndlessScrollListener(6) {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                loadMore();
                return true;
            }
        });
        // Requests the first page on every view creation, so a rebuilt view starts from a fresh
        // load.
        reloadData();
        return v;
    }

    @Override
    public void showCollections(CollectionListResponse response) {
        if (response.getCollections() != null) {
            // The ownership flag goes in with each page; per the class comment, only the own
            // profile gets the create tile.
            adapter.addPage(response.getCollections(), isOwnProfile());
        }
    }

    @Override
    public void onItemClick(CollectionModel collection) {
        // isSelected is how the adapter marks the create tile. That tile opens CreateCollActivity
        // for a result instead of opening a collection.
        if (collection.isSelected()) {
            startActivityForResult(new Intent(getActivity(), CreateCollActivity.class), REQUEST_CREATE);
        } else {
            // A collection is opened by its name together with the owner's id; no collection id is
            // passed.
            PrivateCollActivity.start(getActivity(), collection.getCollectionName(), userId);
        }
    }

    @Override
    public void onItemAction(final CollectionModel collection, final int position) {
        // Other users' collections ignore the action, so only the owner can reach deletion.
        if (!isOwnProfile()) {
            return;
        }
        DialogUtil.createBuilderForResource(getContext(), R.string.delete_asker)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // collection and position are final so the dialog callback can use them.
                        // The name identifies the collection to the server, and the position
                        // travels along with it.
                        presenter.deleteCollection(collection.getCollectionName(), position);
                    }
                }).show();
    }

    @Override
    public void onCollectionDeleted(int position) {
        // Removes the tile locally by position instead of reloading, then tells the parent so it
        // can refresh its counts.
        adapter.removeItem(position);
        listener.onCollectionDeleted();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CREATE && resultCode == Activity.RESULT_OK) {
            // The new collection arrives as a Parcelable extra and is added without a server
            // reload. The draft is cleared only after a create returns RESULT_OK.
            adapter.addItem((CollectionModel) data.getParcelableExtra(CreateCollActivity.NEW_COLLECTION_EXTRA));
            presenter.clearDraft();
            listener.onCollectionCreated();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onDataEmpty() {
    }

    @Override
    public void onDataLoaded() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }
}
