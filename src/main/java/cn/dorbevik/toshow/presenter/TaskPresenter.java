package cn.dorbevik.toshow.presenter;

import java.util.List;

/**
 * Presenter contract for editing or publishing a work's drawing and for editing its description,
 * privacy and tags.
 */
public interface TaskPresenter extends BasePresenter {

    void editWork(int workId, String imgJsonStr, int creatingDuration, double lng, double lat);

    void submitTags(int workId, String desc, int privacy, int commentPolicy, List<String> tags);

    void publishWork(int topicId, String imgJsonStr, int creatingDuration, double lng, double lat);
}
