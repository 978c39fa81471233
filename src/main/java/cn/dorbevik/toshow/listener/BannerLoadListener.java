/*
 * Adds a banner callback to ListLoadListener, so one view receives both the banners and the topic
 * groups.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.banner.BannerResponse;

/**
 * The home banner page: its banners and its topic groups.
 */
public interface BannerLoadListener extends ListLoadListener {
    void onBannerLoaded(BannerResponse response);
}
