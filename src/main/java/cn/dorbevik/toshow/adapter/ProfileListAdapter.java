package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dorbevik.toshow.model.profile.ProfileUser;
import cn.dorbevik.toshow.view.ProfileUserView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of ProfileUserView rows backed by an in-memory list.
 */
public class ProfileListAdapter extends BaseAdapter {

    private List<ProfileUser> items;

    private Context context;
    public ProfileListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void addItems(List<ProfileUser> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not tied to a particular user.
        return position;
    }

    @Override
    public ProfileUser getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfileUser user = items.get(position);
        ProfileUserView view;
        if (convertView == null) {
            view = new ProfileUserView(context);
        } else {
            view = (ProfileUserView) convertView;
        }
        view.setModel(user);
        return view;
    }

    /**
     * Clears the list without notifyDataSetChanged(). The caller triggers the refresh.
     */
    public void clear() {
        this.items.clear();
    }
}
