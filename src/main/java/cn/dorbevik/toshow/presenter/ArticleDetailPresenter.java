/*
 * Keeps drafts in step between a local DraftDao and a remote SyncApi for a DraftListener view. The
 * remote calls (list, fetch, clone, delete, upload) report back through ResponseHandler callbacks.
 * loadCachedArticles and refreshLatestDraft read the DAO directly and return only after the view
 * has been given the result. Each method that uses the DAO fetches it on first need, and onDestroy
 * closes it and cancels the list and single-draft requests. Opening a draft takes two requests:
 * loadDraft fetches the record, then loadDraftJson downloads, decompresses and rescales its
 * document before the view sees it.
 */
package cn.dorbevik.toshow.presenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import cn.dorbevik.toshow.api.SyncApi;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.dao.DraftDao;
import cn.dorbevik.toshow.listener.DraftListener;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.model.cache.CachedProfile;
import cn.dorbevik.toshow.draft.Draft;
import cn.dorbevik.toshow.draft.DraftListResponse;
import cn.dorbevik.toshow.draft.DraftResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.Callback;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.paint.PaintUtils;

public class ArticleDetailPresenter implements BasePresenter {

    /**
     * The constructor creates this itself instead of receiving it, so each presenter has its own
     * SyncApi instance.
     */
    private SyncApi repository;
    /**
     * Filled on first use from DraftDao.getInstance() and set back to null in onDestroy; every
     * method that uses it checks for null first.
     */
    private DraftDao cacheStore;
    private DraftListener view;

    public ArticleDetailPresenter(DraftListener view) {
        repository = new SyncApi();
        this.view = view;
    }

    /**
     * Converts each cached record to a Draft, in the order queryAllByModifyTime returns them, and
     * gives the whole list to the view in one call; an empty cache still calls the view, with an
     * empty list.
     */
    public void loadCachedArticles() {

        ArrayList<Draft> cachedArticles = new ArrayList<>();

        if (cacheStore == null)
            cacheStore = DraftDao.getInstance();

        List<CachedProfile> cachedProfiles = cacheStore.queryAllByModifyTime();
        for (int i = 0; i < cachedProfiles.size(); i++) {
            cachedArticles.add(toDraft(cachedProfiles.get(i)));
        }

        if (view != null) {
            view.showCachedDrafts(cachedArticles);
        }
    }

    /**
     * Builds a cache record from a draft; the fifth, seventh and eighth constructor arguments are
     * constants and are not taken from the draft.
     */
    public CachedProfile toCachedProfile(Draft article) {
        return new CachedProfile(
                article.getCreateTime(),
                article.getJsonUrl(),
                article.getImageCount(),
                article.getTopicId(),
                "",
                article.getThumbnailBytes(),
                0,
                0,
                article.getModifyTime(),
                article.getDraftId(),
                article.getPngUrl());
    }

    /**
     * Maps cached fields onto the Draft constructor by position, so the argument order must match
     * that constructor; swapping two values of the same type would still compile.
     */
    public Draft toDraft(CachedProfile cachedProfile) {
        return new Draft(
                cachedProfile.getRank(),
                cachedProfile.getKey(),
                cachedProfile.getLastUpdate(),
                cachedProfile.getNickname(),
                cachedProfile.getBio(),
                cachedProfile.getFollowerCount(),
                cachedProfile.getAge(),
                cachedProfile.getAvatarBytes());
    }

    @Override
    public void onDestroy() {
        // The DAO is closed and reset to null, so a late reply fetches it again; the view is kept,
        // so a late reply still records its result on the device.
        if (cacheStore != null) {
            cacheStore.close();
            cacheStore = null;
        }
        cancelRequests();
    }

    @Override
    public void refresh() {
        view.showLoading();
        // Loading is shown before the request and hidden on both the success branch and the error
        // branch.
        repository.getDrafts(new ResponseHandler<DraftListResponse>() {
            @Override
            protected void deliverResult(DraftListResponse result) {
                if (view != null) {
                    view.showDrafts(result.getDrafts());
                    view.hideLoading();
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view != null) {
                    view.showError(error);
                    view.hideLoading();
                }
            }
        });
    }

    public void loadDraft(int draftId, int type, boolean silent) {
        repository.getDraft(draftId, new ResponseHandler<DraftResponse>() {
            @Override
            protected void deliverResult(DraftResponse result) {
                if (view != null) {
                    // Success does not reach the view here: the record goes to loadDraftJson,
                    // which fetches its document, and only that second reply calls
                    // showDraftWithJson.
                    loadDraftJson(result.getDraft(), type, silent);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view != null) {
                    // The caller's type is passed back with the error.
                    view.showError(error, type);
                }
            }
        });
    }

    public void duplicateDraft(final long currentWorkCreateTime, final int type, int srcDraftId) {
        repository.cloneDraft(srcDraftId, new ResponseHandler<DraftResponse>() {
            @Override
            protected void deliverResult(DraftResponse result) {
                if (view != null) {

                    if (cacheStore == null)
                        cacheStore = DraftDao.getInstance();

                    // Example: with type 1 the cache row gets the server draft's modify time and
                    // the server draft is shown; with any other type the stored time is 0 and the
                    // view gets the newest cached work instead.
                    long modifyDate = 0;
                    if (type == 1) {
                        modifyDate = result.getDraft().getModifyTime();
                    }

                    // The cache row for the work created at currentWorkCreateTime is updated with
                    // the clone's draft id and the chosen time before the draft to show is picked.
                    cacheStore.updateWork(currentWorkCreateTime, result.getDraft().getDraftId(), modifyDate);

                    Draft newDraft;
                    if (type == 1) {
                        newDraft = result.getDraft();
                    } else {
                        newDraft = toDraft(cacheStore.getLatestWork());
                    }

                    // The status is overwritten with the caller's type, whichever source the draft
                    // came from.
                    newDraft.setStatus(type);
                    view.showDraft(newDraft);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view != null) {
                    view.showError(error);
                }
            }
        });
    }

    /**
     * Does the same local update as a clone without a network call: it refreshes the cached work,
     * then shows the newest cached work with the given status. The DAO is updated even when the
     * view is null.
     */
    public void refreshLatestDraft(int type, long currentWorkCreateTime) {

        if (cacheStore == null)
            cacheStore = DraftDao.getInstance();

        cacheStore.refreshWork(currentWorkCreateTime);

        if (view != null) {
            Draft newDraft;
            newDraft = toDraft(cacheStore.getLatestWork());
            newDraft.setStatus(type);
            view.showDraft(newDraft);
        }
    }

    public void deleteDraft(final Draft work) {
        repository.deleteDraft(work.getDraftId(), new ResponseHandler<BaseResponse2>() {

            @Override
            protected void deliverResult(BaseResponse2 result) {
                // A reply with a status of 0 or below leaves the view unchanged and reports
                // nothing, even though the request itself succeeded.
                if (view != null && result.getStatus() > 0) {
                    view.removeDraft(work);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view != null)
                    view.showError(error);
            }
        });
    }

    public void uploadDraft(Draft workEntity, final long modifyTime, final int type) throws JSONException {
        // Both helpers run before the request is made, so if either throws, the exception
        // propagates and nothing is uploaded.
        String compressedString = PaintUtils.normalizeDocument(workEntity.getJsonUrl(), SessionState.userType);

        repository.uploadDraft(
                workEntity.getDraftId(),
                PaintUtils.compress(compressedString),
                workEntity.getCreateTime(),
                workEntity.getModifyTime(),
                workEntity.getTopicId(),
                workEntity.getImageCount(),
                new ResponseHandler<DraftResponse>() {

                    @Override
                    protected void deliverResult(DraftResponse result) {
                        if (view != null)
                            view.showUploadResult(result, modifyTime, type);
                    }

                    @Override
                    protected void deliverError(ApiError error) {
                        if (view != null) {
                            view.showError(error, type);
                            // Only the error branch calls hideLoading; the success branch does
                            // not.
                            view.hideLoading();
                        }
                    }
                });
    }

    public void loadDraftJson(final Draft draft, final int type, final boolean silent) {

        // The draft's jsonUrl holds a path, which is appended to the resource host to form the
        // download address.
        final String jsonUrl = "http://resource.example" + draft.getJsonUrl();

        repository.requestRaw(jsonUrl, new Callback<String>() {

            @Override
            protected void onResult(String result) {
                if (view != null) {
                    String rescaledContent = PaintUtils.rescaleDocument(PaintUtils.decompress(result), SessionState.userType);
                    // From here on, the draft's jsonUrl field holds the decompressed, rescaled
                    // document text instead of a path.
                    draft.setJsonUrl(rescaledContent);
                    view.showDraftWithJson(draft, type, silent);
                }
            }

            @Override
            protected void onError(String errorMessage) {
            }
        });
    }

    @Override
    public void cancelRequests() {
        // Only the draft-list and single-draft requests are cancelled here; clone, delete, upload
        // and raw download requests are not.
        repository.cancelDraftList();
        repository.cancelGetDraft();
    }

}
