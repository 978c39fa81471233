/*
 * Receives a page of TopicGroupResponse; BannerLoadListener extends it with banners.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.banner.TopicGroupResponse;

/**
 * A page of topic groups.
 */
public interface ListLoadListener extends ErrorListener {
    void onListLoaded(TopicGroupResponse response);
}
