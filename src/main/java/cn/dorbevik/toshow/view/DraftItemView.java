/*
 * A list row that shows one Draft: its thumbnail, the modify date and time, and a status message
 * and cloud button chosen by the draft's status code. The owner must call setListener and setModel
 * before any click arrives, because every click handler reads model and calls listener without a
 * null check. Taps on the delete, cloud, copy and row areas branch on the status, often through a
 * confirm dialog, and report back through DraftItemListener along with the row position. setStatus
 * and refresh let the owner redraw the row after a sync or delete finishes.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.draft.Draft;
import cn.dorbevik.toshow.util.TimeUtils;
import cn.dorbevik.toshow.util.ViewUtils;

public class DraftItemView extends RelativeLayout {
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.cloud)
    TextView cloud;
    @BindView(R.id.delete)
    TextView delete;
    /**
     * Row index passed to the listener callbacks; set by the (Context, int) constructor or
     * setPosition, and 0 until one of them runs.
     */
    private int position;

    /**
     * Status codes compared against Draft.getStatus(). Each switch below has cases only for these
     * five values, so any other code falls through with no action.
     */
    public static final int STATE_LOCAL = 0;// 只保存在本地
    public static final int STATE_CLOUD_LOAD = 1;
    public static final int STATE_SYNCED = 2;
    public static final int STATE_CLOUD_UPLOAD = 3;
    public static final int STATE_CLOUD_PENDING = 4;


    private Draft model;
    private DraftItemListener listener;
    private ImageLoader imageLoader;

    /**
     * Callbacks the owner implements; each receives the bound Draft, and most also receive this
     * row's position so the owner can find the row in its list.
     */
    public interface DraftItemListener {
        void onItemClick(Draft model);

        /**
         * The flag is true when the row body was tapped on a STATE_CLOUD_LOAD draft and false when
         * the cloud button was tapped.
         */
        void onCloudSync(Draft model, int position, boolean downloadonly);

        void onDeleteDraft(Draft model, int position);

        /**
         * synced is true for the four cloud-related codes and false for STATE_LOCAL or any unknown
         * code.
         */
        void onCopy(Draft model, int position, boolean synced);

        void onDeleteLocal(Draft model, int position);

        void onSyncDraft(Draft model, int position);

        void onDeleteCloud(Draft model, int position);
    }


    /**
     * Stores the row position before init so it is ready for callbacks.
     */
    public DraftItemView(Context context, int pos) {
        super(context);
        position = pos;
        init();
    }

    public DraftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DraftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DraftItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Inflates the row layout into this view and then binds fields. Binding must come second
     * because the views it looks up only exist after inflation.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_draft_lv, this);
        imageLoader = new ImageLoader(getContext());
        ButterKnife.bind(this);

    }

    /**
     * STATE_LOCAL gets a single delete confirm. Pending, synced and uploading drafts get a choice
     * between deleting only the local copy or both. STATE_CLOUD_LOAD asks before deleting the
     * cloud copy.
     */
    @OnClick(R.id.delete)
    void delete() {
        switch (model.getStatus()) {
            case STATE_LOCAL:
                showDeleteDraftDialog();
                break;
            case STATE_CLOUD_PENDING:
            case STATE_SYNCED:
            case STATE_CLOUD_UPLOAD:
                showDeleteAllDialog();
                break;
            case STATE_CLOUD_LOAD:

                showDeleteCloudDialog();
                break;
        }
    }

    private void showDeleteCloudDialog() {
        showConfirmDialog(R.string.delete_cloud_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The message is switched to a deleting notice before the callback, so the row
                // shows progress until the owner redraws it.
                message.setText(R.string.draft_deleteing);
                listener.onDeleteCloud(model, position);
            }
        });
    }

    @OnClick(R.id.copy)
    void copy() {
        if (model.getStatus() == STATE_CLOUD_UPLOAD || model.getStatus() == STATE_CLOUD_LOAD
                || model.getStatus() == STATE_CLOUD_PENDING || model.getStatus() == STATE_SYNCED) {
            listener.onCopy(model, position, true);
        } else {
            listener.onCopy(model, position, false);

        }
    }

    @OnClick(R.id.cloud)
    void cloud() {
        // STATE_SYNCED has no case, so tapping the cloud button on a synced draft does nothing.
        // updateCloudView greys its label for that state.
        switch (model.getStatus()) {
            case STATE_LOCAL:
            case STATE_CLOUD_UPLOAD:
                showSyncDraftDialog();
                break;
            case STATE_CLOUD_LOAD:
            case STATE_CLOUD_PENDING:
                showSyncOptionDialog(false);
                break;
        }

    }

    @OnClick(R.id.parent)
    void itemClick() {
        // Only STATE_CLOUD_LOAD stops the tap from opening the draft. It asks to sync first,
        // passing true as the listener flag.
        switch (model.getStatus()) {
            case STATE_LOCAL:
            case STATE_SYNCED:
            case STATE_CLOUD_PENDING:
            case STATE_CLOUD_UPLOAD:
                listener.onItemClick(model);
                break;
            case STATE_CLOUD_LOAD:
                showSyncOptionDialog(true);
                break;
        }

    }


    public void setPosition(int position) {
        this.position = position;
    }

    public void setListener(DraftItemListener listener) {
        this.listener = listener;
    }

    /**
     * res is a string resource id. It stays in the message line until refreshContent or refresh
     * rewrites the line through updateCloudView.
     */
    public void setMessageSyncing(int res) {
        message.setText(res);

    }

    /**
     * Replaces the bound draft and redraws every part of the row.
     */
    public void setModel(Draft model) {
        this.model = model;
        refreshContent();

    }

    /**
     * Stored thumbnail bytes take priority. Only when they are null is the PNG path appended to a
     * fixed host prefix and loaded through the image loader with 200 as the size. If the bytes
     * exist but fail to decode, the icon keeps its previous bitmap, which matters when the row is
     * reused for another draft. The date and time both come from modifyTime, converted to a
     * decimal string first.
     */
    private void refreshContent() {
        if (model.getThumbnailBytes() == null) {
            imageLoader.loadImageResized("http://resource.example" + model.getPngUrl(), icon, 200);

        } else {
            Bitmap bitmap = decodeBitmap(model.getThumbnailBytes());
            if (bitmap != null)
                icon.setImageBitmap(bitmap);
        }

        updateCloudView();
        date.setText(TimeUtils.formatDate(Long.toString(model.getModifyTime())));
        time.setText(TimeUtils.formatTime(Long.toString(model.getModifyTime())));
    }

    /**
     * BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image, so
     * callers must check the result.
     */
    private Bitmap decodeBitmap(byte[] data) {
        if (data != null) {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return null;
    }


    private void updateCloudView() {
        // The color is reset to black first because only STATE_SYNCED sets grey. Without the
        // reset, a row that once showed a synced draft would keep grey text after its status
        // changes.
        cloud.setTextColor(getResources().getColor(R.color.black));
        // Every state except STATE_SYNCED labels the button as sync. The upload icon is shown for
        // local and uploading drafts, and the load icon for load and pending drafts.
        switch (model.getStatus()) {
            case STATE_LOCAL:
                message.setText(R.string.draft_local);
                ViewUtils.setTextDrawable(getContext(), cloud, R.drawable.cloud_upload);
                cloud.setText(R.string.draft_sync);
                break;
            case STATE_CLOUD_LOAD:
                message.setText(R.string.draft_cloud);
                ViewUtils.setTextDrawable(getContext(), cloud, R.drawable.cloud_load);
                cloud.setText(R.string.draft_sync);
                break;
            case STATE_CLOUD_PENDING:
                message.setText(R.string.draft_cloud2);
                ViewUtils.setTextDrawable(getContext(), cloud, R.drawable.cloud_load);
                cloud.setText(R.string.draft_sync);
                break;
            case STATE_CLOUD_UPLOAD:
                message.setText(R.string.draft_cloud1);
                ViewUtils.setTextDrawable(getContext(), cloud, R.drawable.cloud_upload);
                cloud.setText(R.string.draft_sync);
                break;
            case STATE_SYNCED:
                message.setText(R.string.draft_synced);
                ViewUtils.setTextDrawable(getContext(), cloud, R.drawable.cloud_synced);
                cloud.setText(R.string.draft_synced);
                cloud.setTextColor(getResources().getColor(R.color.text_gray));
                break;
        }
    }

    private void showDeleteDraftDialog() {
        showConfirmDialog(R.string.delete_draft, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                message.setText(R.string.draft_deleteing);
                listener.onDeleteDraft(model, position);
            }
        });
    }

    /**
     * The negative button deletes only the local copy. The positive button deletes the cloud copy
     * and then the draft. The second call passes -1 instead of the row position, leaving the owner
     * to tell the two calls apart.
     */
    private void showDeleteAllDialog() {
        AlertDialog.Builder builder = DialogUtil.createBuilderForResource(getContext(), R.string.delete_all_title);
        builder.setNegativeButton(R.string.only_local, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                message.setText(R.string.draft_deleteing);
                listener.onDeleteLocal(model, position);
            }
        }).setPositiveButton(R.string.delete_all, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                message.setText(R.string.draft_deleteing);
                listener.onDeleteCloud(model, position);
                listener.onDeleteDraft(model, -1);
            }
        });
        builder.create().show();
    }

    /**
     * Only the positive button runs click. Cancel has an empty handler, so it just dismisses the
     * dialog.
     */
    private void showConfirmDialog(int msg, DialogInterface.OnClickListener click) {
        AlertDialog.Builder builder = DialogUtil.createBuilderForResource(getContext(), msg);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton(R.string.sure, click);
        builder.create().show();
    }

    private void showSyncDraftDialog() {
        showConfirmDialog(R.string.sync_draft, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onSyncDraft(model, position);
            }
        });
    }

    /**
     * syncToCloud is passed unchanged as the listener's third argument: true from itemClick, false
     * from cloud.
     */
    private void showSyncOptionDialog(final boolean syncToCloud) {
        showConfirmDialog(R.string.sync_draft1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCloudSync(model, position, syncToCloud);
            }
        });
    }

    /**
     * Redraws only the status texts and the cloud button, not the thumbnail or the dates.
     */
    public void refresh() {
        updateCloudView();
    }

    /**
     * Writes the new status into the shared Draft object, so anyone else holding that model sees
     * it. Then it redraws the whole row, including the thumbnail lookup.
     */
    public void setStatus(int state) {
        model.setStatus(state);
        refreshContent();
    }
}
