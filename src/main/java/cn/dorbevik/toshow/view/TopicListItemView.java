/*
 * Shows a topic as a header row plus a strip of up to three work thumbnails. setModel stores the
 * topic and passes it to the nested TopicItemView, which is styled with a larger title and no
 * divider line. It then fills the strip from the topic's works. Tapping the strip opens
 * TopicCollActivity for the stored topic, while the nested row keeps its own click handling.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.image.ImageLoader2;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.feed.Topic;
import cn.dorbevik.toshow.feed.TopicWork;

import java.util.List;

public class TopicListItemView extends LinearLayout {

    public TopicListItemView(Context context) {
        super(context);
        initView();
    }

    public TopicListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopicListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Passing this as root attaches the inflated layout to this view. Binding has to follow
        // inflation so that the ids can be found.
        LayoutInflater.from(getContext()).inflate(R.layout.item_topiclist, this);
        imageLoader = new ImageLoader(getContext());
        ButterKnife.bind(this);
    }

    @BindView(R.id.topicitem) TopicItemView topicItemView;
    @BindView(R.id.works_layout) LinearLayout workLayout;
    @BindView(R.id.item1) SquaredImageView workItemView1;
    @BindView(R.id.item2) SquaredImageView workItemView2;
    @BindView(R.id.item3) SquaredImageView workItemView3;

    private ImageLoader2 imageLoader;

    private Topic topic;

    /**
     * The topic must meet TopicItemView.setModel's needs, so it must have a user. workClick later
     * reads its id.
     */
    public void setModel(Topic topic){
        this.topic = topic;
        bindTopic();
    }

    private void bindTopic(){
        topicItemView.setModel(topic);
        topicItemView.setLargeTextSize();
        topicItemView.hideLine();
        showWorks(topic.getWorks());
    }

    @OnClick(R.id.works_layout)
    void workClick(){
        // Requires setModel to have run first, because topic is read here without a null check.
        TopicCollActivity.start(getContext(),topic.getTopicId());
    }

    private void showWorks(List<TopicWork> works){
        // A null or empty list hides the whole works row.
        if (works == null || works.isEmpty()) {
            workLayout.setVisibility(GONE);
            return;
        }
        // Each step hides the slots after it, so a reused view drops thumbnails left from an
        // earlier topic. With two works, the first block shows slot 1 and hides slots 2 and 3, the
        // second block shows slot 2, and the third block is skipped. Works past the third are
        // never shown.
        if (works.size() > 0) {
            workLayout.setVisibility(VISIBLE);
            workItemView1.setVisibility(VISIBLE);
            workItemView2.setVisibility(GONE);
            workItemView3.setVisibility(GONE);
            imageLoader.loadImage(works.get(0).getThumbnailUrl(),workItemView1);
        }
        if (works.size() > 1) {
            workItemView2.setVisibility(VISIBLE);
            workItemView3.setVisibility(GONE);
            imageLoader.loadImage(works.get(1).getThumbnailUrl(),workItemView2);
        }
        if (works.size() > 2) {
            workItemView3.setVisibility(VISIBLE);
            imageLoader.loadImage(works.get(2).getThumbnailUrl(),workItemView3);
        }

    }
}
