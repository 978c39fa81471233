/*
 * Hosts the nearby-people list fragment under a title bar whose right icon opens a filter menu.
 * The menu callbacks forward to the fragment: all, boys and girls call loadPage with 0, 1 and 2,
 * and refresh calls refreshNearby. Each callback does nothing while no fragment is held.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.view.NearbyMenuPopup;

public class NearbyActivity extends TitleActivity implements NearbyMenuPopup.NearbyMenuListener {
    private NearbyListFragment nearbyFragment;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.nearbyfriend);
        setContentPadding(0);
        setRightIcon(R.drawable.profile_more);
        // Looking up an existing fragment first reuses the one the fragment manager restores after
        // recreation, so a second copy is not added.
        nearbyFragment = (NearbyListFragment) getSupportFragmentManager().findFragmentById(R.id.content_layout);
        if (nearbyFragment == null) {
            nearbyFragment = new NearbyListFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_layout, nearbyFragment)
                    .commit();
        }

    }

    @Override View createContentView() {
        // No inflated view; the screen's content is the fragment placed into content_layout.
        return null;
    }

    @Override void onLeftClick() {
        finish();
    }

    @Override protected void onRightClick() {
        super.onRightClick();
        // A new popup is built on each tap and anchored to the base class's frameLayout.
        NearbyMenuPopup popup = new NearbyMenuPopup(this);
        popup.setListener(this);
        popup.toggleAt(frameLayout);
    }

    @Override public void onLookAll() {
        if (nearbyFragment != null) {
            nearbyFragment.loadPage(0);
        }
    }

    @Override public void onLookBoy() {
        if (nearbyFragment != null) {
            nearbyFragment.loadPage(1);
        }
    }

    @Override public void onLookGirl() {
        if (nearbyFragment != null) {
            nearbyFragment.loadPage(2);
        }
    }

    @Override public void onRefresh() {
        if (nearbyFragment != null) {
            nearbyFragment.refreshNearby();
        }
    }
}
