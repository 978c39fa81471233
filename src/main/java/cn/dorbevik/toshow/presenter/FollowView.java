/*
 * Extends ListView3 with calls to set a filter, clear it and load the next page.
 */
package cn.dorbevik.toshow.presenter;

public interface FollowView extends ListView3 {
    void setFilter(int filter);
    void loadNext();
    void clearFilter();
}
