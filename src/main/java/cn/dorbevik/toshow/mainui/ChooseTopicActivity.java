package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.R;

public class ChooseTopicActivity extends TitleActivity {

  /**
   * Returning null leaves content_layout for the fragment added in onCreate.
   */
  @Override View createContentView() {
    // The page content comes from a fragment.
    return null;
  }

  @Override void onLeftClick() {
    finish();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitle(R.string.choose_topic);
    setContentPadding(0);

    // On first creation, adds the picker fragment into content_layout and commits it.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.content_layout, TopicPickerFragment.newInstance()).commit();
    }
  }
}
