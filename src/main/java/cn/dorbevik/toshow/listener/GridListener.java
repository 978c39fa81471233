/*
 * Work grid callbacks: a load start and finish pair, the loaded works, and the position of a
 * deleted work.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.model.profile.WorkDetailListResponse;

public interface GridListener extends ErrorListener {
    void onLoadStart();

    void onFinish();

    void onWorksLoaded(WorkDetailListResponse response);

    void onDeleteSuccess(int position);
}
