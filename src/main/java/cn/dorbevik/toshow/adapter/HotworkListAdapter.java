/*
 * Lists work summaries as HotworkView rows. Acting as each row's click listener, it opens
 * WorkDetailActivity with the ids of every listed work and the clicked position. Items are
 * appended with addItems and emptied with clear.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dorbevik.toshow.api.BaseApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.network.entity.WorkSummary;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.view.HotworkView;

import java.util.ArrayList;
import java.util.List;

public class HotworkListAdapter extends BaseAdapter implements HotworkView.OnItemClickListener {

    private ArrayList<WorkSummary> items = new ArrayList<>();

    private Context context;

    private BaseApi loader;

    private ResponseHandler<BaseResponse2> callback;

    public HotworkListAdapter(Context context) {
        this.context = context;
        loader = new BaseApi();
        // The deliverResult and deliverError bodies are empty, so any response passed to this
        // handler is dropped.
        callback = new ResponseHandler<BaseResponse2>() {

            @Override
            protected void deliverResult(BaseResponse2 result) {

            }

            @Override
            protected void deliverError(ApiError error) {

            }
        };
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the work id as the row id, which onItemClick reads back to build the id list.
        return items.get(position).getWorkId();
    }

    @Override
    public WorkSummary getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotworkView view;
        if (convertView == null) {
            view = new HotworkView(context);
        } else {
            view = (HotworkView) convertView;
        }

        view.bind(position, items.get(position));
        // Set on every bind, so each row, new or reused, reports its clicks back here with its
        // bound position.
        view.setListener(this);
        return view;
    }


    public void addItems(List<WorkSummary> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        // Collects ids in list order so the clicked position points to the same work in the new
        // list. With work ids 7, 9 and 12 and a click at position 1, the activity gets [7, 9, 12]
        // and position 1. Each long id is narrowed to int.
        ArrayList<Integer> workIds = new ArrayList<>();
        for (int i = 0, N = getCount(); i < N; i++) {
            workIds.add((int) getItemId(i));
        }
        WorkDetailActivity.start(context, workIds, position);
    }
}
