/*
 * Keeps a list of Draft objects, each tagged with a sync status, and shows them as DraftItemView
 * rows. Lists from different sources come in through addDrafts and mergeDraft, which set or
 * reconcile the status for each draft id. sortByTime then orders the list newest first. clear,
 * addDrafts, mergeDraft and sortByTime do not notify the view, so a caller that batches them has
 * to call notifyDataSetChanged afterwards. removeDraft, setDraftStatus and insertDraft notify on
 * their own.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dorbevik.toshow.draft.Draft;
import cn.dorbevik.toshow.view.DraftItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DraftAdapter extends BaseAdapter {

    private Context context;
    private List<Draft> drafts = new ArrayList<>();
    private DraftItemView.DraftItemListener listener;

    public DraftAdapter(Context context, DraftItemView.DraftItemListener listener) {
        this.context = context;
        this.listener = listener;
    }


    public void clear() {
        drafts.clear();
    }

    public void removeDraft(Draft draft) {
        drafts.remove(draft);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return drafts.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        DraftItemView itemView;
        if (view == null) {
            // The listener is attached only when the view is created, because it is the same for
            // every row. The position and model below change on each bind.
            itemView = new DraftItemView(context, position);
            view = itemView;
            itemView.setListener(listener);
        } else {
            itemView = (DraftItemView) view;
        }
        itemView.setPosition(position);
        itemView.setModel(drafts.get(position));
        return view;
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException from List.get.
     */
    public void setDraftStatus(int position, int status) {
        Draft draft = drafts.get(position);
        draft.setStatus(status);
        drafts.set(position, draft);
        notifyDataSetChanged();
    }

    @Override
    public Draft getItem(int position) {
        return drafts.get(position);
    }

    public void sortByTime() {
        Comparator comparator = new Comparator<Draft>() {
            @Override
            public int compare(Draft t0, Draft t1) {
                // The arguments are swapped to sort in descending order, so a draft modified at
                // 200 comes before one modified at 100.
                return Long.compare(t1.getModifyTime(), t0.getModifyTime());
            }
        };
        Collections.sort(drafts, comparator);
    }

    public void addDrafts(List<Draft> drafts, int status) {
        for (Draft draft : drafts) {
            // Every draft in the incoming list gets the same status, replacing any it had. The
            // list stores these same Draft objects rather than copies.
            draft.setStatus(status);
        }
        this.drafts.addAll(drafts);
    }

    /**
     * When a draft with the same id is already listed, only its status changes: STATE_SYNCED on
     * equal times, otherwise STATE_CLOUD_UPLOAD or STATE_CLOUD_PENDING depending on which side is
     * newer and on status. A new id is added with the given status.
     */
    public void mergeDraft(Draft draft, int status) {
        boolean inList = false;
        int save = 0;
        for (Draft draftIn : drafts) {
            if (draft.getDraftId() == draftIn.getDraftId()) {
                // Example: when status is STATE_CLOUD_LOAD, an incoming draft modified at 200
                // against a listed one modified at 100 marks the listed draft STATE_CLOUD_PENDING.
                // With any other status it becomes STATE_CLOUD_UPLOAD. The two results swap when
                // the incoming draft is the older one.
                if (draft.getModifyTime() > draftIn.getModifyTime()) {
                    save = status == DraftItemView.STATE_CLOUD_LOAD ? DraftItemView.STATE_CLOUD_PENDING : DraftItemView.STATE_CLOUD_UPLOAD;
                    draftIn.setStatus(save);
                } else if (draft.getModifyTime() < draftIn.getModifyTime()) {
                    save = status == DraftItemView.STATE_CLOUD_LOAD ? DraftItemView.STATE_CLOUD_UPLOAD : DraftItemView.STATE_CLOUD_PENDING;
                    draftIn.setStatus(save);
                } else {
                    draftIn.setStatus(DraftItemView.STATE_SYNCED);
                }
                // The loop does not stop at the first match, so every listed draft with this id is
                // updated.
                inList = true;
            }
        }
        if (!inList) {
            draft.setStatus(status);
            // The new draft goes at the end of the list. Call sortByTime afterwards to place it by
            // modification time.
            drafts.add(draft);
        }
    }

    public void insertDraft(Draft draft) {
        drafts.add(0, draft);
        notifyDataSetChanged();
    }

}
