/*
 * Pages through work details by id, building a WorkDetailFragment for each position and relaying
 * each fragment's status changes to the listener given at construction.
 */
package cn.dorbevik.toshow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.dorbevik.toshow.mainui.WorkDetailFragment;
import cn.dorbevik.toshow.view.WorkDetailView;

import java.util.ArrayList;

public class WorkDetailPagerAdapter extends FragmentStatePagerAdapter implements WorkDetailView.StatusListener {

    private ArrayList<Integer> workIds = new ArrayList<>();

    private WorkDetailView.StatusListener listener;
    public WorkDetailPagerAdapter(FragmentManager fm, ArrayList<Integer> workIds, WorkDetailView.StatusListener listener) {
        super(fm);
        // Replaces the empty list from the field initializer. A null list gives a count of zero.
        this.workIds = workIds;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return workIds == null ? 0 : workIds.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Passes this adapter as the fragment's listener, so the fragment's status changes arrive
        // at onStatusChanged below and are forwarded to the outer listener.
        return WorkDetailFragment.newInstance(workIds.get(position), this);
    }

    @Override
    public void onStatusChanged(boolean isClicked) {
        listener.onStatusChanged(isClicked);
    }
}
