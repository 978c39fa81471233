/*
 * A labelled password row built from attributes: the label comes from pwdName, and callers read
 * the typed text with getEditString.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

/**
 * Form row: a name (attribute pwdName) and a password field.
 */
public class PwdItemView extends LinearLayout {
    private TextView nameView;
    private EditText editText;

    /**
     * This is the only constructor, so the row can only be built with an AttributeSet, as layout
     * inflation supplies.
     */
    public PwdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_pwd, this, true);
        nameView = (TextView) findViewById(R.id.pwd_name);
        editText = (EditText) findViewById(R.id.pwd_edit);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PwdItemView);
        // A missing pwdName gives null, which leaves the label empty.
        nameView.setText(a.getString(R.styleable.PwdItemView_pwdName));
        // The TypedArray is recycled once the label has been read, as the framework requires.
        a.recycle();
    }

    public String getEditString() {
        // Returns the text exactly as typed, with no trimming.
        return editText.getText().toString();
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setSettingName(String name) {
        nameView.setText(name);
    }
}
