/*
 * Shows one topic as a paged list of works under a CollectionHeaderView2 header, with a bottom bar
 * for drawing on the topic or opening its comments. A PagedCommentPresenter built for topicId
 * fetches pages, and its results arrive in onLoadSuccess. That method converts works to PostItem
 * entries, fills the list and, when the response carries topic info, updates the header and bottom
 * bar. Picking a header tab sets the presenter's tab and refreshes. The draw and comment buttons
 * act only once topic info has loaded into workModel.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.feed.FeedResponse;
import cn.dorbevik.toshow.feed.TopicInfo;
import cn.dorbevik.toshow.feed.Work;
import cn.dorbevik.toshow.api.notice.NotificationResponse;
import cn.dorbevik.toshow.api.post.PostItem;
import cn.dorbevik.toshow.listener.CommentView;
import cn.dorbevik.toshow.model.profile.UserModel;
import cn.dorbevik.toshow.presenter.BasePagedPresenter;
import cn.dorbevik.toshow.presenter.PagedCommentPresenter;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.CollectionHeaderView2;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailFragment extends WorkPageFragment implements CommentView,
        CollectionHeaderView2.TabListener, View.OnClickListener {

    private PagedCommentPresenter topicPresenter;
    /**
     * Null until a response includes topic info; openWork and the comment button do nothing while
     * it is null.
     */
    private TopicInfo workModel;
    private CollectionHeaderView2 topicView;
    private RelativeLayout bottomBar;
    private TextView commentCountView;
    private int topicId;

    public TopicDetailFragment() {
    }

    /**
     * A topic that does not allow participation shows a toast instead. Otherwise PaintActivity
     * starts with the topic's id, title and full JSON URL.
     */
    private void openWork() {
        if (workModel != null) {
            if (workModel.isAllowParticipate() == false) {
                ToastUtils.showToast(getContext(), getString(R.string.rework_tip_delete));
            } else {
                PaintActivity.startWithTopic(getContext(), workModel.getTopicId(), workModel.getTopicTitle(), workModel.getFullJsonUrl());
            }

        }
    }

    /**
     * Maps each Work, in order, to a PostItem with its id, PNG URL, description, praise count,
     * author nickname and uid, and praise state. getResult and getWorkList must be non-null.
     */
    private List<PostItem> convertWorks(FeedResponse topicResponse) {
        List<PostItem> posts = new ArrayList<>();
        List<Work> works = topicResponse.getResult().getWorkList();
        for (int i = 0, len = works.size(); i < len; i++) {
            Work work = works.get(i);
            PostItem post = new PostItem(work.getWorkId(),
                    work.getPngUrl(),
                    work.getDescription(),
                    work.getPraiseNum(),
                    new UserModel(work.getUser().getNickname(), work.getUser().getUid()),
                    work.getPraiseState()
            );
            posts.add(post);
        }
        return posts;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TopicDetailFragment.
     */
    public static TopicDetailFragment newInstance(int topicId) {
        TopicDetailFragment fragment = new TopicDetailFragment();
        Bundle args = new Bundle();
        // The topic id goes under TopicCollActivity.EXTRA_TOPIC_ID, the same key onCreate reads.
        args.putInt(TopicCollActivity.EXTRA_TOPIC_ID, topicId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    View getHeaderView() {
        // The header is kept in topicView so onLoadSuccess can later give it the topic.
        topicView = new CollectionHeaderView2(getContext());
        topicView.setListener(this);
        return topicView;
    }

    @Override
    int getHeaderCount() {
        return 3;
    }

    @Override
    BasePagedPresenter createPresenter() {
        ExploreApi exploreApi = new ExploreApi();
        // The typed reference is kept so onTabSelected can call setTab on it.
        topicPresenter = new PagedCommentPresenter(this, this, exploreApi, topicId);
        return topicPresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View cf = super.onCreateView(inflater, container, savedInstanceState);

        // With attachToRoot true, inflate returns the root passed in. So cf stays the base view,
        // and the lookups below search the whole tree, including the added bar.
        cf = inflater.inflate(R.layout.topic_drawaction, (ViewGroup) cf, true);
        bottomBar = (RelativeLayout) cf.findViewById(R.id.bottom);
        RelativeLayout draw = (RelativeLayout) cf.findViewById(R.id.draw);
        RelativeLayout comment = (RelativeLayout) cf.findViewById(R.id.comment);
        commentCountView = (TextView) cf.findViewById(R.id.comment_num);
        draw.setOnClickListener(this);
        comment.setOnClickListener(this);

        return cf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // topicId must be set before super.onCreate, because createPresenter reads it.
        if (getArguments() != null) {
            topicId = getArguments().getInt(TopicCollActivity.EXTRA_TOPIC_ID);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onTabSelected(int index) {
        // The tab is set before refresh is called, so the presenter already holds it when
        // refreshing.
        topicPresenter.setTab(index);
        refresh();
    }

    @Override
    void reloadData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons ignore clicks until topic info has loaded; the draw button goes through
        // openWork's own check.
        if (id == R.id.draw) {
            openWork();
        } else if (id == R.id.comment) {
            if (workModel != null) {
                FeedDetailActivity.start(getContext(), workModel.getFeedId());
            }
        }

    }

    @Override
    public void onMessage(NotificationResponse message) {

    }

    @Override
    public void onLoadSuccess(FeedResponse topicResponse) {
        workPage_gv.onRefreshComplete();
        onLoadingFinished();

        // Only the first load clears the adapter; later pages append to it.
        if (firstLoad) {
            firstLoad = false;
            adapter.clear();
        }
        adapter.addItems(convertWorks(topicResponse));

        if (topicResponse.getResult().getTopicInfo() != null) {
            workModel = topicResponse.getResult().getTopicInfo();
            topicView.setModel(workModel);
            topicView.loadBanner();
            topicView.loadIcon();
            // A topic closed to participation hides the bottom bar. Otherwise the comment count is
            // shown, for example 5 as "5", and a count of 0 shows the comment label instead.
            if (!topicResponse.getResult().getTopicInfo().isAllowParticipate()) {
                bottomBar.setVisibility(View.GONE);
            } else {
                int commentCount = topicResponse.getResult().getTopicInfo().getCommentCount();
                if (commentCount > 0) {
                    commentCountView.setText(commentCount + "");
                } else {
                    commentCountView.setText(R.string.comment);
                }
            }
        }
    }
}
