/*
 * The header of recommended users arrives on its own; work pages come through two callbacks, one
 * for more and one for refresh, both carrying WorkSummaryListResponse.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.network.entity.NearbyUserListResponse;
import cn.dorbevik.toshow.network.entity.WorkSummaryListResponse;

/**
 * The square: recommended users, the hot works and the pages of new works.
 */
public interface RecommendView extends ErrorListener {
    void onHeaderLoaded(NearbyUserListResponse response);

    void onRecommendMore(WorkSummaryListResponse response);

    void onRecommendRefreshed(WorkSummaryListResponse response);

    void onLoadStart();
}
