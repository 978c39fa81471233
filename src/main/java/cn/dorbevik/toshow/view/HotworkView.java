/*
 * Square thumbnail tile for a work that reacts to single and double taps through
 * ClickEffectHelper. bind stores the list position and WorkSummary and loads the thumbnail. A
 * single tap reports the position to the OnItemClickListener, while a double tap likes the work
 * and plays the like animation on the overlay image.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.view2.ClickEffectHelper;
import cn.dorbevik.toshow.view2.ClickListener;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.network.entity.WorkSummary;

public class HotworkView extends LinearLayout implements ClickListener {

    @BindView(R.id.squaredImageView)
    SquaredImageView squaredImageView;

    @BindView(R.id.squaredImageHover)
    SquaredImageView squaredImageHover;

    private int position;
    private WorkSummary work;
    private ImageLoader imageLoader;
    private OnItemClickListener listener;

    /**
     * Only this constructor inflates the layout and sets up imageLoader and the tap handling.
     */
    public HotworkView(Context context) {
        super(context);
        initView();
    }

    public HotworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_hotwork, this);
        ButterKnife.bind(this);
        imageLoader = new ImageLoader(getContext());
        // ClickEffectHelper sorts taps on this view into this object's onSingleClick and
        // onDoubleClick.
        ClickEffectHelper.setClickListener(this, this);
    }

    /**
     * Must be called before any tap, since the handlers read work and position.
     */
    public void bind(int position, WorkSummary work) {
        this.position = position;
        this.work = work;
        imageLoader.loadImage(work.getThumbnailUrl(), squaredImageView);
    }

    @Override
    public void onDoubleClick(View v) {
        ClickEffectHelper.likeWork(work.getWorkId());
        ClickEffectHelper.playLikeAnimation(getContext(), squaredImageHover);
    }

    @Override
    public void onSingleClick(View v) {
        // listener is called without a null check, so setListener must run before a single tap
        // arrives.
        listener.onItemClick(position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
