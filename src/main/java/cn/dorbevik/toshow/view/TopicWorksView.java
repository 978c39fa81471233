/*
 * Shows up to four work thumbnails from a list of WorkBrief items in a single row. The three
 * standard constructors inflate view_topic_works into this view, bind the child views and create
 * the image loader. setModel stores the list and fills the row, and a null or empty list hides the
 * whole row.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.network.entity.WorkBrief;

import java.util.List;

public class TopicWorksView extends LinearLayout {

    public TopicWorksView(Context context) {
        super(context);
        initView();
    }

    public TopicWorksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopicWorksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopicWorksView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_topic_works, this, true);
        ButterKnife.bind(this);
        imageLoader = new ImageLoader(getContext());
    }

    @BindView(R.id.work0) SquaredImageView work0;
    @BindView(R.id.work1) SquaredImageView work1;
    @BindView(R.id.work2) SquaredImageView work2;
    @BindView(R.id.work3) SquaredImageView work3;
    @BindView(R.id.works) LinearLayout works;

    private ImageLoader imageLoader;

    private List<WorkBrief> items;

    public void setModel(List<WorkBrief> items){
        this.items = items;
        bindWorks();
    }

    /**
     * Images load in order and stop at the first exception. With two items, work0 and work1 load,
     * then get(2) throws, so work2 and work3 keep whatever image they already held. No slot's
     * visibility changes, and items past the fourth are ignored.
     */
    private void bindWorks(){
        if (items != null) {
            // size() is never negative, so this branch covers only the empty list.
            if (items.size() <= 0) {
                works.setVisibility(GONE);
            } else {
                works.setVisibility(VISIBLE);
                try {
                    imageLoader.loadImage(items.get(0).getThumbnailUrl(),work0);
                    imageLoader.loadImage(items.get(1).getThumbnailUrl(),work1);
                    imageLoader.loadImage(items.get(2).getThumbnailUrl(),work2);
                    imageLoader.loadImage(items.get(3).getThumbnailUrl(),work3);
                }catch (NullPointerException | IndexOutOfBoundsException e){
                    // a missing work leaves the remaining images unset
                }
            }
        } else {
            works.setVisibility(GONE);
        }
    }
}
