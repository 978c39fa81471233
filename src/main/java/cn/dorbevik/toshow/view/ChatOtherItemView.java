/*
 * Chat list row for shared-card messages: a user card, a topic or a work. viewType picks a left or
 * right row layout and a content layout placed in the row's FrameLayout. bindModel parses the
 * message content as JSON into a Topic and fills the views from it. Clicks on the content open the
 * matching screen by type. setCounts decides whether the time label shows, based on the gap to the
 * previous message.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ChatAdapter;
import cn.dorbevik.toshow.notify.Topic;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.mainui.ZoomActivity;
import cn.dorbevik.toshow.util.TimeUtils;

import java.util.ArrayList;

public class ChatOtherItemView extends BaseProfileItemView {
    /**
     * Set only by a successful parse in bindModel, so pic_Click checks it for null before reading
     * ids.
     */
    private Topic message;
    private int viewType;
    /**
     * bgView is found only for topic content layouts and stays null for the other types, hence the
     * null checks in bindModel.
     */
    ImageView picView, bgView;
    @BindView(R.id.time_tv)
    TextView time;
    @BindView(R.id.icon_iv)
    ImageView head_pic;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.remarks)
    TextView remarks;
    @BindView(R.id.layout)
    FrameLayout layout;

    public ChatOtherItemView(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
        inflateAndBind();
    }

    private void inflateAndBind() {
        // Parity picks the side: for example, viewType 4 inflates the left layout and viewType 5
        // the right one.
        if (viewType % 2 == 0) LayoutInflater.from(getContext()).inflate(R.layout.item_chatother_left, this);
        else LayoutInflater.from(getContext()).inflate(R.layout.item_chatother_right, this);
        // Binding must follow inflation so the annotated ids exist, and addContentView relies on
        // the bound layout field.
        ButterKnife.bind(this);
        addContentView();
    }

    private void addContentView() {
        View view;
        if (viewType == ChatAdapter.TYPE_WORK_OTHER ||
                viewType == ChatAdapter.TYPE_WORK_SELF) {
            // Inflated with no parent and then added to layout, so the XML root's layout_
            // attributes are not applied.
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_chatwork, null);
        } else if (viewType == ChatAdapter.TYPE_TOPIC_OTHER ||
                viewType == ChatAdapter.TYPE_TOPIC_SELF) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_chattopic, null);
            bgView = (ImageView) view.findViewById(R.id.bg);
        } else view = LayoutInflater.from(getContext()).inflate(R.layout.view_chatuser, null);
        layout.addView(view);
        // Each content layout is looked up for the same pic id, so all three must contain it.
        picView = (ImageView) view.findViewById(R.id.pic);
    }

    @Override
    protected void bindModel() {
        // headIcon, imageLoader and model are inherited from BaseProfileItemView.
        if (headIcon != null) imageLoader.loadImage(headIcon, head_pic);
        time.setText(TimeUtils.getRelativeTime(model.getTimestamp()));
        try {
            // Any exception from parsing or from the getters below, such as a null user, is caught
            // and logged, and the views keep whatever they showed before.
            message = new com.google.gson.Gson().fromJson(model.getContent(), Topic.class);
            if (viewType == ChatAdapter.TYPE_USER_OTHER || viewType == ChatAdapter.TYPE_USER_SELF) {
                imageLoader.loadImage(message.getHeadPicUrl(), picView);
                remarks.setText(message.getProfileDescription());
            } else {
                remarks.setText(message.getUser().getNickname());
                // Without a png the placeholder is shown and the background is hidden, so a
                // recycled row does not keep the previous image state.
                if (message.hasPngUrl()) {
                    imageLoader.loadImage(message.getPngUrl(), picView);
                    if (bgView != null) bgView.setVisibility(VISIBLE);
                } else {
                    picView.setImageResource(R.drawable.topic_placeholder);
                    if (bgView != null) bgView.setVisibility(INVISIBLE);
                }
            }
            bindTitleAndName(message);
        } catch (Exception e) {
            Log.i("Toshow", e.getMessage());
        }
    }

    @Override
    public void setupViews() {
        time.setVisibility(VISIBLE);
    }

    @OnClick(R.id.content)
    void pic_Click() {
        switch (viewType) {
            case ChatAdapter.TYPE_USER_OTHER:
            case ChatAdapter.TYPE_USER_SELF:
                // A zero id is treated as not set, and no screen opens.
                if (message != null && message.getUserId() != 0) {
                    Intent intent = new Intent(getContext(), ProfileActivity.class);
                    intent.putExtra("profile_user_id", message.getUserId());
                    getContext().startActivity(intent);
                }
                break;
            case ChatAdapter.TYPE_TOPIC_OTHER:
            case ChatAdapter.TYPE_TOPIC_SELF:
                if (message != null && message.getTopicId() != 0) {
                    TopicCollActivity.start(getContext(), message.getTopicId());
                }
                break;
            case ChatAdapter.TYPE_WORK_OTHER:
            case ChatAdapter.TYPE_WORK_SELF:
                if (message != null && message.getWorkId() != 0) {
                    ArrayList<Integer> ids = new ArrayList<>(1);
                    ids.add(message.getWorkId());
                    // The work detail screen gets a one-element id list and starts at index 0.
                    WorkDetailActivity.start(getContext(), ids, 0);
                }
                break;
            case ChatAdapter.TYPE_PIC_OTHER:
            case ChatAdapter.TYPE_PIC_SELF:
                // Picture types pass the raw content string, not the parsed message.
                ZoomActivity.start(getContext(), model.getContent());
                break;
        }
    }

    @OnClick(R.id.icon_iv)
    void user_Click() {
        openProfile();
    }

    private void bindTitleAndName(Topic message) {
        // Types not listed leave title and name as they were.
        switch (viewType) {
            case ChatAdapter.TYPE_USER_OTHER:
            case ChatAdapter.TYPE_USER_SELF:
                title.setText(R.string.person_businesscard);
                name.setText(message.getNickname());
                break;
            case ChatAdapter.TYPE_TOPIC_OTHER:
            case ChatAdapter.TYPE_TOPIC_SELF:
                title.setText(R.string.topic);
                name.setText(message.getTopicTitle());
                break;
            case ChatAdapter.TYPE_WORK_OTHER:
            case ChatAdapter.TYPE_WORK_SELF:
                title.setText(R.string.work);
                name.setText(message.getWorkDescription());
                break;
        }
    }

    @Override
    public void setCounts(long preTime, long timeStamp) {
        // The time label shows only when the two timestamps differ by more than 300: for example,
        // 1000 and 1250 differ by 250, so the label is hidden.
        if (Math.abs(preTime - timeStamp) > 5 * 60) time.setVisibility(VISIBLE);
        else time.setVisibility(GONE);
    }
}
