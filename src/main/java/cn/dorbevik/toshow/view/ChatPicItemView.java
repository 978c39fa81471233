/*
 * Chat row that shows an image message, on the left or right by viewType. It loads either a local
 * image or a remote one, plus the sender's head icon. A tap on the image opens a zoom screen, and
 * a tap on the icon opens the sender's profile. setCounts hides the time label when the message is
 * close in time to the previous one.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ChatAdapter;
import cn.dorbevik.toshow.mainui.ZoomActivity;
import cn.dorbevik.toshow.util.TimeUtils;

public class ChatPicItemView extends BaseProfileItemView {

    @BindView(R.id.pic_iv)
    ImageView pic;
    @BindView(R.id.time_tv)
    TextView time;
    @BindView(R.id.icon_iv)
    ImageView head_pic;

    public ChatPicItemView(Context context, int viewType) {
        super(context);
        inflateLayout(viewType);
    }

    private void inflateLayout(int viewType) {
        // Only the two picture types inflate a layout; any other value inflates nothing before the
        // bind.
        if (viewType == ChatAdapter.TYPE_PIC_OTHER)
            LayoutInflater.from(getContext()).inflate(R.layout.item_chatpic_left, this);
        else if (viewType == ChatAdapter.TYPE_PIC_SELF)
            LayoutInflater.from(getContext()).inflate(R.layout.item_chatpic_right, this);
        ButterKnife.bind(this);
    }

    @Override
    public void setupViews() {
        time.setVisibility(VISIBLE);
    }

    @OnClick(R.id.pic_iv)
    void pic_Click() {
        // Passes the stored content unchanged, including any "uri" prefix.
        ZoomActivity.start(getContext(), model.getContent());
    }

    @OnClick(R.id.icon_iv)
    void user_Click() {
        openProfile();
    }

    @Override
    protected void bindModel() {
        if (headIcon != null) imageLoader.loadImage(headIcon, head_pic);
        // content prefixed with "uri" points to a local image, otherwise it is a remote url
        if (model.getContent().startsWith("uri"))
            imageLoader.loadImage(Uri.parse(model.getContent().substring(3)), pic);
        else imageLoader.loadImage(model.getContent() + "@180w_1wh.jpeg", pic);
        time.setText(TimeUtils.getRelativeTime(model.getTimestamp()));
    }

    @Override
    public void setCounts(long preTime, long timeStamp) {
        // The time label is shown only for gaps over 300: for example, 2000 and 1600 differ by
        // 400, so the label shows.
        if (Math.abs(preTime - timeStamp) > 5 * 60) time.setVisibility(VISIBLE);
        else time.setVisibility(GONE);
    }
}
