/*
 * Title-bar screen that shows one topic's detail fragment. The back button closes it, and the
 * right icon opens a share popup for the same topic id passed in through start.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.share.TopicSharePopup;

public class TopicCollActivity extends TitleActivity{

    private int topicId;

    public static String EXTRA_TOPIC_ID = "TOPICID";

    public static void start(Context context, int topicId) {
        Intent intent = new Intent(context, TopicCollActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        context.startActivity(intent);
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    View createContentView() {
        // Supplies no view of its own; the topic content comes from the fragment added to
        // content_layout in onCreate.
        return null;
    }

    @Override
    protected void onRightClick() {
        TopicSharePopup.start(this, topicId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightIcon(R.drawable.three_white_dot);
        setContentPadding(0);
        // If the extra is missing, the id is 0, and that value goes to both the fragment and the
        // share popup.
        topicId = getIntent().getIntExtra(EXTRA_TOPIC_ID, 0);
        setTitleText(getString(R.string.profile_topic));
        // Added only on first creation; after recreation the fragment manager restores the
        // existing fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, TopicDetailFragment.newInstance(topicId)).commit();
        }
    }
}
