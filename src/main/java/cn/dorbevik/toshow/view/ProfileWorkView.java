/*
 * Shows one cell of a profile's works grid: the WorkDetail cover, plus a lock icon when the work
 * is hidden. Each gesture is reported together with the cell's position. Single and double taps
 * arrive through ClickEffectHelper. A single tap calls the listener's onItemLongClick. A double
 * tap likes the work and plays a like animation on the hover image. A long press calls
 * onItemClick. setModel, setPosition and setItemClickListener must all be called before any
 * gesture, since the handlers use them without checks.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ProfileSelectAdapter;
import cn.dorbevik.toshow.view2.ClickEffectHelper;
import cn.dorbevik.toshow.view2.ClickListener;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.model.profile.WorkDetail;

public class ProfileWorkView extends FrameLayout implements View.OnLongClickListener, ClickListener {

    private ImageView workImage;
    private ImageView hoverImage;
    private ImageView lockIcon;

    private WorkDetail profileWork;
    private ProfileSelectAdapter.ProfileSelectListener itemClickListener;
    private int position;
    private ImageLoader imageLoader;

    public ProfileWorkView(Context context) {
        super(context);
        initViews();
    }

    public ProfileWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProfileWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProfileWorkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        imageLoader = new ImageLoader(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.item_profile_work, this, true);
        workImage = (ImageView) findViewById(R.id.work);
        lockIcon = (ImageView) findViewById(R.id.lock);
        hoverImage = (ImageView) findViewById(R.id.workHover);

        // The long press is handled here, while single and double taps are routed through
        // ClickEffectHelper to the ClickListener methods below.
        setOnLongClickListener(this);
        ClickEffectHelper.setClickListener(this,this);
    }

    @Override
    public boolean onLongClick(View v) {
        itemClickListener.onItemClick(profileWork,position);
        // Returning true consumes the long press, so the same press is not also delivered as a
        // click.
        return true;
    }

    public void setItemClickListener(ProfileSelectAdapter.ProfileSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setModel(WorkDetail profileWork) {
        this.profileWork = profileWork;
        refreshView();
    }

    private void refreshView(){
        imageLoader.loadImage(profileWork.getCoverUrl(),workImage);
        // GONE removes the lock from the layout for visible works; the icon is set on every bind,
        // so a reused cell never keeps the previous work's lock.
        if(profileWork.isHidden()){
            lockIcon.setVisibility(VISIBLE);
        }else{
            lockIcon.setVisibility(GONE);
        }
    }

    public void setPosition(int position) {
        // The position is only stored and passed back to the listener with each gesture; the cell
        // never uses it itself.
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        itemClickListener.onItemLongClick(profileWork,position);
    }

    @Override
    public void onDoubleClick(View v) {
        // The work is liked before the animation plays.
        ClickEffectHelper.likeWork(profileWork.getWorkId());
        ClickEffectHelper.playLikeAnimation(getContext(), hoverImage);
    }

}
