/*
 * Shows a tile for a sequel work. With a SequelWorkModel it shows the model's cover image in the
 * avatar slot and the sequel author's nickname, and a click opens WorkDetailActivity for that one
 * work. Without a model the tile is an entry point instead: callers fill it through
 * setPainterAvatar and setPainterName, and a click opens TopicCollActivity for sourceWorkId. Only
 * whether setModel has been called tells the two modes apart, so a tile meant for the second mode
 * must never receive a model. In that mode setSourceWorkId must also be called, or the id sent is
 * 0.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.model.follow.SequelWorkModel;

import java.util.ArrayList;

public class ContinuePainterView extends LinearLayout implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView;
    private ImageView workBgView;

    private SequelWorkModel model;
    private ImageLoader imageLoader;
    private int sourceWorkId;

    public ContinuePainterView(Context context) {
        super(context);
        initViews();
    }

    public ContinuePainterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ContinuePainterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ContinuePainterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void bindData() {
        imageLoader.loadImage(model.getCoverUrl(), avatarView);
        nameView.setText(model.getSequelNickname());
    }

    private void initViews() {
        imageLoader = new ImageLoader(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.item_continue_painter, this, true);
        avatarView = (ImageView) findViewById(R.id.painter_avatar);
        nameView = (TextView) findViewById(R.id.painter_name);
        workBgView = (ImageView) findViewById(R.id.work_bg);
        setOnClickListener(this);
    }

    private boolean hasNoModel() {
        return model == null;
    }

    /**
     * INVISIBLE keeps the background's space in the layout, so the tile's size does not change
     * when the background is hidden.
     */
    public void hideBackground() {
        workBgView.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (hasNoModel()) {
            Intent intent = new Intent(getContext(), TopicCollActivity.class);
            // The topic screen receives sourceWorkId as its topic id.
            intent.putExtra(TopicCollActivity.EXTRA_TOPIC_ID, sourceWorkId);
            getContext().startActivity(intent);
        } else {
            ArrayList<Integer> workIds = new ArrayList<>();
            workIds.add(model.getWorkId());
            // The detail screen gets a one-element list and start index 0, so it opens exactly
            // this work.
            WorkDetailActivity.start(getContext(), workIds, 0);
        }
    }

    public void setModel(SequelWorkModel model) {
        this.model = model;
        bindData();
    }

    public void setPainterAvatar(int resId) {
        avatarView.setImageResource(resId);
    }

    public void setPainterName(String name) {
        nameView.setText(name);
    }

    public void setSourceWorkId(int sourceWorkId) {
        this.sourceWorkId = sourceWorkId;
    }
}
