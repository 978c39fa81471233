/*
 * Hosts one FeedDetailFragment for the feed id carried by the launching intent, placing it in the
 * content_fl container of activity_base.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dorbevik.toshow.R;

public class FeedDetailActivity extends BaseActivity {

    public static final String FEED_ID = "FeedId";

    /**
     * Builds the intent with the id under FEED_ID, the same key onCreate reads back.
     */
    public static void start(Context context, int feedId) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra(FEED_ID, feedId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // An intent without the extra gives feed id 0.
        int feedId = getIntent().getIntExtra(FEED_ID, 0);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_fl, FeedDetailFragment.newInstance(feedId))
                .commit();
    }
}
