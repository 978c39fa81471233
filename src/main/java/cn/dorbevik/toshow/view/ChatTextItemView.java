/*
 * Chat row for a plain text message. viewType chooses the left or right layout. bindModel fills in
 * the head icon, the text and the relative time. A tap on the icon opens the sender's profile.
 * setCounts hides the time when the gap to the previous message is small.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ChatAdapter;
import cn.dorbevik.toshow.util.TimeUtils;

public class ChatTextItemView extends BaseProfileItemView {
    @BindView(R.id.content_tv)
    TextView content;
    @BindView(R.id.icon_iv)
    ImageView head_pic;
    @BindView(R.id.time_tv)
    TextView time;

    public ChatTextItemView(Context context, int viewType) {
        super(context);
        inflateLayout(viewType);
    }

    private void inflateLayout(int viewType) {
        // Only the two text types inflate a layout; any other viewType inflates nothing before the
        // bind.
        if (viewType == ChatAdapter.TYPE_TEXT_OTHER)
            LayoutInflater.from(getContext()).inflate(R.layout.item_chattext_left, this);
        else if(viewType == ChatAdapter.TYPE_TEXT_SELF)
            LayoutInflater.from(getContext()).inflate(R.layout.item_chattext_right, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.icon_iv)
    void Click() {
        openProfile();
    }

    @Override
    public void setupViews() {
        time.setVisibility(VISIBLE);
    }

    @Override
    protected void bindModel() {
        // Unlike the other chat rows, headIcon is passed without a null check.
        imageLoader.loadImage(headIcon, head_pic);
        content.setText(model.getContent());
        time.setText(TimeUtils.getRelativeTime(model.getTimestamp()));
    }

    @Override
    public void setCounts(long preTime, long timeStamp) {
        // The label is visible only for gaps over 300: for example, 500 and 700 differ by 200, so
        // the label is hidden.
        if (Math.abs(preTime - timeStamp) > 5 * 60) time.setVisibility(VISIBLE);
        else time.setVisibility(GONE);
    }
}
