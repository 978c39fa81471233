/*
 * Base for full-screen, dialog-style activities. onCreate inflates a shared frame, stretches the
 * window, binds the views and places the subclass's createContentView result inside dialogContent.
 * Subclasses reveal buttons, title and icon with the show methods and handle both buttons in
 * onButtonClicked. A tap on the root layout fades it out over 250 ms, and the activity finishes
 * only when that animation ends.
 */
package cn.dorbevik.toshow.mainui;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;

/**
 * 弹出消息
 */
public abstract class BaseDialog extends BaseActivity implements Animator.AnimatorListener {

    @BindView(R.id.dialog_root_layout)
    RelativeLayout dialogRootLayout;

    @BindView(R.id.dialog_content)
    FrameLayout dialogContent;

    @BindView(R.id.dialog_button_1)
    LinearLayout dialogButton1;

    @BindView(R.id.dialog_button_2)
    LinearLayout dialogButton2;

    @BindView(R.id.dialog_button_1_text)
    TextView dialogButtonText1;

    @BindView(R.id.dialog_button_2_text)
    TextView dialogButtonText2;

    @BindView(R.id.dialog_title)
    TextView dialogTitle;

    @BindView(R.id.dialog_icon)
    ImageView dialogIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_base);
        // The window fills the screen in both dimensions, so the root layout covers it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Binding must come before addView because dialogContent is null until then.
        ButterKnife.bind(this);
        dialogContent.addView(createContentView());
    }

    @OnClick(R.id.dialog_root_layout)
    protected void onDismiss() {
        fadeOut();
    }

    /**
     * 创建Dialog内部显示的内容
     */
    protected abstract View createContentView();

    /**
     * 显示第一个按钮
     *
     * @param resId resId of string
     */
    protected void showButton1(int resId) {
        // Buttons are only ever made visible here; nothing in this class hides them again.
        dialogButton1.setVisibility(View.VISIBLE);
        dialogButtonText1.setText(resId);
    }

    /**
     * 显示第二个按钮
     *
     * @param resId resId of string
     */
    protected void showButton2(int resId) {
        dialogButton2.setVisibility(View.VISIBLE);
        dialogButtonText2.setText(resId);
    }

    public void showIcon(int resId) {
        dialogIcon.setVisibility(View.VISIBLE);
        dialogIcon.setImageResource(resId);
    }

    public void showTitle(int resId) {
        dialogTitle.setVisibility(View.VISIBLE);
        dialogTitle.setText(resId);
    }

    /**
     * Both buttons reach this one method with the clicked view, so implementations tell them apart
     * by its id.
     */
    @OnClick(value = {R.id.dialog_button_1, R.id.dialog_button_2})
    protected abstract void onButtonClicked(View view);

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * finish waits for the fade, so the frame has faded out before the activity closes.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        finish();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public void fadeOut() {
        // This activity is the animation listener, which is how onAnimationEnd gets to call
        // finish.
        dialogRootLayout.animate().alpha(0).setDuration(250).setListener(this).start();
    }
}
