/*
 * Flattens a list of WorkGroup sections into ListView rows. addItems wraps each incoming group
 * between a title group and a look-more group, whose texts are built from string resources
 * according to the group's type. appendItems adds groups without wrapping them. Every position
 * query walks the groups and their items from the start, counting items until it reaches the
 * position, so each lookup costs time in proportion to the rows before it. A row's view type is
 * the type of the group that owns it, and that type picks one of six row views.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.workgroup.WorkGroup;
import cn.dorbevik.toshow.workgroup.WorkItem;
import cn.dorbevik.toshow.view.SearchBottomView;
import cn.dorbevik.toshow.view.SearchCollectionItemView;
import cn.dorbevik.toshow.view.SearchTitleItemView;
import cn.dorbevik.toshow.view.SearchTopicItemView;
import cn.dorbevik.toshow.view.SearchUserItemView;
import cn.dorbevik.toshow.view.SearchWorkItemView;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends BaseAdapter {
    /**
     * The type values 0 to 5 also serve as view types, matching the count of 6 returned by
     * getViewTypeCount.
     */
    public static final int TYPE_HEADER = 0x0000;
    public static final int TYPE_USER = 0x0001;
    public static final int TYPE_WORK = 0x0002;
    public static final int TYPE_COLLECTION = 0x0003;
    public static final int TYPE_TOPIC = 0x0004;
    public static final int TYPE_LOOK_MORE = 0x0005;
    private Context context;
    private List<WorkGroup> items = new ArrayList<>();
    /**
     * A value of 0 appends the recommend text to section titles; any other value leaves it off.
     * Only titles built after setListMode is called are affected.
     */
    private int listMode = 0;

    public FeedAdapter(Context context) {
        this.context = context;
    }

    public void addItems(List<WorkGroup> items) {
        for (WorkGroup group : items) {
            // Example: a TYPE_WORK group in list mode 0 becomes three entries. The first is a
            // title made of the work string followed by the recommend string. Then comes the group
            // itself, then a footer made of the lookmore string followed by the work string.
            this.items.add(new WorkGroup(TYPE_HEADER, removeItem(group.getType())));
            this.items.add(group);
            this.items.add(new WorkGroup(TYPE_LOOK_MORE, buildFooterTitle(group.getType())));
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<WorkGroup> items) {
        for (WorkGroup group : items) {
            // No title or footer is added here, so these groups simply extend the flat list.
            this.items.add(group);
        }
        notifyDataSetChanged();
    }

    public void replaceGroups(List<WorkGroup> items){
        // Clearing first also drops the title and footer groups added by earlier calls, because
        // they live in the same list.
        this.items.clear();
        addItems(items);
    }

    @Override
    public int getCount() {
        // Counts items rather than groups. A group with no items adds no rows, while a title or
        // footer group adds as many rows as its getItems returns.
        int num = 0;
        for (WorkGroup group : items) {
            num += group.getItems().size();
        }
        return num;
    }

    @Override
    public long getItemId(int position) {
        int count = 0;
        for (WorkGroup group : items) {
            for (WorkItem item : group.getItems()) {
                if (count == position) {
                    // Returns the owning group's type rather than a unique id. The result is 0
                    // when the position is past the end.
                    return group.getType();
                }
                count++;
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        int count = 0;
        for (WorkGroup group : items) {
            for (WorkItem item : group.getItems()) {
                if (count == position) {
                    return group.getType();
                }
                count++;
            }
        }
        // A position past the last item gets the header type.
        return TYPE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is cast to the class for this type. ListView only hands back views of
        // the same view type, so the cast matches.
        int type = getItemViewType(position);
        View view = convertView;
        switch (type) {
            case TYPE_HEADER:
                if (view == null) {
                    view = new SearchTitleItemView(context);
                }
                ((SearchTitleItemView) view).setModel(getItem(position));
                break;
            case TYPE_USER:
                if (view == null) {
                    view = new SearchUserItemView(context);
                }
                ((SearchUserItemView) view).setModel(getItem(position));
                break;
            case TYPE_COLLECTION:
                if (view == null) {
                    view = new SearchCollectionItemView(context);
                }
                ((SearchCollectionItemView) view).setModel(getItem(position));
                break;
            case TYPE_WORK:
                if (view == null) {
                    view = new SearchWorkItemView(context);
                }
                ((SearchWorkItemView) view).setModel(getItem(position));
                break;
            case TYPE_TOPIC:
                if (view == null) {
                    view = new SearchTopicItemView(context);
                }
                ((SearchTopicItemView) view).setModel(getItem(position));
                break;
            case TYPE_LOOK_MORE:
                if (view == null) {
                    view = new SearchBottomView(context);
                }
                ((SearchBottomView) view).setModel(getItem(position));
                break;
        }
        return view;
    }


    @Override
    public WorkItem getItem(int position) {
        int count = 0;
        for (WorkGroup group : items) {
            for (WorkItem item : group.getItems()) {
                if (count == position) {
                    return item;
                }
                count++;
            }
        }
        // Returns null when the position is beyond the last item.
        return null;
    }

    /**
     * Builds a section title from the type's string, followed by the recommend suffix when
     * listMode is 0. A type outside the four item types gives only the suffix in mode 0, and
     * nothing in other modes.
     */
    private String removeItem(int type){
        StringBuffer buffer = new StringBuffer();
        switch (type) {
            case TYPE_USER:
                buffer.append(context.getString(R.string.user));
                break;
            case TYPE_WORK:
                buffer.append(context.getString(R.string.work));
                break;
            case TYPE_COLLECTION:
                buffer.append(context.getString(R.string.coll));
                break;
            case TYPE_TOPIC:
                buffer.append(context.getString(R.string.topic));
                break;
        }
        if (listMode == 0) {
            buffer.append(context.getString(R.string.recommend));
        }
        return buffer.toString();
    }

    /**
     * The lookmore string comes first, then the type's string. An unknown type leaves only the
     * lookmore string.
     */
    private String buildFooterTitle(int type){
        StringBuffer buffer = new StringBuffer();
        buffer.append(context.getString(R.string.lookmore));
        switch (type) {
            case TYPE_USER:
                buffer.append(context.getString(R.string.user));
                break;
            case TYPE_WORK:
                buffer.append(context.getString(R.string.work));
                break;
            case TYPE_COLLECTION:
                buffer.append(context.getString(R.string.coll));
                break;
            case TYPE_TOPIC:
                buffer.append(context.getString(R.string.topic));
                break;
        }
        return buffer.toString();
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    public void setListMode(int listMode) {
        this.listMode = listMode;
    }
}
