/*
 * Pages collection items into the list and keeps one marker item at the end of the data. The
 * footer is an empty CollectionModel flagged selected, and adding a page with a footer drops the
 * old one first, so the footer stays last. Each row gets its position and the listener that is
 * current when it is bound.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.profile.CollectionModel;
import cn.dorbevik.toshow.view.CollectionItemView;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter2 extends BaseModelAdapter<CollectionModel> {

    private CollectionListener listener;

    public CollectionAdapter2(Context context) {
        super(context);
    }

    /**
     * Appends the footer to newItems in place and may remove the last stored item, because any
     * last item whose isSelected is true counts as the footer. Example: items [a, footer] plus
     * page [b] gives [a, b, footer].
     */
    private List<CollectionModel> appendWithFooter(List<CollectionModel> newItems, boolean footer) {
        if (footer) {
            CollectionModel footerItem = new CollectionModel();
            footerItem.setSelected(true);
            int count = items.size();
            if (count != 0 && items.get(count - 1).isSelected()) {
                // already has footer
                items.remove(items.size() - 1);
            }
            newItems.add(footerItem);
        }
        return newItems;
    }

    public void addPage(List<CollectionModel> newItems, boolean hasFooter) {
        items.addAll(appendWithFooter(newItems, hasFooter));
        notifyDataSetChanged();
    }

    @Override
    public void addItem(CollectionModel cover) {
        List<CollectionModel> work = new ArrayList<>();
        work.add(cover);
        addPage(work, true);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // A position past the end returns no view.
        if (items.size() <= position) {
            return null;
        }
        CollectionModel item = items.get(position);
        CollectionItemView itemView = (CollectionItemView) convertView;
        if (itemView == null) {
            itemView = new CollectionItemView(context);
        }
        itemView.setModel(item);
        itemView.setPosition(position);
        itemView.setItemClickListener(listener);
        return itemView;
    }

    public void setListener(CollectionListener listener) {
        this.listener = listener;
    }

    public interface CollectionListener {
        void onItemClick(CollectionModel profile);
        void onItemAction(CollectionModel profile, int position);
    }
}
