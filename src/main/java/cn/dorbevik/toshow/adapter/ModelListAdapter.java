/*
 * Binds each WorkModel from the inherited item list into a WorkItemView, building a new one only
 * when ListView has no row to recycle.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.follow.WorkModel;
import cn.dorbevik.toshow.view.WorkItemView;

public class ModelListAdapter extends BaseModelAdapter<WorkModel> {

    public ModelListAdapter(Context context) {
        super(context);
    }

    @Override
    View createItemView(int position, View convertView, ViewGroup parent) {
        WorkModel model = items.get(position);
        WorkItemView view;
        if (convertView == null) {
            view = new WorkItemView(context);
        } else {
            // The cast holds because this adapter declares one view type, so every recycled row is
            // a WorkItemView.
            view = (WorkItemView) convertView;
        }
        view.setModel(model);
        return view;
    }
}
