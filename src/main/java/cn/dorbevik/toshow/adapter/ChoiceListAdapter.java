/*
 * Appends FollowUser records with addItems and binds each one into a LikerView, reusing the
 * recycled row when ListView supplies one.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dorbevik.toshow.api.comment.FollowUser;
import cn.dorbevik.toshow.view.LikerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain list of LikerView rows, one for each FollowUser.
 */
public class ChoiceListAdapter extends BaseAdapter {

    private List<FollowUser> items;

    private Context context;

    public ChoiceListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<FollowUser>();
    }

    public void addItems(List<FollowUser> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions rather than user ids.
        return position;
    }

    @Override
    public FollowUser getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowUser followUser = items.get(position);
        LikerView view;
        if (convertView == null) {
            view = new LikerView(context);
        } else {
            // The cast relies on this adapter having a single view type, so any recycled row came
            // from here as a LikerView.
            view = (LikerView) convertView;
        }
        view.setModel(followUser);
        return view;
    }

    public void clear() {
        // Empties the list but, unlike addItems, does not call notifyDataSetChanged.
        this.items.clear();
    }

}
