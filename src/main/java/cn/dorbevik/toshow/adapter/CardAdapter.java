/*
 * Binds each NearbyUser to a FindFriendItemView, reusing the recycled view when one is passed in.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.network.entity.NearbyUser;
import cn.dorbevik.toshow.view.FindFriendItemView;

public class CardAdapter extends BaseModelAdapter<NearbyUser> {

    public CardAdapter(Context context) {
        super(context);
    }

    @Override
    View createItemView(int position, View convertView, ViewGroup parent) {
        final NearbyUser item = items.get(position);
        View view = convertView;
        FindFriendItemView itemView;
        if (view == null) {
            itemView = new FindFriendItemView(context);
            view = itemView;
        } else {
            itemView = (FindFriendItemView) view;
        }
        itemView.setModel(item);
        // Called after setModel on every bind, whether the view is new or reused.
        itemView.updateLocation();
        return view;
    }


}
