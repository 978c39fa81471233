/*
 * Base for screens that share a title bar. onCreate sets the activity_title layout, binds the
 * bar's views with ButterKnife, then asks the subclass for its content through createContentView
 * and adds it to the content frame. A null content view adds nothing. Left button taps always go
 * to the abstract onLeftClick. Right button taps go to onRightClick, which does nothing unless
 * overridden. The bar setters rely on fields that are filled only by that bind call, so they work
 * only after onCreate has run.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;

public abstract class TitleActivity extends BaseActivity {
    @BindView(R.id.left_btn)
    ImageView leftBtn;

    @BindView(R.id.right_btn)
    ImageView rightBtn;

    @BindView(R.id.title)
    TextView titleTextView;

    @BindView(R.id.right_view)
    View rightView;

    @BindView(R.id.right_text)
    TextView rightText;

    @BindView(R.id.content_layout)
    FrameLayout frameLayout;

    @BindView(R.id.parent)
    RelativeLayout parent;

    public void hideRightText() {
        rightText.setVisibility(View.GONE);
    }

    public void setTitleText(String title) {
        titleTextView.setText(title);
    }

    public void setContentPadding(int padding) {
        frameLayout.setPadding(padding, 0, padding, 0);
    }

    @OnClick(R.id.left_btn)
    void leftBtnCliked() {
        onLeftClick();
    }

    abstract void onLeftClick();

    abstract View createContentView();

    public void setLeftIcon(int resid) {
        leftBtn.setImageResource(resid);
    }

    public void setRightIcon(int resid) {
        // Setting an icon also makes the right button visible, in case the layout hides it.
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageResource(resid);
    }

    public void setRightVisibility(int visibility) {
        rightBtn.setVisibility(visibility);
    }

    protected void onRightClick() {

    }

    @OnClick(R.id.right_btn)
    void rightBtnCliked() {
        onRightClick();
    }

    @Override
    public void setTitle(int resid) {
        titleTextView.setText(resid);
    }

    public void setRightText(int resid) {
        // Setting text also makes the right text visible; hideRightText or setRightTextVisibility
        // hide it again.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(resid);
    }

    public void setRightTextVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);
        // Binding comes before createContentView, so the bar fields are already set while the
        // subclass builds its content.
        ButterKnife.bind(this);
        View contentView = createContentView();
        // A subclass that returns null gets an empty content frame under the bar.
        if (contentView != null) {
            frameLayout.addView(contentView);
        }
    }
}
