/*
 * Appends UserModel records and binds each one into a ProfileLikerView, reusing the recycled row
 * when ListView passes one.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dorbevik.toshow.model.profile.UserModel;
import cn.dorbevik.toshow.view.ProfileLikerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of ProfileLikerView rows backed by an in-memory list.
 */
public class ProfileListAdapter extends BaseAdapter {

    private List<UserModel> items;

    private Context context;
    public ProfileListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void addItems(List<UserModel> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not user ids.
        return position;
    }

    @Override
    public UserModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserModel user = items.get(position);
        ProfileLikerView view;
        if (convertView == null) {
            view = new ProfileLikerView(context);
        } else {
            // With a single view type, any recycled row was built here as a ProfileLikerView.
            view = (ProfileLikerView) convertView;
        }
        view.setModel(user);
        return view;
    }

    public void clear() {
        // Empties the list but, unlike addItems, does not call notifyDataSetChanged.
        this.items.clear();
    }
}
