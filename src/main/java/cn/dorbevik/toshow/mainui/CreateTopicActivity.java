/*
 * Drives one form view, CreateTopicView, through ActionPresenter, and answers both the view's
 * button callbacks and the presenter's results. In edit mode it loads the topic, fills the form in
 * showFeed, and saves only the title and text. In create mode the picture comes from PaintActivity
 * or AddDrawActivity through onActivityResult. A fresh drawing is published as a work first, and
 * showWork then creates the topic with that work's id. Any success callback ends the screen, and
 * an error hides progress so the user can try again.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dorbevik.toshow.api.WorkPublishApi;
import cn.dorbevik.toshow.api.work.WorkDetailResponse;
import cn.dorbevik.toshow.feed.FeedResponse;
import cn.dorbevik.toshow.feed.TopicInfo;
import cn.dorbevik.toshow.listener.TopicActionListener;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.paint.PaintUtils;
import cn.dorbevik.toshow.paint.model.Artwork;
import cn.dorbevik.toshow.presenter.ActionPresenter;
import cn.dorbevik.toshow.response.feed.CountResponse;
import cn.dorbevik.toshow.response.feed.FeedRefResponse;
import cn.dorbevik.toshow.view.CreateTopicView;

/**
 * Creates a topic, or edits the title and text of the topic whose id it is started with. The
 * topic's picture is drawn here (published first as a work) or imported from the user's works.
 */
public class CreateTopicActivity extends BaseActivity implements CreateTopicView.TopicViewListener, TopicActionListener {

    private static final String EXTRA_TOPIC_ID = "topicId";
    /**
     * Request codes that tell the two onActivityResult sources apart.
     */
    private static final int REQUEST_PAINT = 1;
    private static final int REQUEST_WORK = 2;

    private CreateTopicView topicView;
    private ActionPresenter presenter;
    /**
     * 0 creates a new topic; any other value is the topic being edited.
     */
    private int topicId;
    /**
     * The imported work, 0 when none.
     */
    private int workId;
    private String workJson;
    private Artwork paintingProperty;

    /**
     * Passing 0 opens create mode, the same as starting with no extra.
     */
    public static void startWithTopicId(Context context, int topicId) {
        Intent intent = new Intent(context, CreateTopicActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicView = new CreateTopicView(this);
        topicView.setListener(this);
        setContentView(topicView);
        presenter = new ActionPresenter(this, new WorkPublishApi());

        // A missing extra reads as 0, so a plain start creates a topic; edit mode (1) keeps
        // progress shown until showFeed fills the form.
        topicId = getIntent().getIntExtra(EXTRA_TOPIC_ID, 0);
        if (topicId != 0) {
            topicView.setMode(1);
            topicView.showProgress();
            presenter.loadTopic(topicId);
        } else {
            topicView.setMode(0);
        }
    }

    @Override
    public void onCameraPick() {
        Intent intent = new Intent(this, PaintActivity.class);
        // Mode 1: the painter starts blank and returns the drawing instead of publishing it.
        intent.putExtra(PaintActivity.EXTRA_MODEL, 1);
        startActivityForResult(intent, REQUEST_PAINT);
    }

    @Override
    public void onAlbumPick() {
        // AddDrawActivity answers with the chosen work's id and picture URL.
        startActivityForResult(new Intent(this, AddDrawActivity.class), REQUEST_WORK);
    }

    @Override
    public void onPublish() {
        topicView.showProgress();
        if (topicId != 0) {
            // Editing sends only the title and text; a picture picked while editing is not sent.
            presenter.editTopic(topicId, topicView.getTitle(), topicView.getDesc());
        } else if (topicView.isImageSet()) {
            // The drawing becomes a work first; showWork then creates the topic with its id.
            presenter.publishWork(0, PaintUtils.compress(workJson), paintingProperty.getStatus(), 0, 0);
        } else {
            // With no picture set, the topic is created straight away with the current workId.
            presenter.createTopic(topicView.getTitle(), topicView.getDesc(), workId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A drawing comes back as its document, its properties and a thumbnail; workId is reset to
        // 0 so a work imported earlier no longer counts.
        if (requestCode == REQUEST_PAINT && resultCode == PaintFragment.REQUEST_DRAFT) {
            workJson = data.getStringExtra("workJson");
            paintingProperty = (Artwork) data.getSerializableExtra("paintingProperty");
            workId = 0;
            topicView.setImage(data.getByteArrayExtra("thumbnail"));
        } else if (requestCode == REQUEST_WORK && resultCode == AddDrawActivity.RESULT_WORK_PICKED) {
            workId = data.getIntExtra(AddDrawActivity.EXTRA_WORK_ID, 0);
            topicView.setImage(data.getStringExtra(AddDrawActivity.EXTRA_WORK_URL));
        }
    }

    @Override
    public void showFeed(FeedResponse response) {
        topicView.hideProgress();
        // Fills the form from the loaded topic, so the user edits the current values.
        TopicInfo topic = response.getResult().getTopicInfo();
        topicView.setTitle(topic.getTopicTitle());
        topicView.setDesc(topic.getText());
        topicView.setImage(topic.getThumbnailUrl());
    }

    @Override
    public void showWork(WorkDetailResponse response) {
        // Second step of publishing a drawing: the new work's id becomes the topic's picture, and
        // progress stays shown until the topic call answers.
        presenter.createTopic(topicView.getTitle(), topicView.getDesc(), response.getWork().getWorkId());
    }

    @Override
    public void showFeedRef(FeedRefResponse response) {
        // Either success callback hides progress and closes the screen.
        topicView.hideProgress();
        finish();
    }

    @Override
    public void showCount(CountResponse response) {
        topicView.hideProgress();
        finish();
    }

    @Override
    public void onError(ApiError apiError) {
        super.onError(apiError);
        // Progress is hidden on any error so the form can be sent again.
        topicView.hideProgress();
    }
}
