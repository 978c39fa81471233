/*
 * Screen for reposting a work, with two entry points: startRepost forwards an existing feed entry
 * and startFromWork forwards a work directly. onCreate reads whichever ids were supplied, with the
 * missing one defaulting to 0, and passes the text fields to RepostWorkView; the send button posts
 * both ids with the entered text through forwardFeed. Mentions follow the same flow as the topic
 * repost: onMention stores the cursor position and launches MentionFriendActivity, and
 * onActivityResult inserts the returned name there. A weakly referenced callback finishes the
 * screen on success or reports the error.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.view.LinkEnabledEditText;
import cn.dorbevik.toshow.view.RepostWorkView;

import java.lang.ref.WeakReference;

/**
 * 转发作品
 */
public class RepostWorkActivity extends TitleActivity implements LinkEnabledEditText.MentionListener {

    private static final String KEY_FEED_ID = "feedid";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_WORK_ID = "workid";

    private static final String KEY_REPOST_NICKNAME = "repostNickname";
    private static final String KEY_WORK_NICKNAME = "workNickname";
    private static final String KEY_WORK_DESC = "workDesc";
    private static final String KEY_PNG_URL = "pngUrl";


    private int feedId;
    private int workId;
    RepostWorkView repostView;


    private void setupTitleBar() {
        setTitle(R.string.repost_work);
        setRightText(R.string.send);
        setContentPadding(0);

    }

    /**
     * Puts no work id extra, so workId reads back as 0 in onCreate and the forward is identified
     * by feedId.
     */
    public static void startRepost(Context context, int feedId, String content, String workNickname, String repostNickname, String workDesc, String pngUrl) {
        Intent intent = new Intent(context, RepostWorkActivity.class);
        intent.putExtra(KEY_FEED_ID, feedId);
        intent.putExtra(KEY_CONTENT, content);

        intent.putExtra(KEY_WORK_NICKNAME, workNickname);
        intent.putExtra(KEY_REPOST_NICKNAME, repostNickname);
        intent.putExtra(KEY_WORK_DESC, workDesc);
        intent.putExtra(KEY_PNG_URL, pngUrl);
        context.startActivity(intent);
    }

    @Override
    View createContentView() {
        repostView = new RepostWorkView(this);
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
        // Sends both ids; which one is non-zero depends on whether startRepost or startFromWork
        // opened the screen.
        new ShareApi().forwardFeed(feedId, workId, repostView.getRepostContent(), repostView.getAlsoComment(), RepostWorkCallback.wrap(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying data under this request code inserts the returned name plus a
        // trailing space at mentionPos; resultCode is not consulted.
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
        feedId = intent.getIntExtra(KEY_FEED_ID, 0);
        // Defaults to 0 when started through startRepost, which stores no work id.
        workId = intent.getIntExtra(KEY_WORK_ID, 0);
        // Argument order is content, repost nickname, work nickname, description, image url; after
        // startFromWork the content and repost nickname extras are absent and arrive as null.
        repostView.setWorkInfo(intent.getStringExtra(KEY_CONTENT), intent.getStringExtra(KEY_REPOST_NICKNAME), intent.getStringExtra(KEY_WORK_NICKNAME), intent.getStringExtra(KEY_WORK_DESC), intent.getStringExtra(KEY_PNG_URL));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        repostView = null;
    }


    /**
     * Stores no feed id, content or repost nickname, so onCreate sees feedId 0 and null for those
     * two strings.
     */
    public static void startFromWork(Context context, int workId, String workNickname, String workDesc, String pngUrl) {
        Intent intent = new Intent(context, RepostWorkActivity.class);
        intent.putExtra(KEY_WORK_ID, workId);

        intent.putExtra(KEY_WORK_NICKNAME, workNickname);
        intent.putExtra(KEY_WORK_DESC, workDesc);
        intent.putExtra(KEY_PNG_URL, pngUrl);
        context.startActivity(intent);
    }

    /**
     * Same weak-reference callback as the topic repost: success finishes the activity, an error
     * goes to its onError, and both are skipped once the activity has been collected.
     */
    private static final class RepostWorkCallback extends ResponseHandler<BaseResponse2> {
        private WeakReference<RepostWorkActivity> activityRef;

        private RepostWorkCallback(WeakReference<RepostWorkActivity> activityRef) {
            this.activityRef = activityRef;
        }

        public static RepostWorkCallback wrap(RepostWorkActivity activity) {
            WeakReference<RepostWorkActivity> activityRef = new WeakReference<RepostWorkActivity>(activity);
            return new RepostWorkCallback(activityRef);
        }

        @Override
        protected void deliverResult(BaseResponse2 response) {
            RepostWorkActivity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        protected void deliverError(ApiError error) {
            TitleActivity activity = activityRef.get();
            if (activity != null) {
                activityRef.get().onError(error);
            }
        }
    }

    /**
     * Declared below the nested class but shared by onMention and onActivityResult; the request
     * code only has to match between startActivityForResult and that check.
     */
    private static final int REQUEST_MENTION = 2;
    private int mentionPos;

    @Override
    public void onMention(int position) {
        mentionPos = position;
        this.startActivityForResult(new Intent(getApplication(), MentionFriendActivity.class), REQUEST_MENTION);
    }
}
