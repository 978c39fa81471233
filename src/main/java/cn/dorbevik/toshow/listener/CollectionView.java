/*
 * Collection list view: a loading pair, the loaded collections, and the list position of a
 * collection just deleted.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.model.profile.CollectionListResponse;

public interface CollectionView extends ErrorListener {
    void showLoading();

    void hideLoading();

    void showCollections(CollectionListResponse response);

    void onCollectionDeleted(int position);
}
