/*
 * Settings row that pairs a text label with a SwitchView. The label comes from the switchName XML
 * attribute, which is read before the row layout is inflated. The checked state and the toggle
 * listener pass straight through to the inner switch, which callers can also reach with
 * getSwitchView.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

public class SwitchItemView extends LinearLayout {
    /**
     * Null when the row is built from code or switchName is not set, and the label then shows
     * empty text.
     */
    private String name;
    private TextView nameView;
    private SwitchView switchView;

    public SwitchItemView(Context context) {
        super(context);
        initView();
    }

    public SwitchItemView(Context context, AttributeSet attrs) {
        // Passes defStyle 0, so no default style attribute is looked up.
        this(context, attrs, 0);
    }

    /**
     * Only the switchName attribute is read, as the label; the TypedArray is recycled before inflating.
     */
    public SwitchItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SwitchItemView, defStyle, 0);
        int count = a.getIndexCount();

        // Only attributes that carry a value are visited, so an unset switchName leaves name null.
        for (int i = 0; i < count; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.SwitchItemView_switchName:
                    name = a.getString(attr);
                    break;
                default:
                    break;
            }
        }
        a.recycle();
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SwitchItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleRes is dropped, so only the three-argument constructor's work runs.
        this(context, attrs, defStyleAttr);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_switch, this, true);
        nameView = (TextView) findViewById(R.id.switch_name);
        switchView = (SwitchView) findViewById(R.id.switch_view);
        refreshName();
    }

    private void refreshName() {
        nameView.setText(name);
    }

    public  boolean isChecked(){
        return switchView.isChecked();
    }

    public SwitchView getSwitchView(){
        return switchView;
    }

    public void setChecked(boolean checked){
        switchView.setChecked(checked);
    }

    /**
     * The listener is stored on the inner switch and is called after each click has flipped its
     * state.
     */
    public void setSwitchListener(SwitchView.OnToggleListener listener){
        switchView.setListener(listener);
    }

}
