/*
 * Comment input bar made of a KeyboardEditText and a send button inflated from a layout. Typing a
 * trailing "@" notifies a mention listener. Releasing the delete key removes a whole trailing
 * "@name" token. The keyboard's send action runs the same listener as the send button. workId is
 * only stored and returned for callers.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentEditView extends LinearLayout
        implements TextView.OnEditorActionListener {
    public interface MentionListener {
        void onMention(Editable editable);
    }

    private static final Pattern mentionPattern = Pattern.compile("@[\\w\\p{InCJKUnifiedIdeographs}-]+");

    private int workId;

    private KeyboardEditText editText;
    private ImageView sendBtn;

    /**
     * Called without a null check, so it must be set before the user can type "@".
     */
    private MentionListener mentionListener;

    /**
     * Kept here, and not only on the button, so the keyboard send action can call the same
     * listener.
     */
    private View.OnClickListener sendClickListener;

    public CommentEditView(Context context) {
        super(context);
        initView();
    }

    public CommentEditView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public CommentEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    @TargetApi(21)
    public CommentEditView(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }

    private void bindListeners() {
        // 处理@
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves "@" as the last character, including pasted
                // text.
                if (s.toString().endsWith("@")) mentionListener.onMention(s);
            }
        });

        // 处理键盘退格消失@
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The delete key's down event is not consumed, so one character has already been
                // removed when the up event arrives. For example, "hi @tom" becomes "hi @to", and
                // then the whole token is removed, leaving "hi ".
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    String text = editText.getText().toString();
                    removeTrailingMention(text);
                    return true;
                }
                return false;
            }
        });

        // Keyboard editor actions are handled by this view's onEditorAction.
        editText.setOnEditorActionListener(this);
    }

    private void initView() {
        // The layout is attached to this LinearLayout, so its ids can be found directly on this
        // view.
        LayoutInflater.from(getContext()).inflate(R.layout.edit_comment, this, true);
        // The layout's comment_edit view must be a KeyboardEditText, or this cast fails.
        editText = (KeyboardEditText) findViewById(R.id.comment_edit);
        sendBtn = (ImageView) findViewById(R.id.comment_send);

        bindListeners();
    }

    public EditText getEditText() {
        return editText;
    }

    public String getEditTextString() {
        return editText.getText().toString();
    }

    public ImageView getSendBtn() {
        return sendBtn;
    }

    public int getWorkId() {
        return workId;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The send button is passed as the clicked view, so the listener cannot tell the two paths
        // apart.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (null != sendClickListener) {
                sendClickListener.onClick(sendBtn);
            }
        }

        // Returns true for every action id, so no editor action falls through to default handling.
        return true;
    }

    public void setKeyboardCloseListener(KeyboardEditText.OnBackPressedListener listener) {
        editText.setListener(listener);
    }

    public void setMentionListener(MentionListener mentionListener) {
        this.mentionListener = mentionListener;
    }

    public void setOnSendClickListener(View.OnClickListener sendClickListener) {
        this.sendClickListener = sendClickListener;
        // The same listener serves both the button tap and the keyboard send action.
        sendBtn.setOnClickListener(sendClickListener);
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    private void removeTrailingMention(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Only the last "@" is considered; earlier mentions are never touched.
        int left = text.lastIndexOf("@");
        if (left == -1) {
            return;
        }

        int right = text.length() == 0 ? 0 : text.length();
        // The whole tail from the last "@" to the end must match, so "hi @tom " with a trailing
        // space is left unchanged.
        Matcher matcher = mentionPattern.matcher(text.substring(left, right));

        if (matcher.matches()) {
            // Cuts the text at the "@" and moves the cursor to the new end.
            editText.setText(text.substring(0, left));
            editText.setSelection(left);
        }
    }

    public final boolean requestEditFocus() {
        return editText.requestFocus();
    }

    public final void appendText(CharSequence text) {
        editText.append(text);
    }

    public void clearText() {
        // Setting empty text fires afterTextChanged, but empty text does not end with "@", so no
        // mention is triggered.
        editText.setText("");
    }
}
