/*
 * Shows a user's works as ProfileWorkView rows for picking, and passes clicks and long clicks,
 * with the item and its position, to ProfileSelectListener.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.profile.WorkDetail;
import cn.dorbevik.toshow.view.ProfileWorkView;

import java.util.ArrayList;

public class ProfileSelectAdapter extends BaseModelAdapter<WorkDetail> {

    private ProfileSelectListener listener;

    public ProfileSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        WorkDetail work = items.get(position);
        ProfileWorkView itemView = (ProfileWorkView) convertView;
        if (itemView == null) {
            itemView = new ProfileWorkView(context);
        }
        // The row gets its position before its model and listener, and a recycled row is rebound
        // with all three every time.
        itemView.setPosition(position);
        itemView.setModel(work);
        itemView.setItemClickListener(listener);
        return itemView;
    }

    /**
     * Collects the work ids into a new list, in list order.
     */
    public ArrayList<Integer> getIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i< items.size(); i++) {
            ids.add(getItem(i).getWorkId());
        }
        return ids;
    }

    // ==== listener =====

    public void setListener(ProfileSelectListener listener) {this.listener = listener;}

    /**
     * Rows bound before setListener is called keep their earlier listener until they are bound
     * again.
     */
    public interface ProfileSelectListener {
        void onItemClick(WorkDetail profile, int position);
        void onItemLongClick(WorkDetail profile, int position);
    }
}
