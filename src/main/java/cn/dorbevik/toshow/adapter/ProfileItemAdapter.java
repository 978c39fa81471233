/*
 * Binds user summaries to FanItemView rows, reusing a recycled row when the list supplies one.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.profile.UserSummary;
import cn.dorbevik.toshow.view.FanItemView;

public class ProfileItemAdapter extends BaseModelAdapter<UserSummary> {

    public ProfileItemAdapter(Context context) {
        super(context);
    }

    @Override
    View createItemView(int position, View convertView, ViewGroup parent) {
        FanItemView item;
        if (convertView==null) {
            item = new FanItemView(context);
        } else {
            item = (FanItemView) convertView;
        }
        item.setModel(items.get(position));
        return item;
    }

    @Override
    public UserSummary getItem(int position) {
        // Only delegates to the base adapter's lookup.
        return super.getItem(position);
    }
}
