/*
 * Push settings callbacks: the loaded switches, then onDataEmpty or onDataLoaded.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.pushswitch.PushSwitchResponse;

public interface PushView extends ErrorListener {
    void onSettingsLoaded(PushSwitchResponse response);

    void onDataEmpty();

    void onDataLoaded();
}
