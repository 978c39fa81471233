/*
 * When a work is clicked, clears the selected flag on every other work and remembers the clicked
 * one.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;

import cn.dorbevik.toshow.model.profile.WorkDetail;

public class SingleSelectAdapter extends BaseProfileAdapter {

    private WorkDetail selectedProfile;
    public SingleSelectAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onItemClick(WorkDetail profile) {
        for (int i = 0; i< items.size(); i++) {
            WorkDetail p = getItem(i);
            if (profile.getWorkId() == p.getWorkId()) {
                // The clicked instance replaces the stored one, so the row shows the clicked
                // instance's own selected flag.
                items.set(i, profile);
            } else {
                p.setSelected(false);
                items.set(i, p);
            }
        }
        // set selected profile and redraw views
        this.selectedProfile = profile;
        // selectedProfile has already been recorded at this point, even when no stored item has
        // the clicked work id.
        notifyDataSetChanged();
    }

    public WorkDetail getSelectedProfile() {
        return selectedProfile;
    }

    @Override
    public void clear() {
        super.clear();
    }
}
