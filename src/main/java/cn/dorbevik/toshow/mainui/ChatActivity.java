/*
 * Hosts a ChatFragment in R.id.content_fl and passes it the peer's user id, nickname and both
 * avatar values from the launching intent. Back first closes whatever input panel the fragment
 * reports open. Only when none is open does it post a "RefreshSessionMsg" TagNearby event and
 * finish.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.model.tag.TagNearby;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity {
  private ChatFragment chatFragment;

  @Override
  public void onBackPressed() {
    // Any input mode other than MODE_NONE means a panel or the keyboard is showing. Back then only
    // closes it and leaves the screen open.
    if (chatFragment.inputMode != ChatFragment.MODE_NONE) {
      chatFragment.hideAllPanels();
    } else {
      EventBus.getDefault().post(new TagNearby("RefreshSessionMsg"));
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_base);
    Intent intent = getIntent();
    // A missing touid extra gives 0.
    int toUserId = intent.getIntExtra("touid", 0);
    String other_headpic = intent.getStringExtra("other_Headpic");
    String nickName = intent.getStringExtra("nickName");
    String me_headpic = intent.getStringExtra("me_Headpic");
    // After re-creation the fragment manager restores the existing fragment, so a new one is built
    // and added only when none is found; the intent extras are then not used.
    chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.content_fl);
    if (chatFragment == null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      chatFragment = ChatFragment.newInstance(toUserId, nickName, other_headpic, me_headpic);
      transaction.add(R.id.content_fl, chatFragment).commit();
    }
  }
}
