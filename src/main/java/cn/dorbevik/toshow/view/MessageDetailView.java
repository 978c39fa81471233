/*
 * Renders one notification message: sender avatar with role badge, nickname, relative time, text
 * and an optional work thumbnail. setModel stores the MessageItem and binds it at once, while the
 * child views are looked up once in initViews and reused for each model. Clicks route by target:
 * the row opens the page chosen by the message's action type, the avatar opens the sender's
 * profile, and the thumbnail opens that work in WorkDetailActivity.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.notify.MessageItem;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.FeedDetailActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.util.TimeUtils;

import java.util.ArrayList;

/**
 * 消息详情视图。
 */
public class MessageDetailView extends LinearLayout implements View.OnClickListener {

    private ImageLoader imageLoader;

    private LinearLayout itemLayout;
    private AvatarView friendAvatar;
    private TextView nameView;
    private TextView dateView;
    private TextView contentView;
    private FrameLayout workLayout;
    private ImageView workImageView;

    private MessageItem model;

    public MessageDetailView(Context context) {
        super(context);
        initViews();
    }

    public MessageDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MessageDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public MessageDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void bindData() {
        String avatarUrl=model.getUser().getAvatarUrl();
        imageLoader.loadImage(avatarUrl, friendAvatar.getAvatarView());
        friendAvatar.setRoleView(model.getUser().getRoleType());

        // When text is empty the content is cleared, so a recycled view shows no stale text.
        if(!TextUtils.isEmpty(model.getGeneralText())){
            contentView.setText(model.getGeneralText());
        }else{
            contentView.setText("");
        }

        nameView.setText(model.getUser().getNickname());
        // TimeUtils turns the raw timestamp into relative wording rather than an absolute date.
        dateView.setText(TimeUtils.getRelativeTime(model.getTimestamp()));

        // With work info present, the thumbnail block is shown and loaded only when its image URL
        // is non-empty; with no work info it is hidden.
        if(model.getWorkInfo()!=null){
            if(!TextUtils.isEmpty(model.getWorkInfo().getImageUrl())){
                workLayout.setVisibility(View.VISIBLE);
                imageLoader.loadImage(model.getWorkInfo().getImageUrl(),workImageView);
            }
        }else{
            workLayout.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.item_msgdetail, this, true);

        itemLayout=findViewById(R.id.item);
        itemLayout.setOnClickListener(this);
        friendAvatar=findViewById(R.id.friend_avatar);
        friendAvatar.setOnClickListener(this);
        nameView=findViewById(R.id.nickname);
        dateView=findViewById(R.id.date);
        contentView=findViewById(R.id.msg_content);
        workLayout=findViewById(R.id.work_layout);
        workImageView=findViewById(R.id.work_img);
        workImageView.setOnClickListener(this);


        // bindData uses this one loader for both the avatar and the work thumbnail.
        imageLoader = new ImageLoader(getContext());
    }

    private void openDetail(){
        // For a feed-type message the general id is passed as the feed id.
        FeedDetailActivity.start(getContext(),model.getGeneralId());
    }

    private void openProfile(){
        Intent intent =new Intent(getContext(), ProfileActivity.class);
        // The sender's id is sent under profile_user_id, the same key the other views use to open
        // ProfileActivity.
        intent.putExtra("profile_user_id", model.getUser().getUserId());
        getContext().startActivity(intent);
    }

    private void openTopic(){
        TopicCollActivity.start(getContext(),model.getGeneralId());
    }

    private void openWork(int workId){
        // WorkDetailActivity takes a list of work ids and a start index, so a single work becomes
        // a one-element list opened at index 0.
        ArrayList<Integer> integers=new ArrayList<>();
        integers.add(workId);
        WorkDetailActivity.start(getContext(),integers,0);
    }

    @Override
    public void onClick(View v) {
        int v_id=v.getId();

        switch (v_id){
            default:break;
            case R.id.item:
                // 按消息类型打开对应页面
                switch (model.getActionType()) {
                    case 2:
                        openDetail();
                        break;
                    case 3:
                        openProfile();
                        break;
                    case 1:
                        openWork(model.getGeneralId());
                        break;
                    case 4:
                        openTopic();
                        break;
                }
                break;
            case R.id.friend_avatar:
                openProfile();
                break;
            case R.id.work_layout:
                // Both work branches read the id from the message's work info, so they rely on
                // getWorkInfo() being non-null, as it is whenever bindData showed the thumbnail.
                openWork(model.getWorkInfo().getWorkId());
                break;
            case R.id.work_img:
                openWork(model.getWorkInfo().getWorkId());
                break;
        }
    }

    public void setModel(MessageItem model) {
        this.model = model;
        bindData();
    }
}
