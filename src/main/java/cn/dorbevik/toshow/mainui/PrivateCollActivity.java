/*
 * Shows one collection's works under a title bar. The collection name and uid come from the intent
 * and go to PrivateCollFragment. The right icon opens a share popup for the same collection.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.share.CollectionSharePopup;

public class PrivateCollActivity extends TitleActivity {

    private String collectionName;
    private int uid;


    @Override
    View createContentView() {
        // No view is supplied here; the content comes from the fragment added in onCreate.
        return null;
    }


    public static void start(Context content, String collectionname, int uid) {
        Intent intent = new Intent(content, PrivateCollActivity.class);
        intent.putExtra("collectionName", collectionname);
        intent.putExtra("uid", uid);
        content.startActivity(intent);
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        // Shares the name and uid read in onCreate.
        CollectionSharePopup.start(this, collectionName, uid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.private_coll);
        setRightIcon(R.drawable.three_white_dot);
        setContentPadding(0);
        Intent intent = getIntent();
        collectionName = intent.getStringExtra("collectionName");
        // uid is 0 when the extra is missing.
        uid = intent.getIntExtra("uid", 0);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add
                    (
                            R.id.content_layout, PrivateCollFragment.newInstance(collectionName, uid)
                    )
                    .commit();
        }

    }


}
