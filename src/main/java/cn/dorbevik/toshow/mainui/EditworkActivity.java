/*
 * Started for a result with the work's id in the "workId" extra; it puts an EditWorkFragment,
 * built with that id, into the base layout's container.
 */
package cn.dorbevik.toshow.mainui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.dorbevik.toshow.R;

/** Hosts EditWorkFragment for one of the user's works; result 5 when the work changed. */
public class EditworkActivity extends BaseActivity {

    public static void start(Activity activity, int workId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, EditworkActivity.class).putExtra("workId", workId), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Only on a first creation; after recreation the manager restores the fragment, and adding
        // it again would stack two.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_fl, EditWorkFragment.newInstance(getIntent().getIntExtra("workId", 0))).commit();
    }
}
