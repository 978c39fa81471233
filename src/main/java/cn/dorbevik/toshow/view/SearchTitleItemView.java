package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.workgroup.WorkItem;

/**
 * Header row in search results showing a WorkItem's tag as a title.
 */
public class SearchTitleItemView extends RelativeLayout {

    private TextView titleView;

    public SearchTitleItemView(Context context) {
        super(context);
        initViews();
    }

    public SearchTitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_search_title, this, true);
        titleView = (TextView) findViewById(R.id.title);
    }

    /**
     * Reads the tag field, the same as SearchBottomView; only the layout differs.
     */
    public void setModel(WorkItem item) {
        titleView.setText(item.getTag());
    }
}
