/*
 * Turns every @name in a string into a ClickableSpan and shows the result; the static linkify is
 * shared with LinkEnabledEditText.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView whose @names are clickable; a tap hands the name (without "@") to the listener.
 */
public class LinkEnabledTextView extends TextView {
    public interface OnTextLinkClickListener {
        void onLinkClick(View view, String text);
    }

    /**
     * A mention is "@" followed by one or more word characters, CJK unified ideographs or hyphens;
     * any other character ends it.
     */
    static final Pattern MENTION = Pattern.compile("@[\\w\\p{InCJKUnifiedIdeographs}-]+");

    private OnTextLinkClickListener listener;

    public LinkEnabledTextView(Context context) {
        super(context);
    }

    public LinkEnabledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextLinkClickListener(OnTextLinkClickListener listener) {
        this.listener = listener;
    }

    public void setLinkText(String text) {
        // The listener is captured into the spans at this call, so a listener set later reaches
        // only text set after it.
        setText(linkify(text, listener));
    }

    static SpannableString linkify(String text, final OnTextLinkClickListener listener) {
        // Null text becomes an empty string, which has no matches and gets no spans.
        SpannableString s = new SpannableString(text == null ? "" : text);
        Matcher m = MENTION.matcher(s);
        while (m.find()) {
            // Worked example: in "hi @pen-2!" the match is "@pen-2", the span covers indices 3 to
            // 9, and the reported name is "pen-2".
            final String name = m.group().substring(1);
            // The span runs from m.start() to m.end() with EXCLUSIVE_EXCLUSIVE, so text inserted
            // at either edge stays outside the mention.
            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onLinkClick(view, name);
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
