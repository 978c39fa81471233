/*
 * Clickable tag chip that shows tagText and, when tapped anywhere, opens PrivateCollActivity with
 * that tag and the stored uid. onClick reads whatever the fields hold, so setTagText and setUid
 * belong in the same bind; unset, uid is 0 and tagText is null.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.PrivateCollActivity;

public class CollectionTagView extends LinearLayout implements View.OnClickListener {

    private TextView tagView;

    private String tagText;

    private int uid;

    public CollectionTagView(Context context) {
        super(context);
        initViews();
    }

    public CollectionTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CollectionTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CollectionTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument LinearLayout constructor exists from API 21, which is why this
        // constructor carries the TargetApi annotation.
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_collection_tag, this, true);
        tagView = (TextView) findViewById(R.id.tag_text);
        // The listener is on the whole view rather than on tagView, so the full chip is the touch
        // target.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        PrivateCollActivity.start(getContext(), tagText, uid);
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
        tagView.setText(tagText);
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
