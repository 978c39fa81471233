/*
 * Binds each UserModel to a FanItemView, creating a view only when no recycled one is passed in.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.profile.UserModel;
import cn.dorbevik.toshow.view.FanItemView;

public class ProfileAdapter extends BaseModelAdapter<UserModel> {
    public ProfileAdapter(Context context) {
        super(context);
    }

    @Override
    View createItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = new FanItemView(context);
        }
        ((FanItemView)view).setModel(items.get(position));
        return view;
    }

    @Override
    public UserModel getItem(int position) {
        return super.getItem(position);
    }
}
