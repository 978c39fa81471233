// Stand-in for Google's FlexboxLayout (not served): a layout that puts its children in rows and
// wraps to a new row when one is full (org.apmem FlowLayout does the work).
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;

import org.apmem.tools.layouts.FlowLayout;

/**
 * No Context-only constructor, unlike Google's FlexboxLayout.
 */
public class FlexboxLayout extends FlowLayout {

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
