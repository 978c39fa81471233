/*
 * Connects ProfileActivity's views and click handlers for ButterKnife. The constructor finds each
 * view by id under source, casts it into the activity's field and attaches debouncing click
 * listeners that call the activity's handler methods. References to each clickable view are kept
 * so that unbind can detach their listeners. unbind clears the activity's view fields and those
 * listeners, and may be called only once.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.view.AvatarView;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private ProfileActivity target;

  /**
   * These view fields exist only so unbind can remove click listeners; ten views get handlers and
   * each has one field.
   */
  private View viewLeftText;

  private View viewRightText;

  private View viewFollowNum;

  private View viewFansNum;

  private View viewMoments;

  private View viewWork;

  private View viewTopic;

  private View viewCollection;

  private View viewBack;

  private View viewMore;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Looks views up under the window's decor view, so the layout must already be set; onCreate
    // binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type; the quoted text
    // names the field in that error.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", AvatarView.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameTextView'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    // Views that are both fields and click targets are found once, cast into the field, kept for
    // unbind and then given a listener.
    view = Utils.findRequiredView(source, R.id.left_text, "field 'leftText' and method 'onLeftBtnClikced'");
    target.leftText = Utils.castView(view, R.id.left_text, "field 'leftText'", TextView.class);
    viewLeftText = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has
    // moved past the current one, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftBtnClikced();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_text, "field 'rightText' and method 'onRightBtnClikced'");
    target.rightText = Utils.castView(view, R.id.right_text, "field 'rightText'", TextView.class);
    viewRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightBtnClikced();
      }
    });
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", ImageView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.likeNum = Utils.findRequiredViewAsType(source, R.id.like_num, "field 'likeNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.follow_num, "field 'follow_num' and method 'toFollow'");
    target.follow_num = Utils.castView(view, R.id.follow_num, "field 'follow_num'", TextView.class);
    viewFollowNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFollow();
      }
    });
    view = Utils.findRequiredView(source, R.id.fans_num, "field 'fans_num' and method 'toFollower'");
    target.fans_num = Utils.castView(view, R.id.fans_num, "field 'fans_num'", TextView.class);
    viewFansNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFollower();
      }
    });
    target.momentsNum = Utils.findRequiredViewAsType(source, R.id.moments_num, "field 'momentsNum'", TextView.class);
    target.workNum = Utils.findRequiredViewAsType(source, R.id.work_num, "field 'workNum'", TextView.class);
    target.collectionNum = Utils.findRequiredViewAsType(source, R.id.collection_num, "field 'collectionNum'", TextView.class);
    target.topicNum = Utils.findRequiredViewAsType(source, R.id.topic_num, "field 'topicNum'", TextView.class);
    target.noniusLayout = Utils.findRequiredViewAsType(source, R.id.nonius_layout, "field 'noniusLayout'", LinearLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.profile_pager, "field 'pager'", ViewPager.class);
    // The tab views aren't activity fields; only the reference needed to detach their listeners is
    // kept.
    view = Utils.findRequiredView(source, R.id.moments, "method 'toMoments'");
    viewMoments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMoments();
      }
    });
    view = Utils.findRequiredView(source, R.id.work, "method 'toWork'");
    viewWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toWork();
      }
    });
    view = Utils.findRequiredView(source, R.id.topic, "method 'toTopic'");
    viewTopic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTopic();
      }
    });
    view = Utils.findRequiredView(source, R.id.collection, "method 'toCollection'");
    viewCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCollection();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.more, "method 'share'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views, so the activity must not touch them after unbind.
    target.avatar = null;
    target.userNameTextView = null;
    target.description = null;
    target.leftText = null;
    target.rightText = null;
    target.gender = null;
    target.location = null;
    target.likeNum = null;
    target.follow_num = null;
    target.fans_num = null;
    target.momentsNum = null;
    target.workNum = null;
    target.collectionNum = null;
    target.topicNum = null;
    target.noniusLayout = null;
    target.pager = null;

    // Listeners are removed so the views no longer reference the activity's handlers.
    viewLeftText.setOnClickListener(null);
    viewLeftText = null;
    viewRightText.setOnClickListener(null);
    viewRightText = null;
    viewFollowNum.setOnClickListener(null);
    viewFollowNum = null;
    viewFansNum.setOnClickListener(null);
    viewFansNum = null;
    viewMoments.setOnClickListener(null);
    viewMoments = null;
    viewWork.setOnClickListener(null);
    viewWork = null;
    viewTopic.setOnClickListener(null);
    viewTopic = null;
    viewCollection.setOnClickListener(null);
    viewCollection = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
