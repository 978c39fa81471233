/*
 * Tracks a group of chosen works on top of the profile list. A click swaps the clicked object into
 * the list and then adds it to selectedProfiles or removes it, according to that object's own
 * isSelected flag, which arrives already set. Works are matched by work id.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;

import cn.dorbevik.toshow.model.profile.WorkDetail;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectAdapter extends BaseProfileAdapter {

    private List<WorkDetail> selectedProfiles;

    public MultiSelectAdapter(Context context) {
        super(context);
        selectedProfiles = new ArrayList<>();
    }

    @Override
    protected void onItemClick(WorkDetail profile) {
        for (int i = 0; i< items.size(); i++) {
            WorkDetail p = getItem(i);
            if (profile.getWorkId() == p.getWorkId()) {
                // Every stored item with the same work id is replaced and toggled, so afterwards
                // the list holds the clicked instance.
                items.set(i, profile);
                toggleSelection(profile);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<WorkDetail> getSelectedProfiles() {
        return selectedProfiles;
    }

    private void toggleSelection(WorkDetail profile) {
        if (profile.isSelected()) {
            if (!containsProfile(profile)) {
                selectedProfiles.add(profile);
            }
        } else {
            if (containsProfile(profile)) {
                selectedProfiles.remove(profile);
            }
        }
    }

    public List<Integer> getSelectedIds() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i< selectedProfiles.size(); i++) {
            ids.add(selectedProfiles.get(i).getWorkId());
        }
        return ids;
    }

    /**
     * Matches by work id rather than by object identity, so an id already present is not added
     * twice.
     */
    private boolean containsProfile(WorkDetail profile) {
        for (int i = 0; i< selectedProfiles.size(); i++) {
            if (profile.getWorkId() == selectedProfiles.get(i).getWorkId()) {
                return true;
            }
        }
        return false;
    }
}
