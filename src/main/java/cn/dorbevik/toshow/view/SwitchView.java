/*
 * Image-based on/off switch in which the checked state picks which of two drawables is shown. A
 * click flips the state and then reports the new value to an OnToggleListener. Both drawables and
 * the starting state come from XML attributes. setListener must be called before the first click,
 * since onClick calls the listener directly.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import cn.dorbevik.toshow.R;

public class SwitchView extends ImageView implements Checkable, View.OnClickListener {

    private Drawable onDrawable;
    private Drawable offDrawable;
    /**
     * After construction it matches the shown drawable, since every later change goes through
     * setChecked.
     */
    private boolean checked;
    private OnToggleListener listener;

    public SwitchView(Context context) {
        super(context);
        initView();
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView();
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SwitchView, defStyle, 0);
        // The switch starts unchecked unless switchChecked is set.
        onDrawable = a.getDrawable(R.styleable.SwitchView_switchOn);
        offDrawable = a.getDrawable(R.styleable.SwitchView_switchOff);
        checked = a.getBoolean(R.styleable.SwitchView_switchChecked, false);
        a.recycle();
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Reapplies the current state so the matching drawable is shown; if that drawable is not
        // set, setImageDrawable(null) leaves the view with no image.
        setChecked(isChecked());
        this.setOnClickListener(this);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            setImageDrawable(onDrawable);
        } else {
            setImageDrawable(offDrawable);
        }
    }

    @Override
    public void onClick(View v) {
        // The state flips before the listener runs, so isChecked inside the callback already
        // returns the new value.
        toggle();
        listener.onToggle(this, checked);
    }

    public void setListener(OnToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    public interface OnToggleListener {
        void onToggle(SwitchView v, boolean isChecked);
    }


}
