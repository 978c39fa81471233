// Stand-in for handmark PullToRefresh's header grid view: a GridView whose header views each take a
// whole row above the items. A header counts as numColumns adapter positions (the header and blank
// cells), so the grid's item count is headers * numColumns + the adapter's count.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HeaderGridView extends GridView {

    private final List<FrameLayout> headers = new ArrayList<>();
    private HeaderAdapter wrapper;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                        - HeaderGridView.this.getPaddingRight();
                super.onMeasure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : widthSpec,
                        heightSpec);
            }
        };
        row.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headers.add(row);
        if (wrapper != null) wrapper.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        wrapper = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(wrapper);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        if (wrapper != null) wrapper.notifyDataSetChanged(); // the header cells change with it
    }

    private int columns() {
        return Math.max(1, getNumColumns());
    }

    private final class HeaderAdapter extends BaseAdapter {
        private final ListAdapter items;

        HeaderAdapter(ListAdapter items) {
            this.items = items;
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + items.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : items.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : items.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return headers.isEmpty() && items.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && items.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return items.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? ITEM_VIEW_TYPE_IGNORE : items.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) return items.getView(position - headerCells(), convertView, parent);
            final FrameLayout row = headers.get(position / columns());
            if (position % columns() == 0) return row;
            View blank = new View(getContext()) { // fills the rest of the header's row at its height
                @Override
                protected void onMeasure(int widthSpec, int heightSpec) {
                    setMeasuredDimension(MeasureSpec.getSize(widthSpec), row.getMeasuredHeight());
                }
            };
            blank.setVisibility(INVISIBLE);
            return blank;
        }
    }
}
