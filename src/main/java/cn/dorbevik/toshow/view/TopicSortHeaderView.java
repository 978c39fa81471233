/*
 * Shows a sort header with an icon and a title. setHeader picks the icon from the sort type and
 * replaces the title only when a non-empty one is given.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

public class TopicSortHeaderView extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    public TopicSortHeaderView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_topicpage_top,this,true);
        // setHeader dereferences both views, so it depends on initView having run.
        imageView = findViewById(R.id.image);
        textView = findViewById(R.id.text);
    }

    public TopicSortHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public void setHeader(int type, String title) {
        // Types 1, 2 and 3 choose the recommend, hot and recent icons; any other type changes
        // nothing. A null or empty title leaves the current text in place.
        switch (type) {
            case 1:
                if (!TextUtils.isEmpty(title)) {
                    textView.setText(title);
                }
                imageView.setImageResource(R.drawable.recommend_recomment);
                break;
            case 2:
                if (!TextUtils.isEmpty(title)) {
                    textView.setText(title);
                }
                imageView.setImageResource(R.drawable.recommend_hot);
                break;
            case 3:
                if (!TextUtils.isEmpty(title)) {
                    textView.setText(title);
                }
                imageView.setImageResource(R.drawable.recommend_recent);
                break;
        }
    }

    public TopicSortHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopicSortHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
