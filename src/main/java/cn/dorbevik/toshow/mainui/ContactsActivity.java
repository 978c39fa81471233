/*
 * Hosts a FriendListFragment for the phone numbers passed in through start, under the contacts
 * title.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.R;

import java.util.ArrayList;

public class ContactsActivity extends TitleActivity {

  private static final String MOBILES_KEY = "mobiles";

  /**
   * Callers launch the page through start, which stores the list under MOBILES_KEY for onCreate to
   * read back.
   */
  public static void start(Context context, ArrayList<String> mobiles) {
    Intent starter = new Intent(context, ContactsActivity.class);
    starter.putExtra(MOBILES_KEY, mobiles);
    context.startActivity(starter);
  }

  @Override View createContentView() {
    // The page content comes from a fragment.
    return null;
  }

  @Override void onLeftClick() {
    finish();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitle(R.string.contacts_friend);
    setContentPadding(0);

    // On first creation, adds the list fragment into content_layout and commits it.
    if (savedInstanceState == null) {
      // The fragment is added only on first creation because a recreated activity gets it back
      // from the FragmentManager. The list is null if the extra is absent.
      FriendListFragment listFragment = FriendListFragment.newInstance(
          getIntent().getStringArrayListExtra(MOBILES_KEY));
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.content_layout, listFragment)
          .commit();
    }
  }
}
