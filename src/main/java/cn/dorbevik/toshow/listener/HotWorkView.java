/*
 * Receives a page of hot work summaries, plus hooks around the load.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.network.entity.WorkSummaryListResponse;

/**
 * The hot works grid.
 */
public interface HotWorkView extends ErrorListener {
    void onWorksLoaded(WorkSummaryListResponse response);

    void onLoadStart();

    void onFinish();
}
