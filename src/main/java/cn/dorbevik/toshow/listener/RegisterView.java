/*
 * Register callbacks outside ErrorListener: a raw BaseResponse2 result, a count, a profile, errors
 * through its own showError, and onRefresh.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.profileresult.CountResponse;
import cn.dorbevik.toshow.profileresult.ProfileResponse;

/**
 * The register screen as ArticlePresenter reports to it.
 */
public interface RegisterView {
    void onRefresh();

    void showResult(BaseResponse2 response);

    void showCount(CountResponse response);

    void showProfile(ProfileResponse response);

    void showError(ApiError error);
}
