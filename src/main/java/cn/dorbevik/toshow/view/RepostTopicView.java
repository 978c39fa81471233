/*
 * Repost form for a topic, holding a text box prefilled with the quoted earlier repost, an
 * optional description, a preview of the topic and its works, and a checkbox for also commenting.
 * setSourceInfo fills the views and insertText adds text at a cursor position. The caller reads
 * the result back through getRepostContent and getAlsoComment, and the checkbox listener keeps
 * alsoComment in step with the box.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.network.entity.WorkBrief;
import cn.dorbevik.toshow.feed.Topic;

import java.util.List;

public class RepostTopicView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener{

    @BindView(R.id.edit)
    public LinkEnabledEditText edit;
    @BindView(R.id.topicview)
    TopicItemView topicItemView;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.works)
    TopicWorksView topicWorksView;
    /**
     * Mirrors the checkbox through onCheckedChanged, and stays false until the box is first
     * checked.
     */
    public boolean alsoComment = false;

    public RepostTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RepostTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RepostTopicView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        // The children must be inflated into this view and bound before the lines below, because
        // the bound fields stay null until ButterKnife.bind runs.
        LayoutInflater.from(getContext()).inflate(R.layout.activity_reposttopic, this, true);
        ButterKnife.bind(this);
        topicItemView.setEnabled(false);
        topicItemView.hideArrow();
        topicItemView.hideLine();
        topicItemView.setVerticalMargin(0);
        checkBox.setOnCheckedChangeListener(this);
        edit.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public boolean getAlsoComment(){
        return alsoComment;
    }

    public String getRepostContent(){
        // Leading and trailing whitespace is trimmed, so text of only spaces gives an empty
        // string.
        return edit.getText().toString().trim();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        alsoComment = isChecked;
    }

    public void setSourceInfo(String username, String repostcontent, String desc, Topic model, List<WorkBrief> works){
        String repost;
        // Quotes the previous repost as "//@name :content", e.g. user1 and "nice" give "//@user1
        // :nice"; empty or null content leaves the box empty whatever the user name is.
        if (!TextUtils.isEmpty(repostcontent)) {
            repost = "//@" + username + " :" + repostcontent;
        } else {
            repost = "";
        }
        edit.setLinkText(repost);
        // The cursor goes to position 0, so anything typed lands before the quoted chain.
        edit.setSelection(0);
        if (!TextUtils.isEmpty(desc)) {
            description.setText(desc);
            description.setVisibility(VISIBLE);
        }else{
            description.setVisibility(GONE);
        }
        topicItemView.setModel(model);
        topicWorksView.setModel(works);
    }

    public void insertText(int start, String text){
        // Editable.insert changes the text in place and returns it, and start must lie between 0
        // and the text length. The cursor then sits right after the inserted text, e.g. start 3
        // with a 5-character text puts it at 8.
        edit.setLinkText(edit.getText().insert(start, text).toString());
        edit.setSelection(start + text.length());
    }
}
