/*
 * Shows a four-page introduction on first launch, or goes straight to SplashActivity when the
 * firstLaunch preference is already true. All four pages are inflated from one layout and given
 * their own image and text in setupGuidePages. That method also adds a page listener that animates
 * the images during a swipe and keeps the radio-group indicator in step with the page. Only the
 * last page shows a button; tapping it sets the preference, fills SessionState through
 * initSessionState and opens MainActivity.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ViewListPagerAdapter;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.prefs.DevicePreferences;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.AppUtils;
import cn.dorbevik.toshow.util.DeviceInfo;
import cn.dorbevik.toshow.util.PrefsUtils;
import cn.dorbevik.toshow.view.GuideImageView;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.RG_Guide)
    RadioGroup rg_guide;
    @BindView(R.id.VP_GuidePage)
    ViewPager vp_guide;

    private ViewListPagerAdapter pagerAdapter;
    /**
     * Holds the four page views in order; onPageScrolled indexes into it with position and
     * position + 1.
     */
    private List<View> pageViews;

    private void setupGuidePages(View firstView, View secondView, View thirdView, View fourthView) {
        GuideImageView image_1 = (GuideImageView) firstView.findViewById(R.id.GI_Guide);
        image_1.setBackgroundResource(R.drawable.guide_page1);
        TextView text_1 = (TextView) firstView.findViewById(R.id.TV_Guide);
        text_1.setText(getString(R.string.guide_page1));

        GuideImageView image_2 = (GuideImageView) secondView.findViewById(R.id.GI_Guide);
        image_2.setBackgroundResource(R.drawable.guide_page2);
        TextView text_2 = (TextView) secondView.findViewById(R.id.TV_Guide);
        text_2.setText(getString(R.string.guide_page2));

        GuideImageView image_3 = (GuideImageView) thirdView.findViewById(R.id.GI_Guide);
        image_3.setBackgroundResource(R.drawable.guide_page3);
        TextView text_3 = (TextView) thirdView.findViewById(R.id.TV_Guide);
        text_3.setText(getString(R.string.guide_page3));

        GuideImageView image_4 = (GuideImageView) fourthView.findViewById(R.id.GI_Guide);
        image_4.setBackgroundResource(R.drawable.guide_page4);
        TextView text_4 = (TextView) fourthView.findViewById(R.id.TV_Guide);
        text_4.setText(getString(R.string.guide_page4));

        vp_guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page being left; from the last page (3) there is no page to the
                // right, and position + 1 would run past the four entries.
                if (position == 3) {
                    return;
                }
                GuideImageView cur_image = (GuideImageView) pageViews.get(position).findViewById(R.id.GI_Guide);
                GuideImageView next_image = (GuideImageView) pageViews.get(position + 1).findViewById(R.id.GI_Guide);
                // Scale falls from 1 to 0.1 as the swipe goes on: offset 0 gives 1.0 and offset
                // 0.5 gives 0.55. The second argument is the scrolled pixels divided by 3 in
                // integer arithmetic.
                cur_image.animateScaleRotate(0.1f + 0.9f * (1 - positionOffset), positionOffsetPixels / 3);
                // Swiping from the third page to the last animates the last page's logo and fades
                // its image in, instead of scaling it.
                if (position == 2) {
                    GuideImageView next_logo = (GuideImageView) pageViews.get(position + 1).findViewById(R.id.GI_Logo);
                    next_logo.animateTransform(positionOffset, vp_guide.getWidth() - positionOffsetPixels,
                            (SessionState.userType - positionOffsetPixels) / 3);
                    // Alpha rises from 0.1 at offset 0 to 1.0 at offset 1.
                    next_image.animateAlpha(0.1f + 0.9f * positionOffset);
                } else {
                    // Grows from 0.1 to 1 as the page comes in; with a 1080-pixel pager and 540
                    // pixels scrolled the second argument is (1080 - 540) / 3 = 180, falling to 0
                    // once the page is fully in.
                    next_image.animateScaleRotate(0.1f + 0.9f * positionOffset,
                            (vp_guide.getWidth() - positionOffsetPixels) / 3);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Expects RG_Guide to hold one radio button per page, in page order.
                RadioButton radioButton = (RadioButton) rg_guide.getChildAt(position);
                radioButton.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        Button button_4 = (Button) fourthView.findViewById(R.id.BT_Guide);
        button_4.setVisibility(View.VISIBLE);
        button_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored as true so the next launch takes the SplashActivity branch in onCreate.
                PrefsUtils.putPref(getApplicationContext(), "firstLaunch", true);
                initSessionState();
                startActivity(new Intent(getApplication(), MainActivity.class));
                GuideActivity.this.finish();        // Setup as first launch, finish.
            }
        });
    }

    /**
     * screen[0] and screen[1] go both into SessionState and into DevicePreferences as width and
     * height; the version name, device id, stored uid and token fill the other SessionState
     * fields.
     */
    public void initSessionState() {
        int[] screen = DeviceInfo.getScreenSize(getApplicationContext());
        SessionState.userType = screen[0];
        SessionState.cityCode = screen[1];
        DevicePreferences.setWidth(this,screen[0]);
        DevicePreferences.setHeight(this,screen[1]);
        SessionState.cityName = AppUtils.getVersionName(getApplicationContext());
        SessionState.userToken = DeviceInfo.getDeviceId();
        SessionState.userId = UserPreferences.getUid(this);
        SessionState.phoneNumber = UserPreferences.getToken(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so a fresh install shows the guide.
        Boolean guideDone = (Boolean) PrefsUtils.getPref(this, "firstLaunch", false);
        if(guideDone) {
            Intent intent = new Intent(GuideActivity.this,SplashActivity.class);
            startActivity(intent);
            GuideActivity.this.finish();
        } else {
            setContentView(R.layout.activity_guide);
            // Binding happens only on this branch; on the redirect branch the bound fields stay
            // null.
            ButterKnife.bind(this);
            pageViews = new ArrayList<>();
            pagerAdapter = new ViewListPagerAdapter(pageViews);
            vp_guide.setOverScrollMode(View.OVER_SCROLL_NEVER);
            RadioButton radioButton = (RadioButton) rg_guide.getChildAt(0);
            // The starting page does not fire onPageSelected, so the first indicator is checked
            // here by hand.
            radioButton.setChecked(true);

            View firstView = getLayoutInflater().inflate(R.layout.fragment_guide, null);
            pageViews.add(firstView);
            View secondView = getLayoutInflater().inflate(R.layout.fragment_guide, null);
            pageViews.add(secondView);
            View thirdView = getLayoutInflater().inflate(R.layout.fragment_guide, null);
            pageViews.add(thirdView);
            View fourthView = getLayoutInflater().inflate(R.layout.fragment_guide, null);
            pageViews.add(fourthView);

            // Pages are filled and the listener added before the adapter is attached.
            setupGuidePages(firstView, secondView, thirdView, fourthView);
            vp_guide.setAdapter(pagerAdapter);
        }
    }

}
