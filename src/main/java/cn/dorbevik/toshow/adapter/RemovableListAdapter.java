/*
 * Shows user profiles in rows that can remove themselves. The adapter registers itself as the
 * remove listener of every BlockItemView, so a remove action in a row comes back through onRemove
 * to removeById, which drops that uid and refreshes the list.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dorbevik.toshow.api.user.UserProfile;
import cn.dorbevik.toshow.view.BlockItemView;

import java.util.ArrayList;
import java.util.List;

public class RemovableListAdapter extends BaseAdapter implements BlockItemView.RemoveListener {

    private List<UserProfile> items;
    private Context context;

    public RemovableListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void addItems(List<UserProfile> users) {
        // users must not be null, because addAll rejects null.
        items.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * Removes an entry whose uid matches and notifies after the removal; an unknown uid changes
     * nothing and sends no notification.
     */
    public void removeById(int uid) {
        for (int i = 0; i<items.size(); i++) {
            if (uid == items.get(i).getUid()) {
                items.remove(i);
                notifyDataSetChanged();
            }
        }
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after a removal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserProfile item = getItem(position);
        BlockItemView itemView;
        if (convertView == null) {
            itemView = new BlockItemView(context);
        } else {
            itemView = (BlockItemView) convertView;
        }
        itemView.setModel(item);
        itemView.setRemoveListener(this);
        return itemView;
    }

    @Override
    public UserProfile getItem(int position) {
        return items.get(position);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public void onRemove(int id) {
        removeById(id);
    }
}
