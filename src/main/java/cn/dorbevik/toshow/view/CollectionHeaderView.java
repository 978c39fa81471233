/*
 * Header for a collection page that inflates a banner, an icon, two text lines and a hot/new tab
 * pair, then fills them from a NotificationItem. setModel must come before loadBanner, loadIcon or
 * any click that reads the item, because those all dereference the stored collection. Tab state
 * lives in selectedTab: clicking a tab moves the underline drawable and tells TabSelectedListener
 * only when the tab actually changes. Icon and banner clicks open the source work or a web page.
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
import cn.dorbevik.toshow.api.notice.NotificationItem;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.WebViewActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.prefs.UserPreferences;

import java.util.ArrayList;

public class CollectionHeaderView extends LinearLayout implements View.OnClickListener {

    private LinearLayout bannerLayout;
    private ImageView bannerImage;
    private ImageView iconImage;
    private TextView hotTopicView;
    private TextView newTopicView;
    private TextView textView;
    private TextView nameView;
    private TextView descriptionView;

    private NotificationItem collection;
    /**
     * 0 is the hot tab and 1 the new tab; starting at 0 means the first hot click redraws the
     * underline but does not fire the listener.
     */
    private int selectedTab = 0;
    private TabSelectedListener listener;

    /**
     * Receives 0 or 1 when the selected tab changes, and 2 when the change-cover control is
     * tapped.
     */
    public interface TabSelectedListener {
        void onTabSelected(int tab);
    }

    public void setListener(TabSelectedListener listener) {
        this.listener = listener;
    }

    /** uid is the collection's owner, who alone is shown the "Change cover" control (tab 2). */
    public CollectionHeaderView(Context context, int uid) {
        super(context);
        initViews();
        // Compares against the logged-in uid stored in preferences; for any other uid the control
        // keeps whatever visibility the layout gives it.
        if (uid == UserPreferences.getUid(context)) {
            findViewById(R.id.change_cover).setVisibility(View.VISIBLE);
        }
    }

    public CollectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CollectionHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void fillTexts() {
        nameView.setText(collection.getDescriptionUp());
        descriptionView.setText(collection.getDescriptionDown());
    }

    private void initViews() {
        // attachToRoot is true, so the layout becomes this view's own children and the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_collhead_noavatar, this, true);

        bannerLayout = (LinearLayout) findViewById(R.id.banner);
        bannerImage = (ImageView) findViewById(R.id.banner_image);
        iconImage = (ImageView) findViewById(R.id.coll_icon);

        nameView = (TextView) findViewById(R.id.name);
        descriptionView = (TextView) findViewById(R.id.description);

        textView = (TextView) findViewById(R.id.text);

        hotTopicView = (TextView) findViewById(R.id.hottopic);
        hotTopicView.setOnClickListener(this);
        newTopicView = (TextView) findViewById(R.id.newtopic);
        newTopicView.setOnClickListener(this);
        // The change-cover control gets a click listener in every constructor, but only the uid
        // constructor makes it visible.
        findViewById(R.id.change_cover).setOnClickListener(this);
    }

    public void hideBanner() {
        bannerLayout.setVisibility(View.GONE);
    }

    public void hideText() {
        textView.setVisibility(View.GONE);
    }

    public void loadBanner() {
        // The banner is shown when the item's text is non-empty, with the image taken from
        // getBannerUrl; the banner's click listener is set only here, so tapping it does nothing
        // before loadBanner runs.
        if (!TextUtils.isEmpty(collection.getText())) {
            new ImageLoader(getContext()).loadImage(collection.getBannerUrl(), bannerImage);
            bannerLayout.setOnClickListener(this);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    public void loadIcon() {
        // Makes the icon visible and clickable; the click opens the work whose id is stored in the
        // item's extra.
        iconImage.setVisibility(View.VISIBLE);
        new ImageLoader(getContext()).loadImage(collection.getExtra().getImageUrl(), iconImage);
        iconImage.setOnClickListener(this);
    }

    public void setModel(NotificationItem model) {
        this.collection = model;
        fillTexts();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hottopic:
                // The listener fires only on a real change, but the underlines are redrawn on
                // every click so the two tabs never both show one.
                if (selectedTab != 0) {
                    selectedTab = 0;
                    listener.onTabSelected(selectedTab);
                }

                newTopicView.setCompoundDrawables(null, null, null, null);
                Drawable nav_up = getResources().getDrawable(R.drawable.hot_underline);
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // here to its minimum width and height first.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                hotTopicView.setCompoundDrawables(null, null, null, nav_up);

                break;
            case R.id.newtopic:
                if (selectedTab != 1) {
                    selectedTab = 1;
                    listener.onTabSelected(selectedTab);
                }

                hotTopicView.setCompoundDrawables(null, null, null, null);
                Drawable nav_down = getResources().getDrawable(R.drawable.hot_underline);
                nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                newTopicView.setCompoundDrawables(null, null, null, nav_down);

                break;
            case R.id.change_cover:
                listener.onTabSelected(2);
                break;
            case R.id.coll_icon:
                // WorkDetailActivity.start takes a list of work ids and a start index; a
                // one-element list at index 0 opens just the source work.
                ArrayList<Integer> workIds = new ArrayList<>(1);
                workIds.add(collection.getExtra().getFromWorkId());
                WorkDetailActivity.start(getContext(), workIds, 0);
                break;
            case R.id.banner:
                String url = collection.getUrl();
                // A null or empty URL makes the banner click a no-op.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("webUrl", url);
                getContext().startActivity(intent);
                break;
        }
    }
}
