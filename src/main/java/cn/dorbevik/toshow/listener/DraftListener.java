/*
 * The draft box's callbacks, with no ErrorListener parent, so errors come through its own
 * showError, one form of which carries the list position it concerns. Cached drafts arrive as an
 * ArrayList, apart from the fetched list, and the methods that take a position tie a result to one
 * row.
 */
package cn.dorbevik.toshow.listener;

import java.util.ArrayList;
import java.util.List;

import cn.dorbevik.toshow.draft.Draft;
import cn.dorbevik.toshow.draft.DraftResponse;
import cn.dorbevik.toshow.network.ApiError;

/** The draft box as ArticleDetailPresenter's view. */
public interface DraftListener {
    void showLoading();

    void hideLoading();

    void showError(ApiError error);

    void showError(ApiError error, int position);

    void showCachedDrafts(ArrayList<Draft> drafts);

    void showDrafts(List<Draft> drafts);

    void showDraft(Draft draft);

    void removeDraft(Draft draft);

    void showDraftWithJson(Draft draft, int position, boolean downloadOnly);

    void showUploadResult(DraftResponse result, long modifyTime, int position);
}
