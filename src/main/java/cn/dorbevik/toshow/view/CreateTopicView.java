/*
 * Form for a topic with a title, a description, an image slot and a publish button, inflated from
 * the create-topic layout. Text watchers cap the length of each field, and a delayed task focuses
 * the title and raises the keyboard. The image slot opens a menu whose choices reach the
 * TopicViewListener as album or camera picks. When onPublish fires, the host reads getTitle,
 * getDesc and isImageSet, and it drives showProgress, hideProgress, setImage and setMode. Mode 1
 * changes the labels and keeps the image menu from opening.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.CreateTopicActivity;
import cn.dorbevik.toshow.util.CryptoUtils;
import cn.dorbevik.toshow.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CreateTopicView extends LinearLayout implements TopicMenuDialog.TopicMenuListener {
    @BindView(R.id.title_et)
    EditText title;
    @BindView(R.id.desc_et)
    EditText desc;
    @BindView(R.id.adddraw_tv)
    TextView addDraw_tv;
    @BindView(R.id.adddraw_fl)
    FrameLayout addDraw_bg;
    @BindView(R.id.adddraw_iv)
    ImageView addDraw;
    @BindView(R.id.view_progressbar)
    ImageView pb;
    @BindView(R.id.publish)
    TextView publish;
    @BindView(R.id.tips)
    TextView tips;

    /**
     * Receives publish and pick requests; it must be set before the user taps publish or chooses
     * an image source.
     */
    private TopicViewListener listener;
    private int mode=0;//0 is create 1 is update
    /**
     * Set to true by the byte-array setImage and back to false by the URL overload, so an image
     * loaded from a URL does not count.
     */
    private boolean imageSet=false;

    /**
     * Host activity, used to post the delayed focus task back to the UI thread.
     */
    private CreateTopicActivity activity;


    private void hideKeyboard() {
        android.view.inputmethod.InputMethodManager imm =
                (android.view.inputmethod.InputMethodManager) getContext().getSystemService(
                        android.content.Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);//强制隐藏键盘
    }

    /**
     * The context must be a CreateTopicActivity; any other context makes this cast throw.
     */
    public CreateTopicView(Context context) {
        super(context);
        activity = (CreateTopicActivity) context;
        init();
    }

    public CreateTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (CreateTopicActivity) context;
        init();
    }


    /**
     * Binding must come before the watchers and the focus call, because both use the bound fields.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_createtopic, this);
        ButterKnife.bind(this);
        initTitleWatcher();
        initDescWatcher();
        focusAndShowKeyboard(title);
    }

    private void initDescWatcher() {
        desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The limit is 280 (140 * 2) in CryptoUtils.getByteLength units, not String.length().
                int charlength = CryptoUtils.getByteLength(desc.getText().toString());
                int achievement = 140 * 2;
                if (charlength > achievement) {
                    ToastUtils.showToast(getContext(), getContext().getString(R.string.topic_charrestriction1));
                    dropExcess(desc, s, start, count, achievement);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Drops the end of the newly inserted text until the whole fits, in one pass. setText runs the
     * watcher again, but the text is then within the limit.
     */
    private static void dropExcess(EditText field, CharSequence s, int start, int count, int limit) {
        // Starts with the whole insertion kept and shortens it by one char at a time. If nothing
        // fits, cut reaches start and all the inserted text is dropped, while text outside the
        // insertion stays. For example, if each char of a pasted "abcdef" measured one unit and
        // three units were left, "abc" is kept.
        String text = s.toString();
        int end = start + count;
        int cut = end;
        while (cut > start && CryptoUtils.getByteLength(text.substring(0, cut) + text.substring(end)) > limit)
            cut--;
        field.setText(text.substring(0, cut) + text.substring(end));
        // Puts the cursor right after the part of the insertion that was kept.
        field.setSelection(cut);
    }

    private void initTitleWatcher() {
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The title limit is 80 (40 * 2), in the same getByteLength units as the
                // description.
                int charlength = CryptoUtils.getByteLength(title.getText().toString());
                int achievement = 40 * 2;
                if (charlength > achievement) {
                    ToastUtils.showToast(getContext(), getContext().getString(R.string.topic_charrestriction));
                    dropExcess(title, s, start, count, achievement);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.adddraw_iv)
    void addDraw() {
        // In update mode, tapping the image slot does nothing.
        if (mode == 0) {
            hideKeyboard();
            TopicMenuDialog menu = new TopicMenuDialog(getContext());
            menu.toggleAt(CreateTopicView.this);
            menu.setListener(CreateTopicView.this);
        }
    }

    /**
     * Expects pb's background to be an AnimationDrawable, and re-enables the publish button that
     * showProgress disabled.
     */
    public void hideProgress() {
        pb.setVisibility(GONE);
        ((AnimationDrawable) pb.getBackground()).stop();
        publish.setClickable(true);
    }

    public boolean isImageSet() {
        return imageSet;
    }

    /**
     * setImageResource(0) clears the picture; the white background and gray frame then show an
     * empty slot.
     */
    public void resetImage() {
        addDraw.setImageResource(0);
        addDraw.setBackgroundColor(Color.WHITE);
        addDraw_bg.setForeground(getResources().getDrawable(R.drawable.gray_frame));
    }

    /**
     * Disabling publish while the animation runs blocks repeated submissions until hideProgress is
     * called.
     */
    public void showProgress() {
        pb.setVisibility(VISIBLE);
        ((AnimationDrawable) pb.getBackground()).start();
        publish.setClickable(false);
    }

    /**
     * Both getters trim, so text made only of spaces comes back empty.
     */
    public String getDesc() {
        return desc.getText().toString().trim();
    }

    public String getTitle() {
        return title.getText().toString().trim();
    }


    /**
     * Checks only that the title is not empty; length limits are enforced during typing, and
     * everything else is left to the listener.
     */
    @OnClick(R.id.publish)
    void publish() {
        hideKeyboard();
        if (TextUtils.isEmpty(title.getText())) {
            ToastUtils.showToast(getContext(), getContext().getString(R.string.topic_titleempty));
            return;
        }
        listener.onPublish();

    }


    /**
     * The menu's callbacks map import to an album pick and draw to a camera pick.
     */
    @Override
    public void onImport() {
        listener.onAlbumPick();
    }

    @Override
    public void onDraw() {
        listener.onCameraPick();
    }

    public void setDesc(String t) {
        if (!TextUtils.isEmpty(t))
            desc.setText(t);
    }

    public void setImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            imageSet = false;
            ImageLoader imageLoader = new ImageLoader(getContext());
            imageLoader.loadImage(url, addDraw);
        }
        addDraw_bg.setForeground(getResources().getDrawable(R.drawable.gray_frame));
    }

    public void setListener(TopicViewListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to the title instead of replacing it and ignores empty or null input; the title
     * watcher still applies its limit.
     */
    public void setTitle(String t) {
        if (!TextUtils.isEmpty(t))
            title.append(t);
    }

    /**
     * Mode 1 changes the labels of the image slot, the tip and the publish button. Any other value
     * keeps the create labels and only sets the tip.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode == 1) {
            addDraw_tv.setText(R.string.topic_draw);
            tips.setText(R.string.noallow_edit);
            publish.setText(R.string.complete_edit);
        } else {
            tips.setText(R.string.allow_null);
        }
    }

    /**
     * inSampleSize 2 decodes at half the width and half the height, which is a quarter of the
     * pixels. inTempStorage gives the decoder a 5 KB scratch buffer.
     */
    public void setImage(byte[] bs) {
        imageSet = true;
        if (bs != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            options.inTempStorage = new byte[5 * 1024];
            Bitmap bm = BitmapFactory.decodeByteArray(bs, 0, bs.length, options);
            addDraw.setImageBitmap(bm);
            addDraw_bg.setForeground(getResources().getDrawable(R.drawable.gray_frame));
        }
    }

    /**
     * The Timer runs its task on a background thread after 500 ms, so the focus and keyboard calls
     * are posted back to the UI thread through the activity.
     */
    private void focusAndShowKeyboard(final EditText editText) {

        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        ((android.view.inputmethod.InputMethodManager) getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE))
                                .showSoftInput(editText, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
                    }
                });

            }
        };
        timer.schedule(task, 500);
    }

    public interface TopicViewListener {
        void onCameraPick();

        void onAlbumPick();

        void onPublish();

    }
}
