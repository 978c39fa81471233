/*
 * One row of a grid of work thumbnails, with up to three slots. setItems stores a page number and
 * a list, then bindItems shows one image per available item. A tap on a slot becomes a position
 * worked out from the page and the column, and goes to an OnWorkClickListener: single taps as
 * onWorkClick, double taps as onWorkLongClick plus a like animation on the slot's overlay.
 * setListener must be called before any tap reaches the row, since both click handlers call the
 * listener directly.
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
import cn.dorbevik.toshow.image.ImageLoader2;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.network.entity.WorkSummary;

import java.util.List;

public class SquareListItemView extends LinearLayout implements ClickListener {

    /**
     * Used only to compute click positions.
     */
    private int page;
    private List<WorkSummary> items;

    @BindView(R.id.item1)
    SquaredImageView workItemView1;
    @BindView(R.id.item2)
    SquaredImageView workItemView2;
    @BindView(R.id.item3)
    SquaredImageView workItemView3;

    @BindView(R.id.item1_hover)
    View workItemViewHover1;
    @BindView(R.id.item2_hover)
    View workItemViewHover2;
    @BindView(R.id.item3_hover)
    View workItemViewHover3;

    @BindView(R.id.works_layout)
    LinearLayout workLayout;

    private ImageLoader2 imageLoader;

    private OnWorkClickListener listener;

    public SquareListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SquareListItemView(Context context) {
        super(context);
        initView();
    }

    public SquareListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is attached to this row, and binding must follow so the slot fields are
        // found.
        LayoutInflater.from(getContext()).inflate(R.layout.item_square, this);
        imageLoader = new ImageLoader(getContext());
        ButterKnife.bind(this);

        // Registers this row as the ClickListener of each thumbnail.
        ClickEffectHelper.setClickListener(workItemView1, this);
        ClickEffectHelper.setClickListener(workItemView2, this);
        ClickEffectHelper.setClickListener(workItemView3, this);

    }

    private void bindItems() {
        // This first branch hides slots two and three, and the later branches show them again only
        // if the list is long enough, e.g. two items show slots one and two. An empty list changes
        // no visibility and loads nothing.
        if (items.size() > 0) {
            workLayout.setVisibility(VISIBLE);
            workItemView1.setVisibility(VISIBLE);
            workItemView2.setVisibility(GONE);
            workItemView3.setVisibility(GONE);
            imageLoader.loadImage(items.get(0).getThumbnailUrl(), workItemView1);
        }
        if (items.size() > 1) {
            workItemView2.setVisibility(VISIBLE);
            imageLoader.loadImage(items.get(1).getThumbnailUrl(), workItemView2);
        }
        if (items.size() > 2) {
            workItemView3.setVisibility(VISIBLE);
            imageLoader.loadImage(items.get(2).getThumbnailUrl(), workItemView3);
        }
    }

    /**
     * items must not be null, because bindItems reads its size right away.
     */
    public void setItems(int page, List<WorkSummary> items) {
        this.page = page;
        this.items = items;
        refresh();
    }

    private void refresh() {
        bindItems();
    }

    public void setListener(OnWorkClickListener listener) {
        this.listener = listener;
    }

    // The reported position is derived from the row's page and the column of the tapped view
    @Override
    public void onSingleClick(View v) {
        // Pages 1 to 4 map to (page - 1) * 3 plus the column, and other pages to (page - 3) * 3
        // plus the column. For example, page 2 gives 3, 4 and 5 for the three slots, and page 6
        // gives 9, 10 and 11.
        if (v == workItemView1) {
            if (page > 0 && page < 5) {
                listener.onWorkClick((page - 1) * 3);
            } else {
                listener.onWorkClick((page - 3) * 3);
            }
        } else if (v == workItemView2) {
            if (page > 0 && page < 5) {
                listener.onWorkClick((page - 1) * 3 + 1);
            } else {
                listener.onWorkClick((page - 3) * 3 + 1);
            }
        } else if (v == workItemView3) {
            if (page > 0 && page < 5) {
                listener.onWorkClick((page - 1) * 3 + 2);
            } else {
                listener.onWorkClick((page - 3) * 3 + 2);
            }
        }
    }

    /**
     * Reports the same positions as onSingleClick, then shows the hover overlay of the pressed slot.
     */
    @Override
    public void onDoubleClick(View v) {
        // Stays null if v is none of the three thumbnails, and then neither a listener call nor an
        // animation happens.
        View workHover = null;
        if (v == workItemView1) {
            workHover = workItemViewHover1;
            if (page > 0 && page < 5) {
                listener.onWorkLongClick((page - 1) * 3);
            } else {
                listener.onWorkLongClick((page - 3) * 3);
            }
        } else if (v == workItemView2) {
            workHover = workItemViewHover2;
            if (page > 0 && page < 5) {
                listener.onWorkLongClick((page - 1) * 3 + 1);
            } else {
                listener.onWorkLongClick((page - 3) * 3 + 1);
            }
        } else if (v == workItemView3) {
            workHover = workItemViewHover3;
            if (page > 0 && page < 5) {
                listener.onWorkLongClick((page - 1) * 3 + 2);
            } else {
                listener.onWorkLongClick((page - 3) * 3 + 2);
            }
        }
        if (workHover == null) {
            return;
        }
        // Animates the overlay view of the pressed slot, not the thumbnail itself.
        ClickEffectHelper.playLikeAnimation(getContext(), workHover);
    }

    /**
     * Receives the positions this row computes, with onWorkLongClick raised by a double tap.
     */
    public interface OnWorkClickListener{
        void onWorkClick(int position);
        void onWorkLongClick(int position);
    }
}
