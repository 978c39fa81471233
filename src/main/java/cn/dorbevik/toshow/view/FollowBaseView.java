/*
 * Abstract list item for a feed entry, shared by subclasses that supply the middle content through
 * getContentView and react to taps through onContentClick and showMoreMenu. Construction inflates
 * the common frame, binds its views and adjusts visibility by mode. setModel then stores the
 * FeedItem and fills the header by mode: a date column, the poster's avatar, name and relative
 * time, or those plus a comment count. The avatar and topic handlers read model, so setModel must
 * run before they fire. Deletion goes through confirmDelete, which reports the feed id to the
 * registered OnDeleteListener.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.CreateTopicActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.util.TimeUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Base view for each moments
 */
public abstract class FollowBaseView extends LinearLayout {

    /**
     * MODE_USER shows the poster's header; MODE_DATE hides it in favour of a day and month column;
     * MODE_COMMENT shows the header with a comment count, without the timeline or the more button.
     */
    public static final int MODE_USER = 1;
    public static final int MODE_DATE = 2;
    public static final int MODE_COMMENT = 3;

    protected FeedItem model;
    protected ImageLoader imageLoader;
    protected OnDeleteListener deleteListener;
    protected int mode;

    @BindView(R.id.follow_title)
    RelativeLayout title_ll;
    @BindView(R.id.avatar)
    AvatarView avatarView;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.works_layout)
    LinearLayout worksLayout;
    @BindView(R.id.more)
    ImageView more;
    @BindView(R.id.moments_date)
    LinearLayout date;
    @BindView(R.id.moments_day)
    TextView day;
    @BindView(R.id.moments_month)
    TextView month;
    @BindView(R.id.line)
    CurvedLine line;
    @BindView(R.id.comment_num)
    TextView comment_num;
    @BindView(R.id.edit_topic)
    LinearLayout editTopic;

    /**
     * The only constructor that sets mode, and it does so before initView so the mode-dependent
     * visibility there takes effect.
     */
    public FollowBaseView(Context context, final int mode) {
        super(context);
        this.mode = mode;
        initView();
    }


    /**
     * mode keeps its default 0 here, which matches none of the mode branches, so the inflated
     * layout's visibility is left as is.
     */
    public FollowBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FollowBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FollowBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Show the user's information who post this feedItem.
     */
    private void showUserInfo(){
        title_ll.setVisibility(VISIBLE);
        // Requires model to be set, since every line here reads from model.getUser().
        imageLoader.loadImage(model.getUser().getAvatarUrl(), avatarView.getAvatarView());
        avatarView.setRoleView(model.getUser().getRoleType());
        name.setText(model.getUser().getNickname());
        time.setText(TimeUtils.getRelativeTime(model.getTimestamp()));
    }

    /**
     * Bind view corresponding to the mode
     */
    private void bindMode(){

        // Any mode other than the three constants leaves the header untouched.
        if(mode == MODE_DATE){
            //Show date only
            title_ll.setVisibility(GONE);
            bindDate();
        }else if(mode == MODE_USER){
            //Show user info
            showUserInfo();
        }else if(mode == MODE_COMMENT){
            showUserInfo();
            //不显示时间线
            line.setVisibility(GONE);
            //显示评论个数
            if(model.getCommentCount() > 0){
                comment_num.setVisibility(VISIBLE);
                comment_num.setText(getResources().getString(R.string.comment_num, model.getCommentCount()));
            }else{
                comment_num.setVisibility(GONE);
            }
        }
    }

    /**
     * Inflate layout and add the content view
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_base_follow, this, true);
        ButterKnife.bind(this);

        if(mode == MODE_USER){
            date.setVisibility(INVISIBLE);
        }else if(mode == MODE_DATE){
            date.setVisibility(VISIBLE);
        }else if(mode ==MODE_COMMENT){
            more.setVisibility(GONE);
        }

        // getContentView runs before imageLoader is assigned on the next line, so a subclass
        // cannot use imageLoader inside getContentView.
        worksLayout.addView(getContentView());
        imageLoader = new ImageLoader(getContext());
    }

    protected void confirmDelete(int del_msg) {
        AlertDialog.Builder builder = DialogUtil.createBuilderForResource(getContext(), del_msg);
        // Cancel passes a null listener, which only dismisses; the positive button reports the
        // feed id only when a delete listener is registered.
        builder.setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (deleteListener != null) {
                    deleteListener.onDelete(model.getFeedId());
                }
            }
        });
        builder.show();
    }

    abstract void onContentClick();

    abstract View getContentView();

    public abstract void showMoreMenu();

    @OnClick(R.id.avatar)
    void avatar() {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("profile_user_id", model.getUser().getUid());
        getContext().startActivity(intent);
    }

    protected boolean isSelf() {
        // Compares the poster's uid with the logged-in user id held in SessionState.
        return model.getUser().getUid() == SessionState.userId;
    }

    @OnClick(R.id.edit_topic)
    void editTopic() {
        CreateTopicActivity.startWithTopicId(getContext(), model.getAction().getTopicId());
    }

    public void hideDate() {
        // Clears all padding on the header as well as hiding the date column.
        title_ll.setPadding(0, 0, 0, 0);
        date.setVisibility(GONE);
    }

    /**
     * Bind date
     */
    public void bindDate() {
        Calendar cal = Calendar.getInstance();
        // The timestamp is in seconds; multiplying by 1000L does the math in long, so 86400
        // becomes 86400000 ms without int overflow.
        long timestamp = model.getTimestamp() * 1000L;
        cal.setTime(new Date(timestamp));
        // The day is zero-padded to two digits, so the 5th shows as 05; Calendar.MONTH is
        // zero-based, so January passes 0 to getChineseMonth.
        String d = String.format("%02d", cal.get(Calendar.DAY_OF_MONTH));
        String m = TimeUtils.getChineseMonth(cal.get(Calendar.MONTH));
        int year = cal.get(Calendar.YEAR);
        int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        // Reuses the same Calendar for the current time; an entry counts as today only when both
        // year and day of year match, so the same date in another year is not treated as today.
        cal.setTime(new Date());
        int yearSys = cal.get(Calendar.YEAR);
        int sys = cal.get(Calendar.DAY_OF_YEAR);
        if(year == yearSys && dayOfYear == sys){
            day.setText(R.string.today);
            month.setText("");
        }else{
            day.setText(d);
            month.setText(m);
        }
    }

    /**
     * 显示专题栏
     */
    public void showEditTopic(){
        editTopic.setVisibility(VISIBLE);
    }

    @OnClick(R.id.more)
    void more() {
        showMoreMenu();
    }

    @OnClick(R.id.parent_ll)
    void onSpaceClick() {
        // In comment mode tapping the background does nothing.
        if(mode != MODE_COMMENT)
            onContentClick();
    }

    public void setDeleteMomentsListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * bindMode reads both model and the mode chosen at construction, so this fills the header for
     * the new entry.
     */
    public void setModel(FeedItem model) {
        this.model = model;
        bindMode();
    }

    /**
     * Receives the feed id of the entry whose deletion the user confirmed.
     */
    public static interface OnDeleteListener {
        void onDelete(int id);
    }
}
