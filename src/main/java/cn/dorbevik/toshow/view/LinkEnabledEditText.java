/*
 * Watches edits for a single inserted "@" and reports the cursor position just after it. It can
 * also fill itself with mention-linked text built by LinkEnabledTextView.linkify.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that shows @names as links and tells its listener, with the cursor, when "@" is typed.
 */
public class LinkEnabledEditText extends EditText {
    public interface MentionListener {
        void onMention(int position);
    }

    private MentionListener mentionListener;

    public LinkEnabledEditText(Context context) {
        // Delegating with null attrs keeps the watcher registration in one constructor.
        this(context, null);
    }

    public LinkEnabledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 limits this to one inserted character, so pasting "a@" (count 2)
                // reports nothing; an "@" typed at index 3 gives start 3 and onMention(4).
                if (mentionListener != null && count == 1 && s.charAt(start) == '@') {
                    mentionListener.onMention(start + 1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setMentionListener(MentionListener mentionListener) {
        this.mentionListener = mentionListener;
    }

    public void setLinkText(String text) {
        // The null listener means the spans are built, but tapping them reports nothing.
        setText(LinkEnabledTextView.linkify(text, null));
    }
}
