/*
 * Title-bar screen that lists topics of one type. start passes the type and a title string.
 * onCreate shows the title and, on first creation, places a TypedListFragment for that type in
 * content_fl. The left button closes the screen.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.R;

public class TopicListMoreActivity extends TitleActivity{

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TYPE = "type";

    private int topicType;

    public static void start(Context context, int type, String title) {
        Intent intent = new Intent(context, TopicListMoreActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    View createContentView() {
        return getLayoutInflater().inflate(R.layout.activity_base, null);
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        // Only defers to TitleActivity's default right-click handling.
        super.onRightClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // If the type extra is missing, the type falls back to 0; a missing title extra passes
        // null to setTitleText.
        topicType = intent.getIntExtra(EXTRA_TYPE, 0);
        setTitleText(intent.getStringExtra(EXTRA_TITLE));
        setContentPadding(0);
        // Skipped on recreation, so the restored fragment is not joined by a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_fl,TypedListFragment.newInstance(topicType)).commit();
        }
    }
}
