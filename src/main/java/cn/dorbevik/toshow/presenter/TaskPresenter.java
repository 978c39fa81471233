package cn.dorbevik.toshow.presenter;

import java.util.List;

/**
 * Presenter contract for editing and publishing a work's description, privacy, scores and tags.
 */
public interface TaskPresenter extends BasePresenter {

    void submitRating(int workId, String desc, int privacy, double score, double totalScore);

    void submitTags(int workId, String desc, int privacy, int commentPolicy, List<String> tags);

    void updateRating(int workId, String desc, int privacy, double score, double totalScore);
}
