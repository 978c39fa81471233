/*
 * Swipeable screen of work details. The caller passes a list of work ids and a start position, and
 * a WorkDetailPagerAdapter fills an ExtendedViewPager with one page per id. A one-time swipe hint
 * appears when there is more than one work and stays until the user taps it. Pages report back
 * through two callbacks. A download request either saves the image directly or first offers a list
 * of options, and a zoom change locks paging while an image is zoomed. A result code of 5 from a
 * child screen closes this screen too.
 */
package cn.dorbevik.toshow.mainui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.WorkDetailPagerAdapter;
import cn.dorbevik.toshow.prefs.FirstStartPreferences;
import cn.dorbevik.toshow.share.SaveImageTask;
import cn.dorbevik.toshow.view.DialogUtil;
import cn.dorbevik.toshow.view.ExtendedViewPager;
import cn.dorbevik.toshow.view.WorkDetailView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WorkDetailActivity extends BaseActivity implements WorkDetailFragment.DownloadInterface, WorkDetailView.StatusListener {

    /**
     * Set from the intent in onCreate; null when the extra is missing.
     */
    private ArrayList<Integer> workIds;
    private LinearLayout promptLayout;

    public static final String EXTRA_WORK_AS_LOCATION = "workAsLocation";
    public static final String EXTRA_WORK_IDS = "workIds";

    @BindView(R.id.content_layout)
    FrameLayout frameLayout;

    private ExtendedViewPager viewPager;

    /**
     * Builds the pager layout and assigns viewPager and promptLayout, so it must run before
     * anything that uses either of them.
     */
    private View createContentView() {
        View contentView = getLayoutInflater().inflate(R.layout.activity_showwork, null);
        viewPager = (ExtendedViewPager) contentView.findViewById(R.id.showworkinfo_vp);
        promptLayout = (LinearLayout) contentView.findViewById(R.id.view_promat_ll);
        promptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored flag so the hint does not return on later visits.
                FirstStartPreferences.setWorkDetail(getApplicationContext(), false);
                promptLayout.setVisibility(View.GONE);
            }
        });

        return contentView;
    }

    /**
     * Shows the hint only when ids are present, the first-start flag is still set and there are at
     * least two works. Three ids with the flag set show it; a single id leaves the hint in the
     * layout's initial state.
     */
    private void updatePromptVisibility() {
        if (workIds == null) {
            return;
        }
        else if (!FirstStartPreferences.isWorkDetail(this) || workIds.size() <= 1) {
            return;
        }
        promptLayout.setVisibility(View.VISIBLE);
    }
    

    /**
     * Static with a weak reference, so a dialog that outlives the activity does not keep it
     * reachable.
     */
    private static class OperationClickListener implements DialogInterface.OnClickListener {

        private WeakReference<WorkDetailActivity> activityRef;

        private String workTitle;
        private String workUrl;
        
        public OperationClickListener(WorkDetailActivity activity, String workTitle, String workUrl) {
            activityRef = new WeakReference<>(activity);
            this.workTitle = workTitle;
            this.workUrl = workUrl;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            WorkDetailActivity activity = activityRef.get();
            if (activity != null) {
                // Only the first entry of download_operation does anything, by saving the work;
                // choosing any other entry just closes the list.
                if (which == 0) {
                    activity.shareWork(workTitle, workUrl);
                }
            }
        }
    }

    private void showDownloadOptions(String workTitle, String workUrl) {
        AlertDialog.Builder builder = DialogUtil.createBuilder(this);
        builder.setItems(R.array.download_operation, new OperationClickListener(this, workTitle, workUrl));
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 5 from a child screen is passed on to this activity's caller, and this
        // activity is finished.
        if (resultCode == 5) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showwork_title);
        ButterKnife.bind(this);
        // Removes the frame's padding so the pager content fills it completely.
        frameLayout.setPadding(0,0,0,0);
        // frameLayout is available only after ButterKnife.bind above; the pager layout is added
        // inside it.
        frameLayout.addView(createContentView());
        Intent intent = getIntent();
        // Both start and startForResult always put this key and the position into the extras, so
        // they are present when launched through either method.
        workIds = intent.getExtras().getIntegerArrayList(EXTRA_WORK_IDS);
        // Without the extra the pager opens on the first page, index 0.
        int workAsLocation = intent.getExtras().getInt(EXTRA_WORK_AS_LOCATION, 0);
        updatePromptVisibility();
        WorkDetailPagerAdapter pagerAdapter = new WorkDetailPagerAdapter(getSupportFragmentManager(), workIds, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(workAsLocation);
    }

    @Override
    public void startDownload(String workTitle, String workUrl, boolean setWall) {
        // With setWall true the user first picks from a list; otherwise the image is saved
        // straight away.
        if (setWall) {
            showDownloadOptions(workTitle, workUrl);
        }
        else {
            shareWork(workTitle, workUrl);
        }
    }

    private void shareWork(String workTitle, String workUrl) {
        // SaveImageTask receives the title and the URL as its two arguments.
        new SaveImageTask(this).execute(workTitle, workUrl);
    }

    @Override
    public void onStatusChanged(boolean hasZoomed) {
        // A zoomed image disables swiping, so pan gestures are not taken as page changes.
        viewPager.setScrollable(!hasZoomed);
    }

    public static void start(Context context, ArrayList<Integer> workIds, int workAsLocation) {
        Intent intent = new Intent(context, WorkDetailActivity.class);
        intent.putExtra(EXTRA_WORK_IDS, workIds);
        intent.putExtra(EXTRA_WORK_AS_LOCATION, workAsLocation);
        context.startActivity(intent);
    }

    /**
     * Puts the same extras as start, but the caller also receives this activity's result,
     * including code 5 passed on from onActivityResult.
     */
    public static void startForResult(Activity activity, ArrayList<Integer> workIds, int workAsLocation, int requestCode) {
        Intent intent = new Intent(activity, WorkDetailActivity.class);
        intent.putExtra(EXTRA_WORK_IDS, workIds);
        intent.putExtra(EXTRA_WORK_AS_LOCATION, workAsLocation);
        activity.startActivityForResult(intent, requestCode);
    }
}
