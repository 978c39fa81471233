/*
 * Shows a full-width, auto-scrolling banner pager and opens the matching screen when a banner is
 * tapped. setModels hands the list to the inner adapter, which creates one ImageView per banner up
 * front. instantiateItem loads each page's image into that view and attaches it to the pager, and
 * destroyItem detaches it. A tap is logged to Umeng analytics with the banner id and then
 * dispatched on the banner's type to a private collection, a topic collection or a web page.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.banner.Banner;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.PrivateCollActivity;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.mainui.WebViewActivity;
import cn.dorbevik.toshow.util.DeviceInfo;
import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicBannerView extends LinearLayout {

    /**
     * These are the values of Banner.getType() that onBannerClick dispatches on. Any other type is
     * logged but opens nothing.
     */
    public static final int TYPE_PRIVATE_COLLECTION = 1;
    public static final int TYPE_TOPIC = 2;
    public static final int TYPE_WEB = 3;

    private AutoScrollViewPager bannerPager;
    private BannerPagerAdapter bannerAdapter;


    public TopicBannerView(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_topicpage_header,this,true);
        bannerPager = findViewById(R.id.view_pager);
        int[] size = DeviceInfo.getScreenSize(getContext());
        // the banner spans the screen width at a 2:1 ratio
        LayoutParams params = new LayoutParams(size[0],size[0] / 2);
        // On a 1080 px wide screen, for example, the pager is 1080 by 540.
        bannerPager.setLayoutParams(params);
        bannerAdapter = new BannerPagerAdapter();
        bannerPager.setAdapter(bannerAdapter);
        // Pages advance every 4000 ms, and scrolling starts at once, before any banners are set.
        bannerPager.setInterval(4000);
        bannerPager.startAutoScroll();
    }


    public AutoScrollViewPager getViewPage() {
        return bannerPager;
    }

    /**
     * A null list is ignored, and the current banners stay.
     */
    public void setModels(List<Banner> banners) {
        bannerAdapter.setBanners(banners);
    }


    public TopicBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopicBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    class BannerPagerAdapter extends PagerAdapter {
        /**
         * setBanners keeps banners and bannerViews the same length, so one position indexes both
         * lists.
         */
        List<Banner> banners = new ArrayList<>();
        List<ImageView> bannerViews = new ArrayList<>();
        ImageLoader imageLoader = new ImageLoader(getContext());

        private void onBannerClick(int position) {
            Banner banner = banners.get(position);

            HashMap<String,String> map = new HashMap<>();
            map.put("BannerClicked",String.valueOf(banner.getBannerId()));
            // The event id and the map key are both "BannerClicked", and the banner id is stored
            // as a string value.
            com.umeng.analytics.MobclickAgent.onEvent(getContext(),"BannerClicked",map);

            switch (banner.getType()) {
                case TYPE_PRIVATE_COLLECTION:
                    PrivateCollActivity.start(getContext(), banner.getCollectionName(), banner.getUid());
                    break;
                case TYPE_TOPIC:
                    TopicCollActivity.start(getContext(), banner.getTopicId());
                    break;
                case TYPE_WEB:
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("webUrl",banner.getWebUrl());
                    getContext().startActivity(intent);
                    break;
            }
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Takes the view created in setBanners for this position, so a page always maps to the
            // same ImageView instance. The click listener is re-attached each time.
            ImageView imageView = bannerViews.get(position);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBannerClick(position);
                }
            });
            imageLoader.loadImage(banners.get(position).getBannerUrl(), imageView);

            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this page; isViewFromObject
            // compares by identity, so the same instance must be returned and removed.
            container.removeView((View) object);
        }

        public void setBanners(List<Banner> banners) {
            if (banners != null) {
                this.banners = banners;
                bannerViews.clear();
                // One new ImageView is made per banner on every call. notifyDataSetChanged then
                // makes the pager read getCount again.
                for (int i = 0, size = banners.size(); i < size; i++) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    bannerViews.add(imageView);
                }
                notifyDataSetChanged();
            }
        }
    }

}
