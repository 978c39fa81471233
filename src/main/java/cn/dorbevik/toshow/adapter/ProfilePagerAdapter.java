/*
 * Supplies the four tabs of a user profile: moments, works, topics and collections. All four
 * fragments are built once in the constructor with the user id and their tab index, and getItem
 * returns those same instances.
 */
package cn.dorbevik.toshow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.dorbevik.toshow.mainui.ProfileCollFragment;
import cn.dorbevik.toshow.mainui.ProfileMomentsFragment;
import cn.dorbevik.toshow.mainui.ProfileTopicFragment;
import cn.dorbevik.toshow.mainui.ProfileWorkFragment;

public class ProfilePagerAdapter extends FragmentPagerAdapter {

    private ProfileMomentsFragment momentsFragment;
    private ProfileWorkFragment workFragment;
    private ProfileTopicFragment topicFragment;
    private ProfileCollFragment collectionFragment;

    public ProfilePagerAdapter(FragmentManager fm, int userId) {
        super(fm);
        // The index given to each fragment is the position at which getItem returns it.
        momentsFragment = ProfileMomentsFragment.newInstance(userId, 0);
        workFragment = ProfileWorkFragment.newInstance(userId, 1);
        topicFragment = ProfileTopicFragment.newInstance(userId, 2);
        collectionFragment = ProfileCollFragment.newInstance(userId, 3);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return momentsFragment;
            case 1:
                return workFragment;
            case 2:
                return topicFragment;
            case 3:
                return collectionFragment;
        }
        // Positions outside 0 to 3 return null, and getCount keeps the pager inside that range.
        return null;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
