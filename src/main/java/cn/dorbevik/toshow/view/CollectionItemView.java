/*
 * Binds one CollectionModel to an inflated tile and forwards taps to a
 * CollectionAdapter2.CollectionListener. The owner must call setModel, setPosition and
 * setItemClickListener before the tile can be tapped, because both click handlers read those
 * fields. A model whose isSelected() is true gets no cover and the new_collection label, and a
 * long press on it is refused.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.CollectionAdapter2;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.model.profile.CollectionModel;

/**
 * Grid tile of one collection: cover and name. A selected model is the "new collection" tile.
 * A tap reports onItemClick, a long press onItemAction with the tile's position.
 */
public class CollectionItemView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    private ImageView coverImage;
    private TextView nameView;

    private CollectionModel model;
    private int position;
    private CollectionAdapter2.CollectionListener itemClickListener;
    private ImageLoader imageLoader;

    public CollectionItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.item_collection, this, true);
        coverImage = (ImageView) findViewById(R.id.coll_cover);
        nameView = (TextView) findViewById(R.id.coll_name);
        // Each tile creates its ImageLoader once, here, and every later bind reuses it.
        imageLoader = new ImageLoader(context);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public void setModel(CollectionModel model) {
        this.model = model;
        if (model.isSelected()) {
            // The drawable is cleared so a cover from an earlier bind does not stay on the tile.
            coverImage.setImageDrawable(null);
            nameView.setText(R.string.new_collection);
        } else {
            imageLoader.loadImage(model.getCoverUrl(), coverImage);
            nameView.setText(model.getCollectionName());
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setItemClickListener(CollectionAdapter2.CollectionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        itemClickListener.onItemClick(model);
    }

    @Override
    public boolean onLongClick(View v) {
        // The "new collection" tile has nothing to act on.
        if (model.isSelected()) {
            // An unconsumed long press lets the framework treat the release as an ordinary tap, so
            // onClick still runs for this tile.
            return false;
        }
        // position is whatever setPosition last stored; returning true consumes the press, so
        // onClick does not also fire.
        itemClickListener.onItemAction(model, position);
        return true;
    }
}
