/*
 * Settings row showing a label, a right-hand text and an arrow. The label comes from the
 * settingName XML attribute, which is read in the constructor before the row layout is inflated
 * and then shown by refreshName. Callers can later change the label, set the right-hand text or
 * hide the arrow.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

public class SettingItemView extends LinearLayout {
    /**
     * Null when the row is built from code or the attribute is not set, and TextView shows null as
     * empty text.
     */
    private String settingName;
    private TextView nameView;
    private TextView rightTextView;
    private ImageView arrowView;

    public SettingItemView(Context context) {
        super(context);
        initView();
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        // Passes defStyle 0, so no default style attribute is looked up.
        this(context, attrs, 0);
    }

    /**
     * Only the settingName attribute is read; others are ignored.
     * The TypedArray is recycled before inflating.
     */
    public SettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItemView, defStyle, 0);
        int count = a.getIndexCount();

        // getIndexCount and getIndex visit only attributes that have a value, so an unset
        // settingName leaves the field untouched.
        for (int i = 0; i < count; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.SettingItemView_settingName:
                    settingName = a.getString(attr);
                    break;
                default:
                    break;
            }
        }
        a.recycle();
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleRes is not passed on, so only defStyleAttr reaches the attribute lookup.
        this(context, attrs, defStyleAttr);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_setting, this, true);
        nameView = (TextView) findViewById(R.id.setting_name);
        rightTextView = (TextView) findViewById(R.id.right_text);
        arrowView = (ImageView) findViewById(R.id.right_arrow);
        refreshName();
    }

    private void refreshName() {
        nameView.setText(settingName);
    }

    public void hideArrow(){
        // INVISIBLE keeps the arrow's space in the layout, so the right-hand text does not shift
        // when the arrow is hidden.
        arrowView.setVisibility(View.INVISIBLE);
    }

    public void setRightText(String text){
        rightTextView.setText(text);
    }

    public void setSettingName(String name) {
        this.nameView.setText(name);
    }

}
