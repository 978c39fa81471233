package cn.dorbevik.toshow.mainui;

/**
 * The Discover tab: the follow feed with its own search and create-topic bar.
 */
public class DiscoverFragment extends FollowFragment {
}
