/*
 * Shows work covers as moment rows, tells each row its position, and reports clicks and long
 * clicks through MomentListener.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.profile.WorkCover;
import cn.dorbevik.toshow.view.MomentItemView;

import java.util.ArrayList;

public class MomentAdapter extends BaseModelAdapter<WorkCover> {

    private MomentListener listener;

    public MomentAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        WorkCover work = items.get(position);
        MomentItemView itemView = (MomentItemView) convertView;
        if (itemView == null) {
            itemView = new MomentItemView(context);
        }
        itemView.setModel(work);
        itemView.setPosition(position);
        // The listener is handed over when the row is bound, so a listener set later reaches
        // existing rows only when they are bound again.
        itemView.setItemClickListener(listener);
        return itemView;
    }

    /**
     * Returns a new list with one work id per item, in list order.
     */
    public ArrayList<Integer> getIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i<items.size(); i++) {
            ids.add(getItem(i).getWorkId());
        }
        return ids;
    }

    // ==== listener ====

    public void setListener(MomentListener listener) {
        this.listener = listener;
    }
    public interface MomentListener {
        void onItemClick(WorkCover profile, int position);
        void onItemLongClick(WorkCover profile, int position);
    }
}
