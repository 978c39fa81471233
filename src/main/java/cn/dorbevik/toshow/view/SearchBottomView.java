/*
 * Footer row for search results that shows a WorkItem's tag string in a single text view.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.workgroup.WorkItem;

public class SearchBottomView extends RelativeLayout {

    private TextView textView;

    public SearchBottomView(Context context) {
        super(context);
        initViews();
    }

    public SearchBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_search_bottom, this, true);
        textView = (TextView) findViewById(R.id.text);
    }

    public void setModel(WorkItem item) {
        // Only the tag is read from the item, and the text is replaced on every bind.
        textView.setText(item.getTag());
    }
}
