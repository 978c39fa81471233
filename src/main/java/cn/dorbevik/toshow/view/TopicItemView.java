/*
 * Shows one topic as a row: cover thumbnail, title, author credit and work count, with an optional
 * arrow and a curved divider line. Every constructor inflates view_topicitem into this layout and
 * binds the child views through ButterKnife, so the bound fields exist before any setter runs.
 * Callers pass a Topic to setModel, which stores it for the click handlers and fills the views.
 * The other setters adjust padding, margins, text size, background and visibility. With the three
 * standard constructors, a tap opens TopicCollActivity for the stored topic, and a long press
 * hands the topic id to the registered TopicClickListener.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.TopicListAdapter.TopicClickListener;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.feed.Topic;

public class TopicItemView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    public TopicItemView(Context context) {
        super(context);
        initView();
    }

    public TopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds the row without registering click or long-click listeners, so onClick and onLongClick
     * are never reached, and hides the arrow at once.
     */
    public TopicItemView(Context context, boolean add) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_topicitem, this, true);
        ButterKnife.bind(this);
        imageLoader = new ImageLoader(getContext());
        hideArrow();
    }
    /**
     * Inflation must come before ButterKnife.bind, because the ids only exist under this view once
     * the layout is attached. The view then registers itself as both click and long-click
     * listener.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_topicitem, this, true);
        ButterKnife.bind(this);
        imageLoader = new ImageLoader(getContext());
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @BindView(R.id.img)
    ImageView cover;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.author)
    TextView author;
    @BindView(R.id.work_count)
    TextView workCount;
    @BindView(R.id.rectangle)
    ImageView rectangle;
    @BindView(R.id.right_arrow)
    ImageView right_arrow;
    @BindView(R.id.line)
    CurvedLine line;
    @BindView(R.id.icon)
    FrameLayout iconLayout;


    /**
     * Set by setModel and read by both click handlers. It stays null until setModel is called.
     */
    private Topic topic;
    private ImageLoader imageLoader;
    private TopicClickListener listener;

    public void setHorizontalPadding(int padding){
        setPadding(padding,0,padding,0);
    }

    public void hideArrow() {
        right_arrow.setVisibility(View.GONE);
    }

    public void hideLine(){
        line.setVisibility(View.GONE);
    }

    public void showLine(){
        line.setVisibility(View.VISIBLE);
    }

    public void setListener(TopicClickListener listener) {
        this.listener = listener;
    }

    /**
     * Topic must be non-null and have a user, because the author line reads getUser().getNickname()
     * directly.
     */
    public void setModel(Topic topic) {
        this.topic = topic;
        updateViews();
        author.setText(getContext().getString(R.string.collection_author, topic.getUser().getNickname()));
    }

    public void setLargeTextSize(){
        // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps the value from
        // being scaled a second time as sp.
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.large_size));
    }

    public void setContinueBackground(){
        rectangle.setImageResource(R.drawable.continue_bg_gray);
    }

    /**
     * Uses the value as both top and bottom margin of the icon frame. The cast requires the
     * frame's parent to be a RelativeLayout, or a ClassCastException is thrown.
     */
    public void setVerticalMargin(int width){
        ((RelativeLayout.LayoutParams)iconLayout.getLayoutParams()).setMargins(0,width,0,width);
    }

    private void updateViews() {

        // TextUtils.isEmpty is true for both null and "", so either one gives the placeholder.
        // INVISIBLE rather than GONE hides the rectangle overlay but keeps its space in the
        // layout.
        if (!TextUtils.isEmpty(topic.getThumbnailUrl())){
            imageLoader.loadImage(topic.getThumbnailUrl(), cover);
            rectangle.setVisibility(View.VISIBLE);
        } else {
            cover.setImageResource(R.drawable.topic_placeholder);
            rectangle.setVisibility(View.INVISIBLE);
        }

        name.setText(topic.getTopicTitle());
        // String.valueOf turns a count of 12 into "12". Passing a bare int to setText would
        // instead be read as a string resource id.
        workCount.setText(String.valueOf(topic.getTopicWorkCount()));

    }

    @Override
    public boolean onLongClick(View view) {
        if (listener != null) {
            listener.onItemClick(topic.getTopicId());
        }
        // Returning false leaves the long press unconsumed, so Android still performs the ordinary
        // click on release and onClick also runs.
        return false;
    }

    @Override
    public void onClick(View view) {
        // Before setModel there is no topic, so a tap does nothing.
        if (topic != null) {
            TopicCollActivity.start(getContext(), topic.getTopicId());
        }
    }

}
