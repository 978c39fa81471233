/*
 * Shows one AreaNode as a list row: the node's name, plus a right arrow only when the node is not
 * a leaf. setModel stores the node and rebinds the row. A click anywhere on the row hands the
 * current node to the listener set through setListener. Both setModel and setListener must be
 * called before the row can be clicked, since onClick passes model to listener without checks.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ClickableListAdapter;
import cn.dorbevik.toshow.api.area.AreaNode;

public class AreaItemView extends LinearLayout implements View.OnClickListener {

    private CurvedLine curvedLine;
    private TextView nameView;
    private ImageView arrowView;

    private AreaNode model;
    private ClickableListAdapter.OnItemClickListener listener;

    public AreaItemView(Context context) {
        super(context);
        initViews();
    }

    public AreaItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initViews();
    }

    public AreaItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AreaItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
        initViews();
    }

    private void bindData() {
        nameView.setText(model.getName());
        // Leaf nodes hide the arrow with INVISIBLE rather than GONE, so the arrow keeps its space
        // and names stay aligned across rows.
        if (model.isLeaf()) {
            hideArrow();
        } else {
            showArrow();
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_area, this, true);
        nameView = (TextView) findViewById(R.id.area_name);
        curvedLine = (CurvedLine) findViewById(R.id.curved_line);
        arrowView = (ImageView) findViewById(R.id.right_arrow);

        // The whole row is the click target, not only the name or the arrow.
        setOnClickListener(this);
    }

    public void hideArrow() {
        arrowView.setVisibility(INVISIBLE);
    }

    private void showArrow() {
        arrowView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(model);
    }

    public void setListener(ClickableListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setModel(AreaNode model) {
        this.model = model;
        bindData();
    }
}
