/*
 * Shows WorkDetail entries as ProfileWorkItemView rows and passes each row's click on to the
 * subclass's onItemClick. The click goes through a static listener that holds the adapter only by
 * a weak reference, so a bound row view never keeps the adapter reachable on its own.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.profile.WorkDetail;
import cn.dorbevik.toshow.view.ProfileWorkItemView;

import java.lang.ref.WeakReference;
import java.util.List;

abstract public class BaseProfileAdapter extends BaseModelAdapter<WorkDetail> {

    public BaseProfileAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(int position, View view, ViewGroup parent) {
        // Reuses the recycled row when one is passed in. Both the model and a new listener are
        // bound on every call, so a recycled view never reports clicks for its previous work.
        WorkDetail model = items.get(position);
        ProfileWorkItemView itemView = (ProfileWorkItemView) view;
        if (itemView == null) {
            itemView = new ProfileWorkItemView(context);
        }
        itemView.setModel(model);
        itemView.setOnItemClickListener(new WeakItemClickListener(this));

        return itemView;
    }

    @Override
    public WorkDetail getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public void addItems(List<WorkDetail> items) {
        super.addItems(items);
    }

    public interface OnItemClickListener {
        public void onItemClick(WorkDetail workDetail);
    }

    abstract void onItemClick(WorkDetail workDetail);

    /**
     * Being static, it holds no hidden reference to an outer instance. The weak reference is its
     * only link to the adapter.
     */
    private static class WeakItemClickListener implements OnItemClickListener {

        private WeakReference<BaseProfileAdapter> owner;

        public WeakItemClickListener(BaseProfileAdapter adapter) {
            owner = new WeakReference<BaseProfileAdapter>(adapter);
        }

        @Override
        public void onItemClick(WorkDetail workDetail) {
            // This is null once the adapter has been garbage-collected, and the click is then
            // dropped without effect.
            BaseProfileAdapter adapter = owner.get();
            if (adapter != null) {
                adapter.onItemClick(workDetail);
            }
        }
    }
}
