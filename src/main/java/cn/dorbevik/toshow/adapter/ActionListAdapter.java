/*
 * Backs a list of posts, building one WorkPageView per PostItem and binding it with the post, its
 * position and the shared ActionListener on every getView call. Posts are appended with addItems
 * and dropped with clear. The loading flag set by showLoading and hideLoading is read only while a
 * row is bound, so a change affects only rows bound after it.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dorbevik.toshow.api.post.PostItem;
import cn.dorbevik.toshow.view.WorkPageView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of WorkPageView rows. The compact flag is fixed at construction and given to every new
 * row.
 */
public class ActionListAdapter extends BaseAdapter {

    public static final int PAGE_SIZE = 10;

    private List<PostItem> items;

    private Context context;

    /**
     * When true, getView calls showLoading on each row it binds. hideLoading only clears the flag
     * and makes no call on any row.
     */
    private boolean loading;

    private boolean compact = false;

    private ActionListener listener;

    public ActionListAdapter(Context context, boolean compact) {
        this.loading = false;
        this.context = context;
        this.items = new ArrayList<>();
        this.compact = compact;
    }

    public void addItems(List<PostItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void hideLoading() {
        loading = false;
    }

    public List<PostItem> getItems() {
        return items;
    }

    public void showLoading() {
        loading = true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not post ids, so after clear and a reload the same id can refer
        // to a different post.
        return position;
    }

    @Override
    public PostItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostItem work = items.get(position);
        WorkPageView view;
        if (convertView == null) {
            view = new WorkPageView(context, compact);
        } else {
            view = (WorkPageView) convertView;
        }
        if (loading) {
            view.showLoading();
        }
        view.setModel(work);
        // The listener and position are set on every bind, reused rows included. A listener set
        // later therefore reaches a row the next time it is bound, and callbacks carry the row's
        // current index.
        view.setListener(listener);
        view.setPosition(position);
        return view;
    }

    public void clear() {
        // Empties the list but, unlike addItems, does not call notifyDataSetChanged.
        this.items.clear();
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public static interface ActionListener {
        void onItemOpen(int position);

        void onItemLike(int position);

        void onItemRemove(int position);
    }
}
