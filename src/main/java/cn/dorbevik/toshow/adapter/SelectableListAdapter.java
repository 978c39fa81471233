/*
 * Keeps a list of WorkDetail entries headed by a placeholder with work id -1 and remembers the
 * most recently clicked entry.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;

import cn.dorbevik.toshow.model.profile.WorkDetail;

public class SelectableListAdapter extends BaseProfileAdapter {

    private WorkDetail selectedItem;

    public SelectableListAdapter(Context context) {
        super(context);
        // Placeholder entry kept at the top of the list
        items.add(0, new WorkDetail(-1));
    }

    @Override
    public void clear() {
        super.clear();
        // Re-adds the placeholder after the parent clears, so index 0 holds it again.
        items.add(0, new WorkDetail(-1));
    }

    @Override
    protected void onItemClick(WorkDetail workDetail) {
        // Each entry with the clicked work id is replaced by the clicked instance, and every other
        // entry has selected set to false. The clicked entry's own selected state is left as it
        // arrived.
        for (int i = 0, N = items.size(); i < N; i++) {
            WorkDetail p = getItem(i);
            if (workDetail.getWorkId() == p.getWorkId()) {
                items.set(i, workDetail);
            } else {
                p.setSelected(false);
                items.set(i, p);
            }
        }
        this.selectedItem = workDetail;
        notifyDataSetChanged();
    }

    public WorkDetail getSelectedItem() {
        return selectedItem;
    }
}
