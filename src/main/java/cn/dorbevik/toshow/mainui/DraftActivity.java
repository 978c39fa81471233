/*
 * Lists drafts in a ListView backed by DraftAdapter, with ArticleDetailPresenter doing the loading
 * and network calls. Cached drafts are shown first, then the server's list is merged in and sorted
 * by time. Row actions arrive through DraftItemView's listener; each one changes the DraftDao
 * store directly, asks the presenter for a call, or does both. The presenter's answers then update
 * a row by its position and status. The presenter is released in onDestroy.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.DraftAdapter;
import cn.dorbevik.toshow.dao.DraftDao;
import cn.dorbevik.toshow.draft.Draft;
import cn.dorbevik.toshow.draft.DraftResponse;
import cn.dorbevik.toshow.listener.DraftListener;
import cn.dorbevik.toshow.model.cache.CachedProfile;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.presenter.ArticleDetailPresenter;
import cn.dorbevik.toshow.view.DraftItemView;

/**
 * The draft box: the drafts on the device merged with those in the cloud. A row opens its draft
 * in the paint screen ("drafttimestamp" = its created time), or is copied, deleted or synced.
 */
public class DraftActivity extends TitleActivity implements DraftListener, DraftItemView.DraftItemListener {

    private DraftAdapter adapter;
    private ArticleDetailPresenter presenter;

    @Override
    View createContentView() {
        setTitle(R.string.paint_lookdraft);
        ListView listView = new ListView(this);
        adapter = new DraftAdapter(this, this);
        listView.setAdapter(adapter);
        // Cached drafts are asked for before the refresh, so the list has rows while the cloud
        // list loads; showCachedDrafts clears the adapter, so a cached answer that arrived after
        // the merge would drop the merged rows.
        presenter = new ArticleDetailPresenter(this);
        presenter.loadCachedArticles();
        presenter.refresh();
        return listView;
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity itself is torn down.
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * This screen shows no loading indicator.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(ApiError error) {
        // The rows are redrawn after a failed call so each one shows its current state.
        onError(error);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(ApiError error, int position) {
        // The position is not used; every row is redrawn anyway.
        showError(error);
    }

    @Override
    public void showCachedDrafts(ArrayList<Draft> drafts) {
        adapter.clear();
        // A cached draft with a positive draftId already exists in the cloud; an id of 0 or below
        // marks a draft that is only on the device. Each draft is added in its own call so it can
        // get its own state.
        for (Draft draft : drafts)
            adapter.addDrafts(Collections.singletonList(draft),
                    draft.getDraftId() > 0 ? DraftItemView.STATE_CLOUD_UPLOAD : DraftItemView.STATE_LOCAL);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDrafts(List<Draft> drafts) {
        // Each cloud draft goes through mergeDraft with the cloud-only state, then the whole list
        // is sorted by time once.
        for (Draft draft : drafts) adapter.mergeDraft(draft, DraftItemView.STATE_CLOUD_LOAD);
        adapter.sortByTime();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDraft(Draft draft) {
        adapter.insertDraft(draft);
    }

    @Override
    public void removeDraft(Draft draft) {
        adapter.removeDraft(draft);
    }

    /** A cloud draft downloaded: kept on the device, in step with the cloud. */
    @Override
    public void showDraftWithJson(Draft draft, int position, boolean downloadOnly) {
        // The downloaded draft is written to the local store, then the row takes its json URL and
        // is marked synced; downloadOnly is not used here.
        DraftDao.getInstance().update(presenter.toCachedProfile(draft));
        adapter.getItem(position).setJsonUrl(draft.getJsonUrl());
        adapter.setDraftStatus(position, DraftItemView.STATE_SYNCED);
    }

    @Override
    public void showUploadResult(DraftResponse result, long modifyTime, int position) {
        // A negative status is a failed upload: the rows are redrawn and nothing is stored.
        if (result.getStatus() < 0) {
            adapter.notifyDataSetChanged();
            return;
        }
        Draft draft = adapter.getItem(position);
        // The local record, found by its created time, gets the cloud id and the modify time the
        // upload was made with, so the store and the row agree.
        DraftDao.getInstance().updateWork(draft.getCreateTime(), result.getDraft().getDraftId(), modifyTime);
        draft.setDraftId(result.getDraft().getDraftId());
        adapter.setDraftStatus(position, DraftItemView.STATE_SYNCED);
    }

    @Override
    public void onItemClick(Draft model) {
        // The paint screen gets the draft's created time as the key to open it by.
        setResult(PaintFragment.REQUEST_DRAFT, new Intent().putExtra("drafttimestamp", model.getCreateTime()));
        finish();
    }

    @Override
    public void onCloudSync(Draft model, int position, boolean downloadonly) {
        presenter.loadDraft(model.getDraftId(), position, downloadonly);
    }

    @Override
    public void onDeleteDraft(Draft model, int position) {
        DraftDao.getInstance().delete(model.getCreateTime());
        // A negative position removes the draft from the store only, leaving the list as it is.
        if (position >= 0) adapter.removeDraft(model);
    }

    /** A copy on the device under a new created time; a synced draft is also copied in the cloud. */
    @Override
    public void onCopy(Draft model, int position, boolean synced) {
        // A cloud-only draft has nothing on the device to copy, so only the cloud copy is asked
        // for, with 0 as its time.
        if (model.getStatus() == DraftItemView.STATE_CLOUD_LOAD) {
            presenter.duplicateDraft(0, DraftItemView.STATE_CLOUD_LOAD, model.getDraftId());
            return;
        }
        DraftDao dao = DraftDao.getInstance();
        // The stored record is re-keyed with the current time, which becomes the copy's created
        // time, and its score and rank restart at 0.
        CachedProfile copy = dao.findByDateTime(model.getCreateTime());
        long now = System.currentTimeMillis();
        copy.setKey(now);
        copy.setLastUpdate(now);
        copy.setScore(0);
        copy.setRank(0);
        dao.update(copy);
        // A synced draft is also duplicated in the cloud under the same new time; an unsynced one
        // only asks the presenter for the newest local draft in the local state.
        if (synced) presenter.duplicateDraft(now, DraftItemView.STATE_SYNCED, model.getDraftId());
        else presenter.refreshLatestDraft(DraftItemView.STATE_LOCAL, now);
    }

    @Override
    public void onDeleteLocal(Draft model, int position) {
        DraftDao.getInstance().delete(model.getCreateTime());
        // Only the device copy goes; the row stays and is shown as a cloud draft that can be
        // loaded.
        adapter.setDraftStatus(position, DraftItemView.STATE_CLOUD_LOAD);
    }

    @Override
    public void onSyncDraft(Draft model, int position) {
        // A JSONException while building the upload only redraws the rows.
        try {
            presenter.uploadDraft(model, model.getModifyTime(), position);
        } catch (JSONException e) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeleteCloud(Draft model, int position) {
        // The row is not changed here.
        presenter.deleteDraft(model);
    }
}
