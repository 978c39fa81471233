/*
 * Search result row for a collection: setModel stores a WorkItem, and bindData loads its cover
 * image and sets the collection name and the author's nickname. Nothing in the row registers a
 * click listener, so any click handling belongs to the container.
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

public class SearchCollectionItemView extends RelativeLayout {

    private ImageView coverImage;
    private TextView nameView;
    private TextView nicknameView;

    private WorkItem model;
    private ImageLoader imageLoader;

    public SearchCollectionItemView(Context context) {
        super(context);
        initViews();
    }

    public SearchCollectionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void bindData() {
        // Cover, name and nickname are all overwritten on each bind, so a row bound again shows no
        // data from its previous item.
        imageLoader.loadImage(model.getCollectionCoverUrl(), coverImage);
        nameView.setText(model.getCollectionName());
        nicknameView.setText(model.getNickname());
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_search_coll, this, true);
        coverImage = (ImageView) findViewById(R.id.coll_iv);
        nameView = (TextView) findViewById(R.id.collname_tv);
        nicknameView = (TextView) findViewById(R.id.nickname_tv);
        // Created once per view and reused for every later bind.
        imageLoader = new ImageLoader(getContext());
    }

    public void setModel(WorkItem model) {
        this.model = model;
        bindData();
    }
}
