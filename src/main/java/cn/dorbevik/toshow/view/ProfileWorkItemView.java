/*
 * Shows one cell of a profile work grid. A local entry shows a fixed add image and opens painting
 * when tapped. Any other work loads its cover, and a tap toggles its selected flag and reports the
 * model to the adapter's listener. setModel must be called before the first tap, because onClick
 * reads model.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseProfileAdapter;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.PaintActivity;
import cn.dorbevik.toshow.model.profile.WorkDetail;

public class ProfileWorkItemView extends FrameLayout implements View.OnClickListener {

    /**
     * Each cell creates its own loader in initView.
     */
    private ImageLoader imageLoader;
    private ImageView workImageView;
    private WorkDetail model;
    private ImageView checkIcon;
    private BaseProfileAdapter.OnItemClickListener itemClickListener;

    public ProfileWorkItemView(Context context) {
        super(context);
        initView();
    }

    private void updateImage() {
        // A local model shows the add placeholder and no check mark, whatever its selected flag
        // is.
        if (model.isLocal()) {
            workImageView.setImageResource(R.drawable.profile_add_avatar);
            checkIcon.setVisibility(GONE);
        } else {
            imageLoader.loadImage(model.getCoverUrl(), workImageView);
            updateCheck();
        }
    }

    private void initView() {
        imageLoader = new ImageLoader(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.item_grid_work,this,true);
        workImageView = findViewById(R.id.work);
        workImageView.setOnClickListener(this);
        checkIcon = findViewById(R.id.check);
    }

    private void openPaint() {
        PaintActivity.start(getContext());
    }

    private void updateCheck() {
        // The check icon mirrors the model's selected flag, and it only changes when setModel
        // runs.
        if (model.isSelected()) {
            checkIcon.setVisibility(VISIBLE);
        } else {
            checkIcon.setVisibility(GONE);
        }
    }

    public ProfileWorkItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public void onClick(View view) {
        if (model.isLocal()) {
            openPaint();
        } else {
            // The flag is flipped on the model before the listener runs, so the listener sees the
            // new state. The check icon is only redrawn on the next setModel.
            model.setSelected(!model.isSelected());
            // setOnItemClickListener must have been called before a non-local cell is tapped.
            itemClickListener.onItemClick(model);
        }
    }

    public void setModel(WorkDetail model) {
        this.model = model;
        updateImage();
    }

    public void setOnItemClickListener(BaseProfileAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public ProfileWorkItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }




}
