/*
 * One chat row showing a bundled emoji: the constructor inflates a left- or right-aligned layout
 * by message type and binds its views. bindModel fills the avatar, emoji and time from the
 * inherited model and image loader. The emoji comes from the last two characters of the message
 * content, which pick one of 24 drawables. setCounts shows the time only when its arguments differ
 * by more than 300.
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
import cn.dorbevik.toshow.util.TimeUtils;

public class ChatEmjoyItemView extends BaseProfileItemView {
    @BindView(R.id.icon_iv)
    ImageView head_pic;
    @BindView(R.id.time_tv)
    TextView time;
    @BindView(R.id.pic_iv)
    ImageView emjoy;
    public ChatEmjoyItemView(Context context, int type) {
        super(context);
        // type must be TYPE_EMOJI_OTHER or TYPE_EMOJI_SELF; for any other value nothing is
        // inflated and binding finds no views.
        setLayoutType(type);
    }

    // type 2: emoji on the left, type 3: emoji on the right
    private void setLayoutType(int type) {
        if(type == ChatAdapter.TYPE_EMOJI_OTHER) {
            LayoutInflater.from(getContext()).inflate(R.layout.item_chatemjoy_left, this);
        } else if(type == ChatAdapter.TYPE_EMOJI_SELF) {
            LayoutInflater.from(getContext()).inflate(R.layout.item_chatemjoy_right, this);
        }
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
        // With no head icon the avatar image is left unchanged.
        if (headIcon != null) {
            imageLoader.loadImage(headIcon, head_pic);

        }
        String emoticonUri = getEmoticonUri(model.getContent());
        if (emoticonUri != null) {
            imageLoader.loadImage(Uri.parse(emoticonUri), emjoy);
        } else {
            // Clears the image, so an emoji from an earlier bind never stays visible.
            emjoy.setImageDrawable(null);
        }
        time.setText(TimeUtils.getRelativeTime(model.getTimestamp()));
    }

    @Override
    public void setCounts(long size, long len) {
        // Example: 1000 and 600 differ by 400, so the time shows; 1000 and 800 differ by 200, so
        // it hides. Math.abs makes the order of the two arguments irrelevant.
        if (Math.abs(size - len) > 300) {
            time.setVisibility(VISIBLE);
        } else {
            time.setVisibility(GONE);
        }
    }

    /**
     * Only the final two characters count: "msg07" gives 7 and the URI for toshow_emoji_07, while
     * "7", "x9", "-1" and "25" give null because they are too short, unparsable, below 1 or past
     * the 24 entries.
     */
    private String getEmoticonUri(String indexStr) {
        if (indexStr == null || indexStr.length() < 2) {
            return null;
        }
        int index;
        try {
            index = Integer.valueOf(indexStr.substring(indexStr.length() - 2));
        } catch (NumberFormatException e) {
            return null;
        }

        int[] emotions = new int[]{
                R.drawable.toshow_emoji_01,
                R.drawable.toshow_emoji_02,
                R.drawable.toshow_emoji_03,
                R.drawable.toshow_emoji_04,
                R.drawable.toshow_emoji_05,
                R.drawable.toshow_emoji_06,
                R.drawable.toshow_emoji_07,
                R.drawable.toshow_emoji_08,
                R.drawable.toshow_emoji_09,
                R.drawable.toshow_emoji_10,
                R.drawable.toshow_emoji_11,
                R.drawable.toshow_emoji_12,
                R.drawable.toshow_emoji_13,
                R.drawable.toshow_emoji_14,
                R.drawable.toshow_emoji_15,
                R.drawable.toshow_emoji_16,
                R.drawable.toshow_emoji_17,
                R.drawable.toshow_emoji_18,
                R.drawable.toshow_emoji_19,
                R.drawable.toshow_emoji_20,
                R.drawable.toshow_emoji_21,
                R.drawable.toshow_emoji_22,
                R.drawable.toshow_emoji_23,
                R.drawable.toshow_emoji_24,
        };
        if (index < 1 || index > emotions.length) {
            return null;
        }
        int emoji = emotions[index - 1];
        return "android.resource://" + getContext().getPackageName() + "/" + emoji;
    }


}
