/*
 * A clickable footer labelled "look more" plus a topic name. setTopic stores the id and name and
 * builds the label, and a tap anywhere on the view opens either the topic's list or the hot works
 * screen, depending on the id.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.HotWorkActivity;
import cn.dorbevik.toshow.mainui.TopicListMoreActivity;

/**
 * 话题更多列表
 */
public class TopicMoreView extends LinearLayout implements View.OnClickListener {

    private TextView moreText;

    /**
     * Defaults to 0, so before setTopic a tap opens the topic list for id 0 with a null name.
     */
    private int topicId;
    private String topicName;

    public TopicMoreView(Context context) {
        super(context);
        initViews();
    }

    public TopicMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopicMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public TopicMoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_topicpage_bottom, this, true);
        moreText = (TextView) findViewById(R.id.text);
        this.setOnClickListener(this);
    }

    public void setTopic(int id, String name) {
        this.topicId = id;
        this.topicName = name;
        // String.concat needs a non-null name, so setTopic must receive one.
        moreText.setText(getResources().getString(R.string.lookmore).concat(topicName));
    }

    @Override
    public void onClick(View v) {
        // A negative id, such as -1, opens the hot works screen; 0 and above open that topic's
        // full list.
        if(topicId >= 0) {
            TopicListMoreActivity.start(getContext(), topicId, topicName);
        } else {
            getContext().startActivity(new Intent(getContext(), HotWorkActivity.class));
        }
    }
}
