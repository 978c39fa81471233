package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.RepostWorkActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.share.FeedSharePopup;

import java.util.ArrayList;

/**
 * 关注列表中的作品项。
 */
public class FollowWorkView extends FollowBaseView implements
        WorkOperateView.WorkOperateListener, View.OnClickListener,
        LinkEnabledTextView.OnTextLinkClickListener {

    private TextView worktypeView;
    private TextView deleteView;
    private SquaredImageView workImageView;
    private LinkEnabledTextView descriptionView;
    private WorkOperateView operateView;
    private CommentsItemNoIconView commentsView;
    private ImageView lockView;

    private CommentsItemNoIconView.CommentListener commentListener;

    public FollowWorkView(Context context,int mode) {
        super(context,mode);
    }

    public FollowWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FollowWorkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Delete shows only in modes 1 and 2 for the current user's own items. The lock only shows in
     * mode 2 for one's own hidden work.
     */
    private void showUserInfo() {
        if((mode==2|| mode==1) && isSelf()){
            deleteView.setVisibility(View.VISIBLE);
        }else{
            deleteView.setVisibility(GONE);
        }
        worktypeView.setText(getResources().getString(R.string.follow_create_work));
        if(mode==2 && isSelf() && model.isHidden()){
            lockView.setVisibility(VISIBLE);
        }else{
            lockView.setVisibility(GONE);
        }
        // Unlike the topic item, getText must be non-null here or isEmpty throws.
        if(model.getText().isEmpty()){
            descriptionView.setVisibility(View.GONE);
        }else{
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setLinkText(model.getText());
        }
        imageLoader.load(model.getAction().getCoverUrl(), workImageView);

        operateView.setModel(model);
        commentsView.setModel(model);
    }

    @Override
    public void onComment() {
        commentListener.onCommentClick(model.getFeedId(),null);
    }

    @Override
    public void onRepost() {
        // The user's nickname is passed for two separate parameters, together with an empty
        // string.
        RepostWorkActivity.startRepost(getContext(),model.getFeedId(), "", model.getUser().getNickname(),
                model.getUser().getNickname(),
                model.getText(), model.getAction().getCoverUrl());
    }

    @Override
    void onContentClick() {
        // The detail screen takes a list plus a start index; one work at index 0 opens just this
        // item.
        ArrayList<Integer> workIds=new ArrayList<>();
        workIds.add(model.getAction().getWorkId());
        WorkDetailActivity.start(getContext(),workIds,0);
    }

    @Override
    public void showMoreMenu() {
        // 0 takes the topic id slot, and true marks the share as a work rather than a topic.
        FeedSharePopup.start5(getContext(),model.getFeedId(),model.getUser().getUid(),model.getAction().getWorkId(),0,true);
    }

    @Override
    View getContentView() {
        View v=LayoutInflater.from(getContext()).inflate(R.layout.item_work_follow,this,false);

        v.findViewById(R.id.work_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSpaceClick();
            }
        });
        worktypeView=v.findViewById(R.id.worktype);
        deleteView=v.findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
        ImageView menuButton=v.findViewById(R.id.moments_more);
        // Mode 3 is not handled here, so the date stays visible and the button keeps its layout
        // default.
        if(mode==2){
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu();
                }
            });
        }else if(mode==1){
            menuButton.setVisibility(View.GONE);
        }
        descriptionView=v.findViewById(R.id.description);
        descriptionView.setOnTextLinkClickListener(this);
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        workImageView=v.findViewById(R.id.work_img);
        operateView=v.findViewById(R.id.operate);
        operateView.setListener(this);
        commentsView=v.findViewById(R.id.comments);
        lockView=v.findViewById(R.id.lock);
        return v;
    }

    @Override
    public void onClick(View v) {
        int clickId=v.getId();
        if(clickId==R.id.delete){
            confirmDelete(R.string.delete_moment_work);
        }
    }

    public void setListener(CommentsItemNoIconView.CommentListener listener) {
        this.commentListener = listener;
        commentsView.setListener(listener);
    }

    @Override
    public void setModel(FeedItem model) {
        super.setModel(model);
        showUserInfo();
    }

    @Override
    public void onLinkClick(View view, String v) {
        Intent intent=new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("profile_user_name",v);
        getContext().startActivity(intent);
    }
}
