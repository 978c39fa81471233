/*
 * Lays out the square screen as a fixed sequence of rows. Position 0 is a hot-works title,
 * positions 1 to 4 are rows of three hot works, 5 is a more row, 6 is a new-works title, and from
 * 7 on come rows of three new works. Hot works are kept in firstRow and new works in secondRow,
 * and buildRow slices three of them for each row position. Clicks and long clicks from row views
 * arrive with a position that toIdIndex maps into the joined id list of both lists, either to open
 * the work detail screen or to like a work.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.BaseApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.network.entity.WorkSummary;
import cn.dorbevik.toshow.view2.ClickEffectHelper;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.view.SquareListItemView;
import cn.dorbevik.toshow.view.TopicMoreView;
import cn.dorbevik.toshow.view.TopicSortHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场 adapter
 */
public class SquareAdapter extends BaseModelAdapter<WorkSummary> implements
        SquareListItemView.OnWorkClickListener {

    /**
     * The same context the base class receives. All views and strings here are created with it.
     */
    private Context hostContext;
    private BaseApi api;
    private ResponseHandler<BaseResponse2> responseHandler;


    public SquareAdapter(Context context) {
        super(context);
        hostContext = context;
        api = new BaseApi();
        responseHandler = new ResponseHandler<BaseResponse2>() {

            @Override
            protected void deliverResult(BaseResponse2 response) {

            }

            @Override
            protected void deliverError(ApiError error) {

            }
        };
    }

    /**
     * Hot works. Rows 1 to 4 read at most the first twelve.
     */
    private ArrayList<WorkSummary> firstRow = new ArrayList<>();
    /**
     * New works. Row 7 + k reads indices 3k to 3k + 2.
     */
    private ArrayList<WorkSummary> secondRow = new ArrayList<>();


    /**
     * Row 1 uses firstRow[0..2] and row 4 uses firstRow[9..11]; row 7 uses secondRow[0..2]. An
     * incomplete triple of either gives an empty row.
     */
    private ArrayList<WorkSummary> buildRow(int position) {
        ArrayList<WorkSummary> row = new ArrayList<>(3);
        // Positions 5 and 6 match neither branch and get an empty row, although getItemViewType
        // never sends them here.
        if (position < 5) {
            if (firstRow.size() > 0) {
                // Example: position 3 reads indices 6, 7 and 8, so it needs at least 9 hot works.
                if ((position - 1) * 3 + 2 < firstRow.size()) {
                    row.add(firstRow.get((position - 1) * 3));
                    row.add(firstRow.get((position - 1) * 3 + 1));
                    row.add(firstRow.get((position - 1) * 3 + 2));
                }
            }
        } else if (position > 6) {
            if (secondRow.size() > 0) {
                if ((position - 7) * 3 + 2 < secondRow.size()) {
                    row.add(secondRow.get((position - 7) * 3));
                    row.add(secondRow.get((position - 7) * 3 + 1));
                    row.add(secondRow.get((position - 7) * 3 + 2));
                }
            }
        }
        return row;
    }


    @Override
    View createItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        switch (getItemViewType(position)) {
            case TYPE_HOT_TITLE:
                if (view == null) {
                    view = new TopicSortHeaderView(hostContext);
                }
                ((TopicSortHeaderView) view).setHeader(2,
                        hostContext.getString(R.string.hotwork)
                );
                break;
            case TYPE_ROW:
                if (view == null) {
                    view = new SquareListItemView(hostContext);
                }
                // The adapter registers itself as the listener on each bind, so clicks come back
                // to onWorkClick and onWorkLongClick.
                SquareListItemView rowView = (SquareListItemView) view;
                rowView.setItems(position, buildRow(position));
                rowView.setListener(this);
                break;
            case TYPE_HOT_MORE:
                if (view == null) {
                    view = new TopicMoreView(hostContext);
                }
                ((TopicMoreView) view).setTopic(-1, hostContext.getString(R.string.hotwork));
                break;
            case TYPE_NEW_TITLE:
                if (view == null) {
                    view = new TopicSortHeaderView(hostContext);
                }
                ((TopicSortHeaderView) view).setHeader(3,
                        hostContext.getString(R.string.newwork));
                break;
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // These positions are fixed rather than derived from the lists, so these checks must stay
        // in step with buildRow and getCount.
        if (position == 0) {
            return TYPE_HOT_TITLE;
        } else if (position == 5) {
            return TYPE_HOT_MORE;
        } else if (position == 6) {
            return TYPE_NEW_TITLE;
        } else {
            return TYPE_ROW;
        }
    }

    public void addFirstRow(List<WorkSummary> items) {
        // Does not notify the view. The notifyDataSetChanged in addSecondRow refreshes both lists,
        // so adding hot works first and new works second shows them in a single pass.
        firstRow.addAll(items);
    }

    public void addSecondRow(List<WorkSummary> items) {
        secondRow.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * For example, 9 new works give the 7 fixed rows plus 9 / 3 = 3 rows, so 10, however many hot
     * works there are.
     */
    @Override
    public int getCount() {
        int total = firstRow.size() + secondRow.size();
        int count = 0;
        // seven fixed rows up to the new title, plus one row per three new works
        if (total > 0) {
            // With only hot works loaded the count is 7: the title, four rows, the more row and
            // the new-works title.
            count = 7 + secondRow.size() / 3;
        }
        return count;
    }

    public void clearFirstRow() {
        // Neither clear method notifies the view.
        firstRow.clear();
    }

    public void clearSecondRow() {
        secondRow.clear();
    }

    /**
     * Rows from 7 on report positions from 12 on, as if firstRow held twelve works; in the combined
     * id list the new works start right after firstRow.
     */
    private int toIdIndex(int position) {
        // Example: position 13 with twelve hot works gives 13. With eight hot works it gives 13 -
        // 12 + 8 = 9, which is the second new work.
        return position < 12 ? position : position - 12 + firstRow.size();
    }

    /**
     * The ids are firstRow followed by secondRow; position is mapped into that combined order.
     */
    @Override
    public void onWorkClick(int position) {
        // The id list is rebuilt on each click, so it reflects the current contents of both lists.
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0, c = firstRow.size(); i < c; i++) {
            ids.add(firstRow.get(i).getWorkId());
        }
        for (int i = 0, c = secondRow.size(); i < c; i++) {
            ids.add(secondRow.get(i).getWorkId());
        }
        WorkDetailActivity.start(hostContext, ids, toIdIndex(position));
    }

    @Override
    public void onWorkLongClick(int position) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0, c = firstRow.size(); i < c; i++) {
            ids.add(firstRow.get(i).getWorkId());
        }
        for (int i = 0, c = secondRow.size(); i < c; i++) {
            ids.add(secondRow.get(i).getWorkId());
        }

        // Builds the same joined id list as onWorkClick and likes the one work at the mapped
        // index. An index past the end throws from ArrayList.get.
        ClickEffectHelper.likeWork(ids.get(toIdIndex(position)));
    }

    /**
     * These values also serve as view types, so they must stay within 0 to 3 to match
     * getViewTypeCount.
     */
    private final static int TYPE_HOT_TITLE = 0;
    private final static int TYPE_ROW = 1;
    private final static int TYPE_HOT_MORE = 2;
    private final static int TYPE_NEW_TITLE = 3;

    @Override
    public int getViewTypeCount() {
        return 4;
    }

}
