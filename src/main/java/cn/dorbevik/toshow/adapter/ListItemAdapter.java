/*
 * Lists recommended users as RecommendFollowView rows, from a list that addItems appends to and
 * clear empties.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dorbevik.toshow.profileresult.ProfileFlags;
import cn.dorbevik.toshow.view.RecommendFollowView;

import java.util.ArrayList;
import java.util.List;

public class ListItemAdapter extends BaseAdapter {

    private List<ProfileFlags> items;
    private Context context;

    public ListItemAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * A null list adds nothing but still triggers a refresh.
     */
    public void addItems(List<ProfileFlags> users) {
        if (users != null) {
            items.addAll(users);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are user ids, so two rows with the same uid share an id.
        return items.get(position).getUid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendFollowView followView;
        if (convertView == null) {
            followView = new RecommendFollowView(context);
        } else {
            // Only RecommendFollowView rows are created here, so a recycled view can be cast
            // directly.
            followView = (RecommendFollowView) convertView;
        }
        followView.setModel(items.get(position));
        return followView;
    }

    @Override
    public ProfileFlags getItem(int position) {
        return items.get(position);
    }

    /**
     * Sends no notification, so the old rows stay on screen until the next refresh.
     */
    public void clear() {
        items.clear();
    }
}
