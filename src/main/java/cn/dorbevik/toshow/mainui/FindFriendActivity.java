/*
 * Shows the find-friends screen under a title bar: it inflates activity_base as the content, sets
 * the title and zero padding, fills content_fl with a NearbyFragment, and closes when the left
 * title button is pressed.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.R;

public class FindFriendActivity extends TitleActivity {

    @Override
    View createContentView() {
        return getLayoutInflater().inflate(R.layout.activity_base, null);
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.find_friend);
        setContentPadding(0);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_fl, new NearbyFragment())
                .commit();
    }
}
