/*
 * Shows nearby users as FindFriendItemView rows, creating a view only when none is recycled.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.network.entity.NearbyUser;
import cn.dorbevik.toshow.view.FindFriendItemView;

/**
 * Nearby users: each row is bound to its NearbyUser and then shows the user's distance.
 */
public class ItemAdapter extends BaseModelAdapter<NearbyUser> {

    public ItemAdapter(Context context) {
        super(context);
    }

    @Override
    View createItemView(int position, View convertView, ViewGroup parent) {
        FindFriendItemView itemView = convertView == null ? new FindFriendItemView(context)
                : (FindFriendItemView) convertView;
        itemView.setModel(items.get(position));
        // Runs after setModel, so the distance is worked out for the user just bound and not for
        // the one a recycled row last showed.
        itemView.updateDistance();
        return itemView;
    }
}
