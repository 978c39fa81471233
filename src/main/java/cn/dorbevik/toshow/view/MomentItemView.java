/*
 * Square cover cell for a WorkCover. It loads the cover into itself and forwards taps and long
 * presses, with the model and position it last received, to a MomentAdapter.MomentListener.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.view.View;

import cn.dorbevik.toshow.adapter.MomentAdapter;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.model.profile.WorkCover;

/**
 * A favourite work's cover cell; a tap and a long press go to the listener with the cell's position.
 */
public class MomentItemView extends SquaredImageView implements View.OnClickListener, View.OnLongClickListener {
    private WorkCover model;
    private int position;
    private MomentAdapter.MomentListener listener;

    public MomentItemView(Context context) {
        super(context);
        // CENTER_CROP fills the square and crops the cover's longer side.
        setScaleType(ScaleType.CENTER_CROP);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public void setModel(WorkCover model) {
        this.model = model;
        // A new ImageLoader is created on every bind, not kept in a field.
        new ImageLoader(getContext()).loadImage(model.getCoverUrl(), this);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setItemClickListener(MomentAdapter.MomentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) listener.onItemClick(model, position);
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) listener.onItemLongClick(model, position);
        // Returning true even with no listener keeps the long press from also counting as a tap.
        return true;
    }
}
