/*
 * A form for editing a published work: its picture, an editable description with mention links, a
 * row of collection tags, and public/private and customize choices. setModel fills every part from
 * a WorkInfo and switches the form into the edit layout through setMode. The owner reads results
 * back through getDesc, getCollections, getPublishType and getCustomizeFlag. Taps and mentions go
 * to an EditWorkListener, which must be set first, since most handlers call it without a null
 * check. showLoading and hideLoading pair a frame animation with disabling and re-enabling the
 * upload and edit buttons.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.work.WorkInfo;
import cn.dorbevik.toshow.util.ToastUtils;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class EditWorkView extends LinearLayout implements LinkEnabledEditText.MentionListener {
    @BindView(R.id.pic_iv)
    ImageView pic_iv;
    @BindView(R.id.desc_et)
    LinkEnabledEditText desc_et;
    @BindView(R.id.collection_fl)
    FlowLayout collection_fl;
    @BindView(R.id.upload_tv)
    TextView upload_tv;
    @BindView(R.id.edit_save_tv)
    TextView edit_tv;
    @BindView(R.id.worktips)
    TextView worktips;
    @BindView(R.id.collection_iv)
    ImageView coll_iv;
    @BindView(R.id.collection_hint)
    TextView collHint;
    @BindView(R.id.view_progressbar)
    ImageView pb;
    @BindView(R.id.edit_ll)
    LinearLayout editmode_ll;
    @BindView(R.id.publish_customize)
    CheckBox customizeBox;
    @BindView(R.id.publish_customize_layout)
    LinearLayout customizeLayout;
    @BindView(R.id.customize_help)
    ImageButton customizeHelpButton;
    @BindView(R.id.publish_private)
    RadioButton privateButton;
    @BindView(R.id.publish_public)
    RadioButton publicButton;
    /**
     * The form's own tag list. setCollections replaces its contents, and getCollections returns
     * this same list, so a caller's edits change the form's state.
     */
    private ArrayList<String> collections = new ArrayList();
    private EditWorkListener listener;
    private WorkInfo workInfo;
    /**
     * Set by setMode. Only 0 lets editWork open the editor; any other value shows a toast instead.
     */
    private int mode;

    public EditWorkView(Context context) {
        super(context);
        initView();

    }


    public EditWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public interface EditWorkListener {
        void onEditWork(String url);

        void onUpload();

        void onLinkSelected(int pos);

        void onCollectionsChanged(ArrayList<String> collections);

        void onSave();

        void onBack();

        void onDelete();

        void onCustomizeHelp();
    }

    @OnClick(2131296318)
    void back() {
        listener.onBack();
    }

    @OnClick(2131296483)
    void save() {
        listener.onSave();
    }

    @OnClick(2131296473)
    void delete() {
        listener.onDelete();
    }


    @OnClick(2131296429)
    void customizeHelp() {
        listener.onCustomizeHelp();
    }


    /**
     * get publish visibility
     *
     * @return 0 = public; 1= private：
     */
    public int getPublishType() {
        // Private (1) is returned whenever the public button is unchecked, including when neither
        // button is checked.
        return publicButton.isChecked() ? 0 : 1;
    }

    /**
     * Returns 1 when the customize box is checked, otherwise 0. The box is still read when its
     * layout is hidden for non-VIP sessions.
     */
    public int getCustomizeFlag() {
        return customizeBox.isChecked() ? 1 : 0;
    }

    /**
     * Each tag is inserted at childCount - 1, just before the flow layout's last child, so that
     * child stays at the end. For example, with one tag already shown there are two children, and
     * the new tag lands at index 1. Margins, padding and corner radius are raw pixel values.
     */
    private void addCollectionTag(CharSequence chars) {
        TextView tv = new TextView(getContext());
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, 5, 0);
        tv.setLayoutParams(params);
        tv.setText(chars);
        tv.setPadding(3, 1, 3, 1);
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setCornerRadius(10);
        myGrad.setColor(Color.BLACK);

        // View.setBackground exists from API 16; older versions fall back to
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= 16)
            tv.setBackground(myGrad);
        else
            tv.setBackgroundDrawable(myGrad);

        tv.setTextColor(Color.WHITE);
        collection_fl.addView(tv, collection_fl.getChildCount() - 1);
    }

    @OnClick(2131296743)
    void editWork() {

        // The edit button is disabled before the mode check in both branches. It becomes clickable
        // again only through setClickable(true) or hideLoading.
        edit_tv.setClickable(false);
        if (mode == 0) {
            if (listener != null && workInfo != null) {
                listener.onEditWork(workInfo.getResourceUrl());
            }
        } else {
            ToastUtils.showToast(getContext(), getContext().getString(R.string.donotedit));
        }
    }

    @OnClick(R.id.upload_tv)
    void upload() {

        listener.onUpload();
    }

    private void initView() {
        // Binds against the root returned by inflate, which is this view because the layout is
        // attached to it.
        ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.fragment_editworkinfo, this));
        desc_et.setMentionListener(this);
        desc_et.setMovementMethod(LinkMovementMethod.getInstance());
        // VIP status is read once, at construction; a later change to SessionState.isVip does not
        // update the customize option.
        if (SessionState.isVip) {
            customizeLayout.setVisibility(VISIBLE);
        } else {
            customizeLayout.setVisibility(GONE);
        }

    }

    /**
     * Inserts into the live text and then passes the whole result to setLinkText so the links are
     * rebuilt. The cursor is placed after the insert: pos 0 with "abc " leaves the cursor at 4.
     * pos must lie within the current text length, or Editable.insert throws.
     */
    public void insertText(int pos, String text) {
        desc_et.setLinkText(desc_et.getText().insert(pos, text).toString());
        desc_et.setSelection(pos + text.length());
    }


    @OnClick(2131296371)
    void addColl() {
        // Hands the form's live list to the listener. The shown tags change only when the owner
        // calls setCollections.
        listener.onCollectionsChanged(collections);

    }


    /**
     * Any mode value switches to the edit layout: tips and the edit row are shown and upload is
     * hidden. The value itself matters only later, to editWork. Returns this for chaining.
     */
    public EditWorkView setMode(int mode) {
        worktips.setVisibility(View.VISIBLE);
        editmode_ll.setVisibility(View.VISIBLE);
        upload_tv.setVisibility(View.GONE);
        this.mode = mode;
        return this;
    }

    public ArrayList<String> getCollections() {
        return collections;
    }

    public String getDesc() {
        // The trim also drops the trailing space that loadModel appends after the description.
        return desc_et.getText().toString().trim();
    }

    public WorkInfo getWorkInfoModel() {
        return this.workInfo;
    }

    public void setListener(EditWorkListener l) {
        this.listener = l;
    }

    public void setModel(WorkInfo work) {
        this.workInfo = work;
        loadModel();
    }

    /**
     * The work's topic background value becomes the mode, so editWork opens the editor only when
     * that value is 0.
     */
    private void loadModel() {
        setPic(workInfo.getImageUrl());
        insertText(0, workInfo.getDescription() + " ");
        setCollections((ArrayList) workInfo.getCollections());
        setMode(workInfo.getTopicBackground());
        // A custom URL on the work checks the customize box. A hidden work checks the private
        // button; otherwise the public button is checked.
        if (workInfo.hasDiyUrl()) {
            customizeBox.setChecked(true);
        } else {
            customizeBox.setChecked(false);
        }
        if (workInfo.isHidden()) {
            privateButton.setChecked(true);
        } else {
            publicButton.setChecked(true);
        }
    }

    /**
     * inSampleSize 2 halves both dimensions, so a 1000x800 image decodes to 500x400, using a 5 KB
     * scratch buffer. Null data leaves the current picture in place. If decoding fails the bitmap
     * is null, which clears the image view.
     */
    public void setPic(byte[] data) {
        if (data != null) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            options.inTempStorage = new byte[5 * 1024];
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            pic_iv.setImageBitmap(bitmap);
        }
    }

    /**
     * Copies the given list into the form's own list, then rebuilds the tag views from it.
     */
    public EditWorkView setCollections(ArrayList<String> collections) {
        this.collections.clear();
        this.collections.addAll(collections);
        // Removes views from the front until one child remains, so the flow layout's last child is
        // never removed.
        while (collection_fl.getChildCount() > 1) {
            collection_fl.removeViewAt(0);
        }
        int s = collections.size();
        // An empty list shows the add hint and icon; otherwise the hint is cleared. For example,
        // three names give a blank hint, the collection icon and three tags ahead of the last
        // child.
        if (s == 0) {
            collHint.setText(getContext().getString(R.string.workinfo_addcoll));
            coll_iv.setImageResource(R.drawable.workinfo_addcoll);
        } else {
            collHint.setText("");
            coll_iv.setImageResource(R.drawable.collection);
        }
        for (int i = 0; i < s; i++) {
            addCollectionTag(collections.get(i));
        }
        return this;
    }

    /**
     * A null url keeps the current picture. Each call creates a new ImageLoader.
     */
    public void setPic(String url) {
        if (url != null) {
            ImageLoader imageLoader = new ImageLoader(getContext());
            imageLoader.loadImage(url, pic_iv);
        }

    }


    /**
     * Toggles only the upload and edit buttons. super is not called, so the layout's own clickable
     * state is unchanged.
     */
    @Override
    public void setClickable(boolean clickable) {
        upload_tv.setClickable(clickable);
        edit_tv.setClickable(clickable);
    }


    /**
     * The progress image's background must be an AnimationDrawable, or the cast throws. The
     * buttons stay disabled until hideLoading.
     */
    public void showLoading() {
        pb.setVisibility(VISIBLE);//设置可见
        ((AnimationDrawable) pb.getBackground()).start();//开始帧动画
        setClickable(false);
    }

    public void hideLoading() {
        pb.setVisibility(GONE);
        ((AnimationDrawable) pb.getBackground()).stop();
        setClickable(true);
    }

    /**
     * Passes the position from the description field's mention callback straight to the listener.
     */
    @Override
    public void onMention(int position) {
        listener.onLinkSelected(position);

    }
}
