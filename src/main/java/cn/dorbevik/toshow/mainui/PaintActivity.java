/*
 * Hosts a single PaintFragment, tagged "paintfragment", in content_fl and passes it every launch
 * extra. The static start helpers set only some extras. Those left unset fall back to defaults: 0
 * for ids and the timestamp, null for strings and the list, and MODEL_NEW for the scenario. Back
 * presses with an empty fragment back stack go to the fragment's exit dialog instead of closing
 * the activity.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.dorbevik.toshow.R;

import java.util.ArrayList;

public class PaintActivity extends BaseActivity {

    private PaintFragment paintFragment;


    public static final String EXTRA_TOPIC_ID = "topicId";
    public static final String EXTRA_TOPIC_TITLE = "topictitle";
    public static final String EXTRA_COLLECTIONS = "collections";
    public static final String EXTRA_JSON_URL = "JsonUrl";
    public static final String EXTRA_DRAFT_TIMESTAMP = "drafttimestamp";
    public static final String EXTRA_WORK_CACHE_ID = "workCacheId";
    public static final String EXTRA_MODEL = "model";

    /**
     * Scenario values read from EXTRA_MODEL and passed on to PaintFragment.newInstance.
     */
    public static final int MODEL_NEW = 0;
    public static final int MODEL_DRAFT = 1;
    public static final int MODEL_TOPIC = 2;

    public static void start(Context content) {
        Intent intent = new Intent(content, PaintActivity.class);
        content.startActivity(intent);
    }


    /**
     * Sets only the draft timestamp; the scenario stays at its MODEL_NEW default because
     * EXTRA_MODEL is not set.
     */
    public static void startWithDraft(Context content,long draftTimestamp){
        Intent intent = new Intent(content,PaintActivity.class);
        intent.putExtra(EXTRA_DRAFT_TIMESTAMP,draftTimestamp);
        content.startActivity(intent);
    }

    /**
     * Sets topic id, title and JSON URL; the scenario also stays MODEL_NEW here.
     */
    public static void startWithTopic(Context content,int topicId,String topicTitle,String jsonUrl){
        Intent intent = new Intent(content,PaintActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID,topicId);
        intent.putExtra(EXTRA_TOPIC_TITLE,topicTitle);
        intent.putExtra(EXTRA_JSON_URL,jsonUrl);
        content.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // With nothing on the fragment back stack, back asks PaintFragment to show its exit
        // dialog, and the fragment decides whether to leave. If no fragment with that tag is
        // found, the press does nothing.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0){
            Fragment f = getSupportFragmentManager().findFragmentByTag("paintfragment");
            if(f != null && f instanceof PaintFragment){
                ((PaintFragment) f).showExitDialog();
            }
        }else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        Intent intent = getIntent();
        String topicTitle = intent.getStringExtra(EXTRA_TOPIC_TITLE);
        int topicId = intent.getIntExtra(EXTRA_TOPIC_ID,0);
        ArrayList<String> collections = intent.getStringArrayListExtra(EXTRA_COLLECTIONS);
        String jsonUrl = intent.getStringExtra(EXTRA_JSON_URL);
        long draftTimestamp = intent.getLongExtra(EXTRA_DRAFT_TIMESTAMP,0);
        int scenario = intent.getIntExtra(EXTRA_MODEL,MODEL_NEW);
        // The work id comes from EXTRA_WORK_CACHE_ID and is 0 when absent.
        int workId = intent.getIntExtra(EXTRA_WORK_CACHE_ID,0);


        // A restored PaintFragment is already in content_fl after a recreation.
        paintFragment = (PaintFragment) getSupportFragmentManager().findFragmentByTag("paintfragment");
        // The tag used here must match the one onBackPressed looks up, or back presses stop
        // reaching the exit dialog.
        if (paintFragment == null) {
            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            paintFragment = PaintFragment.newInstance(topicTitle,topicId,collections,
                                                            jsonUrl,
                                                            workId,
                                                            draftTimestamp,scenario);
            transaction.add(R.id.content_fl, paintFragment, "paintfragment").commit();
        }
    }

}
