/*
 * Binds each UserSummary to a FanItemView2 row, reusing the recycled view when one is given.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.profile.UserSummary;
import cn.dorbevik.toshow.view.FanItemView2;

/**
 * 列表用户属性项
 */
public class ProfileUserAdapter extends BaseModelAdapter<UserSummary> {
    public ProfileUserAdapter(Context context) {
        super(context);
    }

    @Override
    View createItemView(int position, View convertView, ViewGroup parent) {
        View view=convertView;
        FanItemView2 itemView;
        if(view==null){
            itemView=new FanItemView2(context);
            view=itemView;
        }else{
            itemView= (FanItemView2) view;
        }
        // Rebinds on every call, so a reused view shows the summary for its new position.
        itemView.setModel(items.get(position));
        return view;
    }
}
