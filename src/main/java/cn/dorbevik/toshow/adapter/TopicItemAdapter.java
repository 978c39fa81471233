/*
 * Binds each Topic to a TopicItemView row, reusing the recycled view when one is given.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.feed.Topic;
import cn.dorbevik.toshow.view.TopicItemView;

/**
 * 话题详情列表
 */
public class TopicItemAdapter  extends BaseModelAdapter<Topic> {
    public TopicItemAdapter(Context context) {
        super(context);
    }

    @Override
    View createItemView(int position, View convertView, ViewGroup parent) {
        View view= convertView;
        TopicItemView itemView;
        if(view==null){
            itemView=new TopicItemView(context);
            view=itemView;
        }else{
            itemView= (TopicItemView) view;
        }
        // showLine undoes the hideLine a card may have left on a reused view.
        itemView.showLine();
        // Rebinds on every call, so a reused view shows the topic at its new position.
        itemView.setModel(items.get(position));
        return view;
    }
}
