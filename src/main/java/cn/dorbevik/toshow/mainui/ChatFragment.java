/*
 * Runs a one-to-one chat screen: a pull-to-refresh message list backed by ChatAdapter, a text box,
 * an emoji pager and a panel for extra sends (work, topic, user card, images). Every send goes
 * through InteractionPresenterImpl.sendComment, and works, topics, cards and images are also added
 * locally through showSentMessage. Older history arrives in onMessagesLoaded and is prepended.
 * inputMode and hasText are shared state: inputMode records which of keyboard, emoji pager or send
 * panel is open, and hasText decides whether the send button sends or toggles the panel. Arguments
 * are read in onCreate before onCreateView uses them.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ChatAdapter;
import cn.dorbevik.toshow.adapter.EmjoyPagerAdapter;
import cn.dorbevik.toshow.api.MessageApi;
import cn.dorbevik.toshow.notify.ChatMessage;
import cn.dorbevik.toshow.notify.EmptyResponse;
import cn.dorbevik.toshow.notify.MessageListResponse;
import cn.dorbevik.toshow.model.tag.TagNearby;
import cn.dorbevik.toshow.presenter.InteractionPresenterImpl;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.util.FileUtils;
import cn.dorbevik.toshow.listener.InteractionView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.valuesfeng.picker.ImageSelectActivity;
import io.valuesfeng.picker.engine.GlideEngine;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 聊天界面
 */
public class ChatFragment extends BaseFragment implements InteractionView, EmjoyFragment.EmojiSelectListener, PullToRefreshBase.OnRefreshListener<ListView>, ViewPager.OnPageChangeListener, TextWatcher, View.OnFocusChangeListener {

  /**
   * Values of inputMode; ChatActivity treats anything but MODE_NONE as an open panel or keyboard.
   */
  public static final int MODE_NONE = 0;
  public static final int MODE_KEYBOARD = 1;
  public static final int MODE_EMOJI = 2;
  public static final int MODE_SEND_PANEL = 3;
  public static final int MODE_CARD = 4;
  public static final int MODE_IMAGE = 5;
  /**
   * Argument keys, matching the intent extra names ChatActivity reads.
   */
  public static final String EXTRA_TO_USER_ID = "touid";
  public static final String EXTRA_NICK_NAME = "nickName";
  public static final String EXTRA_OTHER_HEADPIC = "other_Headpic";
  public static final String EXTRA_ME_HEADPIC = "me_Headpic";
  /**
   * Request codes for startActivityForResult, matched again in onActivityResult.
   */
  private static final int REQUEST_WORK = 1;
  private static final int REQUEST_TOPIC = 2;
  private static final int REQUEST_CARD = 3;
  private static final int REQUEST_IMAGE = 4;
  /**
   * Type strings passed to sendComment, each paired with a fixed comment type: text 0, emoji 1,
   * work 2, topic 3, user card 4, image 5.
   */
  public static final String TYPE_TEXT = "RC:TxtMsg";
  public static final String TYPE_EMOJI = "RC:TSEmojiMsg";
  public static final String TYPE_WORK = "RC:TSWork";
  public static final String TYPE_TOPIC = "RC:TSTopic";
  public static final String TYPE_USER = "RC:TSUser";
  public static final String TYPE_IMAGE = "RC:TSImgMsg";
  /**
   * Same value as Activity.RESULT_OK.
   */
  public static final int RESULT_OK = -1;

  @BindView(R.id.title)
  TextView title_tv;
  @BindView(R.id.listview)
  PullToRefreshListView listView;
  @BindView(R.id.emjoy_iv)
  ImageView emjoy_keybord;
  @BindView(R.id.input_et)
  EditText input_et;
  @BindView(R.id.emjoy_vp)
  ViewPager emjoy_vp;
  @BindView(R.id.emjoy_rl)
  RelativeLayout emjoy_rl;
  @BindView(R.id.emjoy_indication1)
  CircleImageView indicator_1_iv;
  @BindView(R.id.emjoy_indication2)
  CircleImageView indicator_2_iv;
  @BindView(R.id.emjoy_indication3)
  CircleImageView indicator_3_iv;
  @BindView(R.id.send_iv)
  ImageView send_iv;
  @BindView(R.id.send_other)
  LinearLayout send_other;
  private int toUserId;
  private String nickName;
  private String otherHeadpic;
  private String meHeadpic;
  private InteractionPresenterImpl chatPresenter;
  private ChatAdapter chatAdapter;
  /**
   * Created in onCreate on the main thread; the image worker thread posts to it so the presenter
   * and adapter are used on the main thread.
   */
  private ChatHandler handler;

  /**
   * Public so ChatActivity can read it when Back is pressed.
   */
  public int inputMode = MODE_NONE;

  /**
   * Holds the fragment weakly so queued messages do not keep a destroyed fragment reachable;
   * messages that arrive after it is collected are dropped.
   */
  private static class ChatHandler extends Handler {
    private WeakReference<ChatFragment> fragmentRef;

    public ChatHandler(ChatFragment fragment) {
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      ChatFragment fragment = fragmentRef.get();
      if (fragment == null) {
        return;
      }
      // Every message turns auto-scroll back on, undoing the TRANSCRIPT_MODE_DISABLED that
      // onMessagesLoaded sets while prepending history.
      fragment.listView.getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
      switch (msg.what) {
        // what 0 appends a ChatMessage serialized under "model".
        case 0:
          ChatMessage model = (ChatMessage) msg.getData().getSerializable("model");
          fragment.chatAdapter.add(model);
          break;
        case 1: //发图片以base64传送
          // The base64 text goes to the server, while the local row gets the "uri"-prefixed path
          // string instead of the image data.
          String url = msg.getData().getString("pic");
          fragment.chatPresenter.sendComment(fragment.toUserId, url, TYPE_IMAGE, 5);
          String uri = msg.getData().getString("filePath");
          fragment.showSentMessage(uri, 5);
          break;
      }
    }
  }

  // 1 while the input box holds text: the send button then sends instead of opening the extra panel
  private int hasText = 0;

  /**
   * Restores the emoji icon and hides the pager; hideAllPanels calls it, so it leaves inputMode
   * alone.
   */
  private void resetEmojiPanel() {
    emjoy_keybord.setImageResource(R.drawable.chat_emo);
    emjoy_rl.setVisibility(View.GONE);
  }

  private void hideSendPanel() {
    send_other.setVisibility(View.GONE);
  }

  /**
   * hideAllPanels resets inputMode to MODE_NONE, so the caller sets MODE_EMOJI after this returns.
   * Clearing focus lets the next tap on the box gain focus and switch back to the keyboard through
   * onFocusChange.
   */
  private void showEmojiPanel() {
    hideAllPanels();
    emjoy_keybord.setImageResource(R.drawable.chat_keyboard);
    emjoy_rl.setVisibility(View.VISIBLE);
    input_et.clearFocus();
  }

  private void showKeyboard() {
    hideAllPanels();
    emjoy_keybord.setImageResource(R.drawable.chat_emo);
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    // toggleSoftInput flips the keyboard's state; hideAllPanels has just hidden it, so the toggle
    // normally shows it.
    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    // The box is made focusable and focused only when an input method is active, and the caret
    // moves to the end of any existing text.
    if (imm.isActive()) {
      input_et.setFocusable(true);
      input_et.setFocusableInTouchMode(true);
      input_et.requestFocus();
      input_et.setSelection(input_et.getText().length());
    }
  }

  private void showSendPanel() {
    hideAllPanels();
    send_other.setVisibility(View.VISIBLE);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  void initPresenter() {
    chatPresenter = new InteractionPresenterImpl(this, new MessageApi());
  }

  /**
   * Hides the keyboard, the extra panel and the emoji pager together and resets inputMode; each
   * show method calls this first, so only one of them is visible at a time.
   */
  public void hideAllPanels() {
    hideKeyboard(input_et);
    hideSendPanel();
    resetEmojiPanel();
    inputMode = MODE_NONE;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // nickName and both avatar values come from the arguments read in onCreate, which runs before
    // this.
    View convertView = inflater.inflate(R.layout.fragment_chat, container, false);
    ButterKnife.bind(this, convertView);
    title_tv.setText(nickName);
    chatAdapter = new ChatAdapter(getActivity(), meHeadpic, otherHeadpic);
    // Stacking from the bottom with ALWAYS_SCROLL keeps a short chat next to the input box and
    // scrolls each new row into view.
    listView.getRefreshableView().setStackFromBottom(true);
    listView.getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    listView.setAdapter(chatAdapter);
    listView.setOnRefreshListener(this);
    // The pager adapter gets this fragment as its emoji listener, so picks arrive in
    // onEmojiSelected.
    emjoy_vp.setAdapter(new EmjoyPagerAdapter(getFragmentManager(), this));
    emjoy_vp.addOnPageChangeListener(this);
    input_et.addTextChangedListener(this);
    input_et.setOnFocusChangeListener(this);
    return convertView;
  }

  /**
   * Each of the three pages has one indicator dot: the selected dot turns black and the others
   * gray, and any other position changes nothing.
   */
  @Override
  public void onPageSelected(int position) {
    switch (position) {
      case 0:
        indicator_1_iv.setImageResource(R.color.black);
        indicator_2_iv.setImageResource(R.color.gray);
        indicator_3_iv.setImageResource(R.color.gray);
        break;
      case 1:
        indicator_1_iv.setImageResource(R.color.gray);
        indicator_2_iv.setImageResource(R.color.black);
        indicator_3_iv.setImageResource(R.color.gray);
        break;
      case 2:
        indicator_1_iv.setImageResource(R.color.gray);
        indicator_2_iv.setImageResource(R.color.gray);
        indicator_3_iv.setImageResource(R.color.black);
        break;
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  /**
   * Asks for history older than the first row: with rows present the first row's timestamp is
   * passed, otherwise 0, the same value used for the first load.
   */
  @Override
  public void onRefresh(PullToRefreshBase refreshView) {
    chatPresenter.loadChatHistory(toUserId, chatAdapter.getCount() > 0 ? chatAdapter.getItem(0).getTimestamp() : 0);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled or failed pick (any result other than -1) sends nothing.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case REQUEST_WORK:
          // Missing id extras fall back to 0, which is sent as the string "0".
          int workId = data.getIntExtra("workId", 0);
          String desc = data.getStringExtra("workdesc");
          String url = data.getStringExtra("workUrl");
          // Only the id goes to the server; the local row shows JSON that the presenter builds
          // from the id and the returned description and link.
          chatPresenter.sendComment(toUserId, workId + "", TYPE_WORK, 2);
          showSentMessage(chatPresenter.buildWorkJson(getContext(), workId, desc, url), 2);
          break;
        case REQUEST_TOPIC:
          int topicId = data.getIntExtra("topicId", 0);
          String title = data.getStringExtra("topicTitle");
          String bg = data.getStringExtra("topicUrl");
          chatPresenter.sendComment(toUserId, topicId + "", TYPE_TOPIC, 3);
          showSentMessage(chatPresenter.buildTopicJson(getContext(), topicId, title, bg), 3);
          break;
        case REQUEST_CARD:
          int uid = data.getIntExtra("userId", 0);
          String headpic = data.getStringExtra("headpic");
          String nickname = data.getStringExtra("nickName");
          String description = data.getStringExtra("profiledescription");
          chatPresenter.sendComment(toUserId, uid + "", TYPE_USER, 4);
          showSentMessage(chatPresenter.buildProfileJson(uid, headpic, nickname, description), 4);
          break;
        case REQUEST_IMAGE:
          final ArrayList<Uri> pickedImages = data.getParcelableArrayListExtra(ImageSelectActivity.EXTRA_RESULT_SELECTION);
          // The picker returns up to 9 images, as set in send_camera; an empty selection sends
          // nothing.
          if (pickedImages.size() > 0) {
            sendPickedImages(pickedImages);
          }
          break;
      }
    }
  }

  /**
   * Reads and base64-encodes each image on a new background thread, then hands each one to handler
   * as what 1, so sending and the adapter update run on the main thread in pick order.
   */
  private void sendPickedImages(final ArrayList pickedImages) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        for (int i = 0; i < pickedImages.size(); i++) {
          Uri uri = (Uri) pickedImages.get(i);
          File imgResource = FileUtils.getFileFromUri(getContext(), uri);
          String img_64 = FileUtils.encodeFileToBase64(imgResource);
          Message message = Message.obtain();
          message.what = 1;
          Bundle bundle = new Bundle();
          bundle.putString("pic", img_64);
          bundle.putString("filePath", "uri" + uri);
          message.setData(bundle);
          handler.sendMessage(message);
        }
      }
    }).start();
  }

  @Override
  public void onMessagesLoaded(MessageListResponse response) {
    // The pull indicator stops first, so it ends even when a negative status makes the method
    // return early.
    listView.onRefreshComplete();
    if (response.getStatus() < 0)
      return;
    // An empty page shows the "no more" toast only when rows already exist; an empty first load
    // takes the else branch and adds nothing.
    if (response.getMessages().size() == 0 && chatAdapter.getCount() > 0) {
      cn.dorbevik.toshow.util.ToastUtils.showToast(getActivity(), getString(R.string.nomore));
    } else {
      chatAdapter.addHistory(response.getMessages());
      // Auto-scroll is turned off before notifying so the prepended rows do not jump the list to
      // the bottom, and the selection offsets by the added count; for example, position 1 with 20
      // prepended messages selects 22.
      int position = listView.getRefreshableView().getFirstVisiblePosition();
      listView.getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
      chatAdapter.notifyDataSetChanged();
      // keep the previously first visible message in place after older ones were prepended
      listView.getRefreshableView().setSelection(position + response.getMessages().size() + 1);
    }
  }

  @Override
  public void hideLoading() {
    listView.onRefreshComplete();
  }

  @Override
  public void onSendResult(EmptyResponse response, String type, int commentType) {

  }

  @Override
  public void showSentMessage(String comment, int commentType) {
    // Re-enables auto-scroll, which onMessagesLoaded may have turned off, so the new row scrolls
    // into view.
    listView.getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    // The signed-in user is the sender, and the timestamp is in whole seconds: 12,345 ms gives 12.
    chatAdapter.add(new ChatMessage(SessionState.userId, toUserId, comment, System.currentTimeMillis() / 1000, commentType));
  }

  @Override
  public void onMessageEvent(String model, String flag, int likeOrFollow) {

  }

  @Override
  public void showLoading() {

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  /**
   * Only emptiness matters here, so whitespace counts as text; sendChat's trim check then refuses
   * it with a toast.
   */
  @Override
  public void afterTextChanged(Editable s) {
    if (s.length() == 0) {
      hasText = 0;
      send_iv.setImageResource(R.drawable.add_to);
    } else {
      hasText = 1;
      send_iv.setImageResource(R.drawable.chat_input_send);
    }
  }

  @OnClick(R.id.left_btn)
  void back() {
    // Posts the same "RefreshSessionMsg" event that ChatActivity posts when Back closes the
    // screen.
    EventBus.getDefault().post(new TagNearby("RefreshSessionMsg"));
    getActivity().finish();
  }

  @OnEditorAction(value = R.id.input_et)
  public boolean inputAction(int action) {
    if (action == EditorInfo.IME_ACTION_SEND) {
      // The keyboard's send action forces the sending branch even when hasText was 0, so empty
      // input gets the empty-text toast instead of opening the panel. Returning false leaves the
      // editor's default handling in place.
      hasText = 1;
      sendChat();
    }
    return false;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Gaining focus closes any open panel and shows the keyboard, and losing focus does nothing.
    // inputMode stays MODE_NONE here, because hideAllPanels resets it and nothing sets it
    // afterwards.
    if (hasFocus) {
      hideAllPanels();
      showKeyboard();
    }
  }

  @OnClick(R.id.send_iv)
  void sendChat() {
    // With no text the button toggles the extra panel: if it is visible, everything closes; if it
    // is hidden, it opens and takes focus from the box so the next tap reopens the keyboard.
    if (hasText == 0) {
      if (send_other.getVisibility() == View.VISIBLE) {
        hideAllPanels();
        inputMode = MODE_NONE;
      } else {
        showSendPanel();
        input_et.clearFocus();
        inputMode = MODE_SEND_PANEL;
      }
    } else {
      send_other.setVisibility(View.GONE);
      // Text is trimmed before the check and the send, so "  hi " goes out as "hi". The box is
      // cleared only after a send, and no local row is added here.
      String content = input_et.getText().toString().trim();
      if (TextUtils.isEmpty(content)) {
        cn.dorbevik.toshow.util.ToastUtils.showToast(getActivity(), getString(R.string.donot_send_null));
      } else {
        chatPresenter.sendComment(toUserId, content, TYPE_TEXT, 0);
        input_et.setText("");
      }
    }
  }

  @OnClick(R.id.work)
  void send_work() {
    Intent intent = new Intent(getActivity(), ChooseWorkActivity.class);
    startActivityForResult(intent, REQUEST_WORK);
  }

  @OnClick(R.id.painting)
  void send_painting() {
    Intent intent = new Intent(getActivity(), ChooseTopicActivity.class);
    startActivityForResult(intent, REQUEST_TOPIC);
  }

  @OnClick(R.id.businesscard)
  void send_businesscard() {
    Intent intent = new Intent(getActivity(), ChooseFriendActivity.class);
    startActivityForResult(intent, REQUEST_CARD);
  }

  @OnClick(R.id.camera)
  void send_camera() {
    // open the image picker; the picked images come back with REQUEST_IMAGE
    io.valuesfeng.picker.Picker.from(this)
        .count(9)
        .enableCamera(false)
        .setEngine(new GlideEngine())
        .forResult(REQUEST_IMAGE);
  }

  /**
   * Any mode other than MODE_EMOJI opens the emoji pager, and MODE_EMOJI switches back to the
   * keyboard.
   */
  @OnClick(R.id.emjoy_iv)
  void switchemJoy_Keybord() {
    if (inputMode != MODE_EMOJI) {
      showEmojiPanel();
      inputMode = MODE_EMOJI;
    } else {
      showKeyboard();
      inputMode = MODE_KEYBOARD;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    chatPresenter.onDestroy();
  }

  /**
   * Packs the peer id, nickname and avatars into arguments, which onCreate reads back; arguments
   * survive when the fragment is re-created.
   */
  public static ChatFragment newInstance(int toUserId, String nickName, String otherHeadPic, String meHeadPic) {
    ChatFragment fragment = new ChatFragment();
    Bundle args = new Bundle();
    args.putInt(EXTRA_TO_USER_ID, toUserId);
    args.putString(EXTRA_NICK_NAME, nickName);
    args.putString(EXTRA_OTHER_HEADPIC, otherHeadPic);
    args.putString(EXTRA_ME_HEADPIC, meHeadPic);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The first history load passes 0 as the timestamp, the same value onRefresh uses when the
    // list is empty.
    chatPresenter.loadChatHistory(toUserId, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      toUserId = getArguments().getInt(EXTRA_TO_USER_ID);
      nickName = getArguments().getString(EXTRA_NICK_NAME);
      otherHeadpic = getArguments().getString(EXTRA_OTHER_HEADPIC);
      meHeadpic = getArguments().getString(EXTRA_ME_HEADPIC);
    }
    // Built here so it exists before sendPickedImages can post to it.
    handler = new ChatHandler(this);
  }

  @Override
  public void onEmojiSelected(String emoji) {
    // Emoji picks are trimmed and sent at once with comment type 1; no local row is added here and
    // the input box is left untouched.
    chatPresenter.sendComment(toUserId, emoji.trim(), TYPE_EMOJI, 1);
  }

  /**
   * Uses the given view's window token; hideAllPanels passes input_et.
   */
  private void hideKeyboard(View v) {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
  }
}
