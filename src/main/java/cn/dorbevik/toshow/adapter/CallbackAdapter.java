/*
 * Profile list adapter that passes each clicked work item straight to the listener given at
 * construction, and keeps no selection state of its own.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;

import cn.dorbevik.toshow.model.profile.WorkDetail;

public class CallbackAdapter extends BaseProfileAdapter {

    private ProfileSelectedListener listener;
    /**
     * listener must not be null, because onItemClick calls it without checking.
     */
    public CallbackAdapter(Context context, ProfileSelectedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    void onItemClick(WorkDetail profile) {
        // Forwards the clicked item unchanged.
        listener.onProfileSelected(profile);
    }

    public interface ProfileSelectedListener {

        void onProfileSelected(WorkDetail profile);
    }
}
