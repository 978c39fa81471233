/*
 * Shared base for list adapters over an in-memory list of T. It holds the list, reports its size
 * and items, and calls notifyDataSetChanged after every add or remove, while subclasses build rows
 * in createItemView.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModelAdapter<T> extends BaseAdapter {

    protected List<T> items;

    protected Context context;

    public BaseModelAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<T>();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void addFirst(T t) {
        this.items.add(0, t);
        notifyDataSetChanged();
    }

    /**
     * Removes by index. An index outside 0 to size-1 throws from the list before any notification
     * is sent.
     */
    public void removeItem(int position) {
        this.items.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        this.items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        // Ids are positions, so addFirst or removeItem shifts the id of every later item.
        return position;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Package-private, so only subclasses in this package can implement it. getView forwards every
     * call here unchanged.
     */
    abstract View createItemView(int position, View convertView, ViewGroup parent);
}
