/*
 * Receives the loaded UserModel list in one callback, with errors through onError.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.model.profile.UserModel;

import java.util.List;

public interface ProfileView extends ErrorListener {
    void onDataLoaded(List<UserModel> items);
}
