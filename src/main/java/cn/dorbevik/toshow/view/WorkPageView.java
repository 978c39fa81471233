/*
 * Shows one page of a work story: the page image, plus its description, creator nickname and like
 * state unless details are hidden, or a separate story description in story mode. setModel stores
 * the PostItem and refreshes the views, while setPosition and setListener supply the adapter
 * position and the ActionListAdapter callback that every action reports to. A single tap on the
 * page opens the item, a double tap plays a like animation and reports a removal, and taps on the
 * like area or nickname like the item or open the creator's profile.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ActionListAdapter;
import cn.dorbevik.toshow.api.post.PostItem;
import cn.dorbevik.toshow.view2.ClickEffectHelper;
import cn.dorbevik.toshow.view2.ClickListener;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.ProfileActivity;

/**
 * 作品故事中的页View
 */
public class WorkPageView extends LinearLayout implements View.OnClickListener, ClickListener {

    private ImageView pageImageView;
    private ImageView likeIconView;
    private TextView descView;
    private TextView nicknameView;
    private TextView likeCountView;
    private TextView storyDescView;
    private ImageView hoverView;

    /**
     * 是否隐藏详细信息
     */
    private boolean hideDetails =false;

    /**
     * Set only by enableStoryMode, which can run only after construction, so initViews always sees
     * false here and updateViews finds the story text view lazily.
     */
    private boolean storyMode=false;

    private PostItem model;
    private int position;

    private ActionListAdapter.ActionListener adapterListener;
    private ImageLoader imageLoader;

    public WorkPageView(Context context) {
        super(context);
        initViews();
    }

    public WorkPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WorkPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public WorkPageView(Context context,boolean hide){
        super(context);
        // The field is set before initViews so the detail views are skipped and their block hidden
        // during inflation; the other constructors keep the default false.
        this.hideDetails=hide;
        initViews();
    }

    private void updateViews() {
        if(storyMode){
            // On the first bind after enableStoryMode the lookup runs once and is kept in the
            // field for later models.
            if(storyDescView==null){
                storyDescView=findViewById(R.id.storymode_desc);
            }
            storyDescView.setVisibility(VISIBLE);
            storyDescView.setText(model.getDescription());
        }
        imageLoader.loadImage(model.getImageUrl(), pageImageView);

        // When details are hidden the detail view fields were never assigned, so this guard keeps
        // them untouched.
        if(!hideDetails) {
            descView.setText(model.getDescription());
            nicknameView.setText(model.getCreator().getNickname());
            // A praise count of 12 shows as "12", and the like icon switches between the liked and
            // unliked drawables according to isPraised().
            likeCountView.setText(String.valueOf(model.getPraiseNum()));
            if (model.isPraised()) {
                likeIconView.setImageResource(R.drawable.likedpoint);
            } else {
                likeIconView.setImageResource(R.drawable.unlikepoint);
            }
        }
    }

    private void initViews() {
        imageLoader = new ImageLoader(getContext());
        LayoutInflater.from(getContext())
                .inflate(R.layout.item_work_page, this, true);
        pageImageView = (ImageView) findViewById(R.id.workpage_img);
        hoverView = findViewById(R.id.workpage_hover);
        if(!hideDetails) {
            nicknameView = findViewById(R.id.workpage_nickname);
            descView = findViewById(R.id.workpage_desc);
            likeIconView = findViewById(R.id.workpage_like);
            likeCountView = findViewById(R.id.workpage_likecount);
            LinearLayout likeContainer = findViewById(R.id.workpage_like_ll);
            descView.setOnClickListener(this);
            nicknameView.setOnClickListener(this);
            likeContainer.setOnClickListener(this);
        }else{
            // Hiding the whole description block leaves only the image on the page.
            RelativeLayout descLayout=findViewById(R.id.workpage_desc_rl);
            descLayout.setVisibility(GONE);
        }
        if(storyMode){
            storyDescView=findViewById(R.id.storymode_desc);
        }
        // Page and hover clicks go through ClickEffectHelper to onSingleClick and onDoubleClick
        // instead of onClick.
        ClickEffectHelper.setClickListener(this,this);
    }

    public void showLoading() {
        // Clearing the drawable blanks the page until the next setModel loads an image.
        pageImageView.setImageDrawable(null);
    }

    public void enableStoryMode(){
        storyMode=true;
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.workpage_like_ll) {
            // The adapter receives the position given to setPosition, so that value must match the
            // bound item.
            adapterListener.onItemLike(position);
        } else if (clickId == R.id.workpage_nickname) {
            Intent intent = new Intent(getContext(), ProfileActivity.class);
            intent.putExtra("profile_user_id", model.getCreator().getUid());
            getContext().startActivity(intent);
        }
    }


    public void setListener(ActionListAdapter.ActionListener listener) {
        this.adapterListener = listener;
    }

    public void setModel(PostItem model) {
        this.model = model;
        updateViews();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        adapterListener.onItemOpen(position);
    }

    @Override
    public void onDoubleClick(View v) {
        ClickEffectHelper.playLikeAnimation(getContext(), hoverView);
        // The like animation plays on the hover view, and then the adapter is told to remove the
        // item at this position.
        adapterListener.onItemRemove(position);
    }
}
