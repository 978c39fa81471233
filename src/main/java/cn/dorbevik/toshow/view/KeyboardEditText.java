/*
 * EditText that reports the back key to a listener before the input method acts on it, letting the
 * owner react when the user backs out of editing.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * A EditText with a callback which will be invoked when the back key is pressed.
 */
public class KeyboardEditText extends EditText{

    /**
     * Optional; while null, the back key is still dispatched but no callback runs.
     */
    private OnBackPressedListener listener;

    public KeyboardEditText(Context context) {
        super(context);
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // onKeyPreIme sees the key on both press and release, so the listener can run twice per
        // back press. The event is also dispatched to the view itself, and returning false lets
        // the input method still handle back, for example by hiding the keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dispatchKeyEvent(event);
            if(listener != null){
                listener.onBackPressed();
            }
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setListener(OnBackPressedListener listener) {
        this.listener = listener;
    }

    public interface OnBackPressedListener{

        void onBackPressed();
    }
}
