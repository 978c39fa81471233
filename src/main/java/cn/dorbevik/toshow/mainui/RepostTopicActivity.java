/*
 * Screen for reposting a feed topic with an optional comment and @-mentions. start packs the
 * source feed's id, nicknames, text, topic and work list into intent extras, and onCreate reads
 * them back and hands the display fields to the RepostTopicView built in createContentView.
 * Tapping a mention opens MentionFriendActivity, and the picked name is inserted at the remembered
 * cursor position when the result returns. The send button calls forwardFeed with a work id of 0,
 * and a weakly held callback closes the screen on success or reports the error.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.feed.Topic;
import cn.dorbevik.toshow.network.entity.WorkBrief;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.view.LinkEnabledEditText;
import cn.dorbevik.toshow.view.RepostTopicView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RepostTopicActivity extends TitleActivity implements LinkEnabledEditText.MentionListener {

    private static final String KEY_FEED_ID = "feedid";
    private static final String KEY_REPOST_NICK_NAME = "repostNickName";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_DESC = "desc";
    private static final String KEY_WORK_LIST = "workList";
    private static final String KEY_TOPIC_MODEL = "topicModel";
    private RepostTopicView repostView;
    private int feedId;
    private static final int REQUEST_MENTION = 2;
    /**
     * Cursor position captured by onMention and reused in onActivityResult; only one pending
     * mention is tracked, so a later onMention overwrites it.
     */
    private int mentionPos;

    private void setupTitleBar() {
        setTitle(R.string.repost_topic);
        setRightText(R.string.send);
        setContentPadding(0);

    }

    /**
     * Topic and workList travel as Serializable extras, which is why onCreate casts them back from
     * getSerializableExtra.
     */
    public static void start(Context context, int feedId, String repostNickName, String content, String desc, Topic topicModel, ArrayList<WorkBrief> workList) {
        Intent intent = new Intent(context, RepostTopicActivity.class);
        intent.putExtra(KEY_FEED_ID, feedId);
        intent.putExtra(KEY_REPOST_NICK_NAME, repostNickName);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_DESC, desc);
        intent.putExtra(KEY_TOPIC_MODEL, topicModel);
        intent.putExtra(KEY_WORK_LIST, workList);

        context.startActivity(intent);
    }


    @Override
    View createContentView() {
        repostView = new RepostTopicView(this);
        repostView.edit.setMentionListener(this);
        return repostView;
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Passes 0 as the work id, so only the feed id identifies what is forwarded; the text and
        // the also-comment choice are read from the view at the moment of sending.
        new ShareApi().forwardFeed(feedId, 0, repostView.getRepostContent(), repostView.getAlsoComment(), RepostCallback.wrap(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null data intent are checked, not resultCode; the
        // trailing space makes the next typed text start after the inserted name.
        if (requestCode == REQUEST_MENTION && data != null) {
            String name = data.getStringExtra("name_key") + " ";
            repostView.insertText(mentionPos, name);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleBar();
        Intent intent = getIntent();
        // A missing extra yields 0.
        feedId = intent.getIntExtra(KEY_FEED_ID, 0);
        // Uses repostView, which createContentView has already filled in; the casts assume start
        // stored a Topic and a list of WorkBrief under these keys.
        repostView.setSourceInfo(intent.getStringExtra(KEY_REPOST_NICK_NAME), intent.getStringExtra(KEY_CONTENT), intent.getStringExtra(KEY_DESC), (Topic) intent.getSerializableExtra(KEY_TOPIC_MODEL), (List<WorkBrief>) intent.getSerializableExtra(KEY_WORK_LIST));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        repostView = null;
    }

    @Override
    public void onMention(int position) {
        mentionPos = position;
        this.startActivityForResult(new Intent(getApplication(), MentionFriendActivity.class), REQUEST_MENTION);
    }

    /**
     * Holds the activity only through a WeakReference so a pending request does not keep a
     * destroyed activity alive; each delivery does nothing once the referent has been collected.
     */
    private static final class RepostCallback extends ResponseHandler<BaseResponse2> {
        private WeakReference<RepostTopicActivity> activityRef;

        private RepostCallback(WeakReference<RepostTopicActivity> activityRef) {
            this.activityRef = activityRef;
        }

        public static RepostCallback wrap(RepostTopicActivity activity) {
            WeakReference<RepostTopicActivity> activityRef = new WeakReference<RepostTopicActivity>(activity);
            return new RepostCallback(activityRef);
        }

        @Override
        protected void deliverResult(BaseResponse2 response) {
            RepostTopicActivity activity = activityRef.get();
            if (activity != null) {
                // Success just closes the repost screen; the response body is not read.
                activity.finish();
            }
        }

        @Override
        protected void deliverError(ApiError error) {
            RepostTopicActivity activity = activityRef.get();
            if (activity != null) {
                activity.onError(error);
            }
        }
    }

}
