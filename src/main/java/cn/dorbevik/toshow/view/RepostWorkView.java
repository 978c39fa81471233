/*
 * Repost form for a single work, holding a text box prefilled with the quoted previous repost, a
 * description line of artist and work title, a picture loaded from a URL, and a checkbox for also
 * commenting. setWorkInfo fills all of these and insertText adds text at a cursor position.
 * getRepostContent and getAlsoComment hand back the user's input, and the checkbox listener keeps
 * alsoComment updated.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.ImageLoader;

public class RepostWorkView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {

    private boolean alsoComment = false;
    @BindView(R.id.edit)
    public LinkEnabledEditText edit;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.work_img)
    SquaredImageView img;
    @BindView(R.id.checkbox)
    CheckBox checkBox;

    private ImageLoader imageLoader;

    public RepostWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RepostWorkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RepostWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RepostWorkView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_repostwork, this, true);
        ButterKnife.bind(this);
        checkBox.setOnCheckedChangeListener(this);
        // One loader per view, created after binding and used by setWorkInfo to fill img.
        imageLoader = new ImageLoader(getContext());
        edit.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public boolean getAlsoComment(){
        return alsoComment;
    }

    public String getRepostContent(){
        return edit.getText().toString().trim();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        alsoComment = isChecked;
    }

    /**
     * Unlike RepostTopicView.setSourceInfo, this parameter list puts the quoted content before the
     * user name.
     */
    public void setWorkInfo(String repostcontent, String username, String artist, String artwork, String url) {
        String repost;
        // Non-empty content becomes "//@name :content"; empty or null content leaves the box
        // empty.
        if (!TextUtils.isEmpty(repostcontent)) {
            repost = "//@" + username + " :" + repostcontent;
        } else {
            repost = "";
        }
        edit.setLinkText(repost);
        edit.setSelection(0);
        // For example, artist "A1" and work "W1" give "A1 : W1"; the span covers indices 0 to 2,
        // so only the artist part is drawn light grey.
        String desc = artist.concat(" : ") + artwork;
        SpannableStringBuilder builder = new SpannableStringBuilder(desc);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.LTGRAY);
        builder.setSpan(span, 0, artist.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        description.setText(builder);
        imageLoader.loadImage(url, img);
    }

    public void insertText(int start, String text){
        // Inserts in place and puts the cursor after the new text; start must lie within the
        // current text.
        edit.setLinkText(edit.getText().insert(start, text).toString());
        edit.setSelection(start + text.length());
    }
}
