/*
 * Shows one work in search results: its image, its description and its creator's nickname.
 * setModel binds all three at once, using an image loader made during construction.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.workgroup.WorkItem;
import cn.dorbevik.toshow.image.ImageLoader;

public class SearchWorkItemView extends RelativeLayout {

    private ImageLoader imageLoader;
    private ImageView workImage;
    private TextView descText;
    private TextView nicknameText;

    private WorkItem model;

    public SearchWorkItemView(Context context) {
        super(context);
        initViews();
    }

    public SearchWorkItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setModel(WorkItem model) {
        this.model = model;
        bindData();
    }

    private void bindData() {
        imageLoader.loadImage(model.getPngImageUrl(), workImage);
        descText.setText(model.getWorkDescription());
        // getCreator() must be non-null, since its nickname is read directly.
        nicknameText.setText(model.getCreator().getNickname());

    }

    private void initViews() {
        // Attaching to this view makes the layout its children, so findViewById below finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_search_work, this, true);
        workImage = (ImageView) findViewById(R.id.work_iv);
        descText = (TextView) findViewById(R.id.desc_tv);
        nicknameText = (TextView) findViewById(R.id.nickname_tv);

        imageLoader = new ImageLoader(getContext());
    }
}
