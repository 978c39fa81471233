/*
 * Tracks which works are selected as a list of work ids that is shared with the caller.
 * setSelectedIds stores the caller's list and flags the matching loaded works as selected. Each
 * click then adds or removes the clicked work's id according to the work's selected state.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;

import cn.dorbevik.toshow.model.profile.WorkDetail;

import java.util.List;

public class SelectableProfileAdapter extends BaseProfileAdapter {

    private List<Integer> selectedIds;

    public SelectableProfileAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onItemClick(WorkDetail work) {
        // The id is added only when the work is marked selected and its id is not yet listed,
        // which keeps the ids unique. Every other case removes one occurrence of the id.
        // setSelectedIds must have been called first.
        if (work.isSelected() && !selectedIds.contains(work.getWorkId())) {
            selectedIds.add(work.getWorkId());
        } else {
            // The cast selects remove(Object); a plain int would be taken as an index instead.
            selectedIds.remove((Integer) work.getWorkId());
        }
        notifyDataSetChanged();
    }

    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
        markSelected();
    }

    public void markSelected() {
        if (selectedIds == null) {
            return;
        }
        // This only sets flags to true, so a work whose id has left the list keeps its flag. It
        // also flags only items already loaded, so call it again after adding items.
        for (int i = 0, c = selectedIds.size(); i < c; i++) {
            for (int j = 0, t = items.size(); j < t; j++) {
                if (selectedIds.get(i) == items.get(j).getWorkId()) {
                    items.get(j).setSelectedFlag(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<Integer> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public void clear() {
        super.clear();
    }
}
