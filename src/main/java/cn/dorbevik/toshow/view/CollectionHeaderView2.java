/*
 * Builds the header of a topic list from a TopicInfo. setModel stores the model and fills the
 * name, description and optional subtitle texts. The caller then runs loadBanner and loadIcon to
 * show the banner image and the work thumbnail. Taps route through one onClick: the banner opens a
 * web page, the icon opens work detail, and the two tab labels switch between tab 0 and tab 1,
 * telling a TabListener and moving an underline drawable. Everything except loadBanner reads the
 * model without a null check, so setModel must come first.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.feed.TopicInfo;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.WebViewActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;

import java.util.ArrayList;

/**
 * item:collectionView2的头部
 */
public class CollectionHeaderView2 extends LinearLayout implements View.OnClickListener {

    /**
     * Hidden by loadBanner when the topic has no banner URL; it gets a click listener only when a
     * URL exists.
     */
    private LinearLayout bannerLayout;
    private ImageView bannerImage;
    private ImageView iconImage;
    private ImageView rectangleImage;
    private TextView nameText;
    private TextView subtitleText;
    private TextView descText;
    private TextView hotTopicText;
    private TextView newTopicText;

    /**
     * Null until setModel; loadBanner is the only reader that checks for null.
     */
    private TopicInfo model;

    private TabListener tabListener;
    /**
     * 0 is the hot tab and 1 the new tab. It starts at 0, so tapping the hot tab first only
     * restyles the labels and does not notify the listener.
     */
    private int selectedTab = 0;

    public CollectionHeaderView2(Context context) {
        super(context);
        initViews();
    }

    public CollectionHeaderView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CollectionHeaderView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public interface TabListener {
        void onTabSelected(int selected);
    }

    public void setListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Only the texts are bound here; the banner and icon images wait for separate loadBanner and
     * loadIcon calls.
     */
    public void setModel(TopicInfo topicModel) {
        this.model = topicModel;
        bindData();
    }

    private void bindData() {
        nameText.setText(model.getDescriptionUp());
        descText.setText(model.getDescriptionDown());
        // isEmpty is called directly on getText(), so the model must return a non-null text here;
        // an empty string hides the subtitle instead of showing a blank line.
        if (model.getText().isEmpty()) {
            subtitleText.setVisibility(GONE);
        } else {
            subtitleText.setText(model.getText());
            subtitleText.setVisibility(VISIBLE);
        }
    }

    private void initViews() {
        // Attaching to this view makes the layout's views its children, so the findViewById calls
        // below search this view's own tree.
        LayoutInflater.from(getContext()).inflate(R.layout.item_collhead_noavatar, this, true);

        bannerLayout = (LinearLayout) findViewById(R.id.banner);
        bannerImage = (ImageView) findViewById(R.id.banner_image);
        iconImage = (ImageView) findViewById(R.id.coll_icon);     // 变形作品
        rectangleImage = (ImageView) findViewById(R.id.coll_rectangle);     // 矩形add
        nameText = (TextView) findViewById(R.id.name);
        subtitleText = (TextView) findViewById(R.id.text);
        descText = (TextView) findViewById(R.id.description);

        hotTopicText = (TextView) findViewById(R.id.hottopic);
        hotTopicText.setOnClickListener(this);
        newTopicText = (TextView) findViewById(R.id.newtopic);
        newTopicText.setOnClickListener(this);

    }

    /**
     * 加载广告
     */
    public void loadBanner() {
        // Without a model the banner keeps whatever visibility the layout gave it.
        if (model != null) {
            if (!TextUtils.isEmpty(model.getTopicBannerUrl())) {
                bannerLayout.setVisibility(VISIBLE);
                ImageLoader imageLoader = new ImageLoader(getContext());
                imageLoader.loadImage(model.getTopicBannerUrl(), bannerImage);
                // The listener is added only on this branch, so a hidden banner never reacts to
                // taps.
                bannerLayout.setOnClickListener(this);
            } else {
                bannerLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * 加载变形作品
     */
    public void loadIcon() {
        // The icon is always shown; the rectangle overlay appears only when a thumbnail URL
        // exists. A null URL falls back to the placeholder drawable.
        iconImage.setVisibility(VISIBLE);
        ImageLoader imageLoader = new ImageLoader(getContext());
        // Only null is checked, so an empty URL string still goes to the image loader rather than
        // the placeholder.
        if (model.getThumbnailUrl() != null) {
            imageLoader.loadImage(model.getThumbnailUrl(), iconImage);
            rectangleImage.setVisibility(VISIBLE);
        } else {
            iconImage.setImageResource(R.drawable.topic_placeholder);
        }

        iconImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banner:
                // The banner opens the topic's getUrl() page, not the banner image URL; an empty
                // or null URL makes the tap do nothing.
                String url = model.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("webUrl", url);
                    getContext().startActivity(intent);
                }

                break;
            case R.id.coll_icon:    // 变形作品
                // A work id of 0 or below means there is no work to open; otherwise the detail
                // screen gets a one-item list, opened at index 0.
                if (model.getWorkId() > 0) {
                    ArrayList<Integer> ids = new ArrayList<>(1);
                    ids.add(model.getWorkId());
                    WorkDetailActivity.start(getContext(), ids, 0);
                }
                break;

            case R.id.hottopic:
                // The listener hears only real changes, but the underline is redrawn on every tap.
                // setListener must have been called before the first switch, since tabListener is
                // used without a null check.
                if (selectedTab != 0) {
                    selectedTab = 0;
                    tabListener.onTabSelected(selectedTab);
                }
                //还原newlunn样式
                newTopicText.setCompoundDrawables(null, null, null, null);
                Drawable drawable = getResources().getDrawable(R.drawable.hot_underline);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size first; the drawable sits in the bottom slot as an underline.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                hotTopicText.setCompoundDrawables(null, null, null, drawable);
                break;
            case R.id.newtopic:
                if (selectedTab != 1) {
                    selectedTab = 1;
                    tabListener.onTabSelected(selectedTab);
                }
                //还原hotlunn样式
                hotTopicText.setCompoundDrawables(null, null, null, null);
                Drawable newdrawable = getResources().getDrawable(R.drawable.hot_underline);
                newdrawable.setBounds(0, 0, newdrawable.getMinimumWidth(), newdrawable.getMinimumHeight());
                // Mirrors the hot-tab branch: the other label's drawables are cleared and the
                // underline moves under this label.
                newTopicText.setCompoundDrawables(null, null, null, newdrawable);
                break;
        }
    }
}
