/*
 * Search result row for a topic that shows a cover image, the topic title, an author line built
 * from a string resource and the number of works in the topic. All of it is read from the WorkItem
 * passed to setModel.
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

public class SearchTopicItemView extends RelativeLayout {

    private ImageView coverImage;
    private TextView titleView;
    private TextView nicknameView;
    private TextView countView;

    private WorkItem model;
    private ImageLoader imageLoader;

    public SearchTopicItemView(Context context) {
        super(context);
        initViews();
    }

    public SearchTopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void bindData() {
        // A null PNG URL falls back to the bundled placeholder; an empty but non-null URL still
        // goes to the loader.
        if (model.getPngImageUrl() != null) {
            imageLoader.loadImage(model.getPngImageUrl(), coverImage);
        } else {
            coverImage.setImageResource(R.drawable.topic_placeholder);
        }
        titleView.setText(model.getTopicTitle());
        // collection_author is a format string, and the nickname fills its argument.
        nicknameView.setText(getContext().getString(R.string.collection_author, model.getNickname()));
        // Adding an empty string turns the count into text, so 12 becomes "12"; passing an int
        // straight to setText would be taken as a resource id.
        countView.setText(model.getTopicWorkCount() + "");
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_search_topic, this, true);
        coverImage = (ImageView) findViewById(R.id.rework_iv);
        titleView = (TextView) findViewById(R.id.title_tv);
        nicknameView = (TextView) findViewById(R.id.nickname_tv);
        countView = (TextView) findViewById(R.id.count);
        imageLoader = new ImageLoader(getContext());
    }

    public void setModel(WorkItem model) {
        this.model = model;
        bindData();
    }
}
