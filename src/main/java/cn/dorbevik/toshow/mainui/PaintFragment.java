/*
 * Drives the drawing screen. It reads launch arguments in onCreate and builds a PaintFragmentView
 * in onCreateView, and onActivityCreated picks a starting painting by mode: a topic's cached or
 * downloaded JSON, a work cache entry, or a saved draft. User actions such as exit, submit, draft
 * box, colour inversion, smoothing and grid display arrive through the listener interfaces it
 * implements. Drafts go to DraftDao as CachedProfile records holding the work JSON and a scaled
 * PNG thumbnail. Submission either returns the result to the calling activity or opens
 * PublishWorkFragment. Downloaded JSON is parsed on a worker thread and handed back through
 * PaintHandler.
 */
package cn.dorbevik.toshow.mainui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.dao.BaseRealmDao;
import cn.dorbevik.toshow.dao.DraftDao;
import cn.dorbevik.toshow.dao.WorkJsonDao;
import cn.dorbevik.toshow.model.cache.CachedProfile;
import cn.dorbevik.toshow.model.cache.CachedSetting;
import cn.dorbevik.toshow.paintsettings.PaintSettings;
import cn.dorbevik.toshow.listener.PaintListener;
import cn.dorbevik.toshow.paint.BasePaintView;
import cn.dorbevik.toshow.paint.PaintUtils;
import cn.dorbevik.toshow.paint.PaintView;
import cn.dorbevik.toshow.paint.WorkJsonStore;
import cn.dorbevik.toshow.paint.model.Artwork;
import cn.dorbevik.toshow.paint.model.Painting;
import cn.dorbevik.toshow.presenter.TextPresenter;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtil;
import cn.dorbevik.toshow.view.DisplayModeView;
import cn.dorbevik.toshow.view.PaintFragmentView;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 用于绘制作品并实现相关功能
 */
public class PaintFragment extends BaseFragment implements PaintFragmentView.PaintFragmentListener, PaintListener, DisplayModeView.DisplayModeListener {
    private PaintFragmentView paintFragmentView;
    /**
     * Request code for DraftActivity. The same value is checked in onActivityResult and, in mode
     * 0, also passed as the intent's flags.
     */
    private final int requestCode = 17;
    private DraftDao paintDataManager;
    /**
     * Result code set when this screen returns a work to its caller, and compared in
     * onActivityResult.
     */
    public final static int REQUEST_DRAFT = 2;
    /**
     * Launch mode from the "model" argument. loadByMode, onSubmit and onDraftBox branch on 0, 1
     * and 2, and onActivityResult can reset it to 0.
     */
    private int mode = 0;
    private ArrayList<String> collections;
    private int topicId;
    private String topicTitle;
    private String jsonUrl;
    /**
     * Key into WorkJsonDao: mode 2 loads from it, and onSubmit writes the edited JSON back under
     * it.
     */
    private int workCacheId;
    /**
     * Millisecond time used as the draft's key for findByDateTime; 0 means there is no draft to
     * open.
     */
    private long draftTimestamp;

    /**
     * Tries three sources in order. First comes the DraftDao default work if its getFollowerCount
     * matches topicId. Next is JSON stored in WorkJsonStore under the topic id as a string. Last
     * is a download of jsonUrl through the presenter. Example: topicId 42 with no matching default
     * work looks up key "42"; a stored string goes to loadPaintFromJson, and null triggers
     * loadText.
     */
    private void loadWorkFromCache() {
        CachedProfile cachedProfile = paintDataManager.getDefaultWork();
        if (cachedProfile != null && cachedProfile.getFollowerCount() == topicId) {
            showCachedModel();
        } else {
            String workJson = WorkJsonStore.getInstance(getContext()).loadJson(topicId + "");
            if (workJson == null) {
                paintPresenter.loadText(jsonUrl);
            } else {
                loadPaintFromJson(workJson);
            }
        }
    }

    /**
     * Runs from onActivityCreated, after onCreateView has shown the loading state. Mode 1 starts
     * blank, and mode 2 loads the work cache when workCacheId is set. Any other mode loads the
     * topic when topicId is nonzero, else the draft when draftTimestamp is nonzero, else starts
     * blank, so a nonzero topicId wins over a draft timestamp.
     */
    private void loadByMode() {
        if (mode == 1) {
            paintFragmentView.hideLoading();
        } else if (mode == 2) {
            paintFragmentView.hideLoading();
            if (workCacheId != 0) {
                showWorkCache();
            }
        } else {
            if (topicId != 0) {
                loadWorkFromCache();
            } else {
                if (draftTimestamp != 0) {
                    loadWorkById(draftTimestamp);
                } else {
                    paintFragmentView.hideLoading();
                }
            }
        }
    }

    /**
     * Looks the default work up again rather than reusing the caller's record. It rebuilds the
     * Painting from the JSON in getNickname and an Artwork from the other columns, and hides
     * loading even when nothing was found.
     */
    private void showCachedModel() {
        CachedProfile cachedProfile = paintDataManager.getDefaultWork();
        if (cachedProfile != null) {
            Painting paintingModel = new com.google.gson.Gson().fromJson(cachedProfile.getNickname(), Painting.class);
            Artwork paintingProperty = new Artwork(
                    cachedProfile.getKey(), cachedProfile.getAge(), cachedProfile.getFollowerCount(),
                    cachedProfile.getAvatarUrl(), cachedProfile.getRank(), cachedProfile.getLastUpdate());
            paintFragmentView.applyCommand(paintingModel, paintingProperty);
        }
        paintFragmentView.hideLoading();
    }

    /**
     * Does not hide loading itself; loadByMode hides it before calling. The Artwork carries only
     * topicId and topicTitle.
     */
    private void showWorkCache() {
        String workJson = WorkJsonDao.getInstance().getWorkJson(workCacheId);
        Painting paintingModel = new com.google.gson.Gson().fromJson(workJson, Painting.class);
        if (paintFragmentView != null) {
            paintFragmentView.applyCommand(paintingModel, new Artwork(topicId, topicTitle));
        }
    }

    private TextPresenter paintPresenter;

    /**
     * Creates the text presenter and takes the DraftDao singleton, which onDestroy closes.
     */
    @Override
    void initPresenter() {
        ShareApi shareApi = new ShareApi();
        paintPresenter = new TextPresenter(this, shareApi);
        paintDataManager = DraftDao.getInstance();
    }

    /**
     * The checks run in order. No pages finishes and clears the DraftDao default flags;
     * drawEnabled on the paint view finishes; a last page whose color string equals "00000000"
     * finishes. Only otherwise is the save/discard dialog shown, and get(pageNum - 1) is reached
     * only when pageNum is at least 1.
     */
    public void showExitDialog() {//无需保存时直接退出，否则提示是否保存
        BasePaintView paintView = paintFragmentView.getPaintView();
        int pageNum = paintView.getPaintingModel().getPages().size();
        boolean isModelEmpty = pageNum == 0;
        if (isModelEmpty) {
            getActivity().finish();
            paintDataManager.clearDefaultFlags();
        } else if (paintView.drawEnabled) {
            getActivity().finish();
        } else if (paintView.getPaintingModel().getPages().get(pageNum - 1).getColor().equals("00000000")) {
            getActivity().finish();
        } else {
            AlertDialog.Builder builder = DialogUtil.createBuilderForResource(getContext(), R.string.is_savework);
            builder.setNegativeButton(R.string.paint_giveup, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            });
            builder.setPositiveButton(R.string.paint_save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Saves with isModelEmpty false, so a work without a created time gets the
                    // current time before the activity closes.
                    savePaint(false);
                    getActivity().finish();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onBack() {
        showExitDialog();
    }

    /**
     * 保存草稿
     */
    public void saveToDraftBox() {
        // Unlike savePaint, the record always gets the current time as its created time and a page
        // count of 0. The property is updated to match, so a later savePaint reuses this time.
        paintDataManager.clearDefaultFlags();
        BasePaintView paintView = paintFragmentView.getPaintView();
        Artwork paintingProperty = paintView.getPaintingProperty();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The thumbnail is the work bitmap passed through PaintUtils.scaleBitmap with 200, 200 and
        // encoded as PNG.
        PaintUtils.scaleBitmap(paintView.getWorkBitmap(), 200, 200).compress(Bitmap.CompressFormat.PNG, 90, body);
        // Draft times are stored in ms.
        long currentTimeMillis = System.currentTimeMillis();
        paintDataManager.update(new CachedProfile(currentTimeMillis,
                paintView.getWorkJson(),
                paintingProperty.getStatus(),
                paintingProperty.getCategory(),
                paintingProperty.getPath(), body.toByteArray(),
                paintView.getPathSize(), 1, currentTimeMillis, 0));

        paintingProperty.setCreatedTime(currentTimeMillis);
        paintingProperty.setPageCount(0);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Auto-saves only when something has been drawn; a pathSize of 0 skips the write.
        int pathSize = paintFragmentView.getPaintView().getPathSize();
        if (pathSize > 0) {
            savePaint(false);
        }
    }

    @Override
    public void loadPaintFromJson(final String json) {
        // The handler is built here, outside the worker, so it belongs to the looper of the
        // calling thread and results are delivered there.
        final PaintHandler paintHandler = new PaintHandler(this);
        Thread model = new Thread(new Runnable() {
            @Override
            public void run() {
                // Decompression, rescaling for SessionState.userType and Gson parsing all run off
                // the calling thread. The results travel as Serializable Bundle extras under the
                // keys PaintHandler reads.
                String decompress = PaintUtils.decompress(json);
                decompress = PaintUtils.rescaleDocument(decompress, SessionState.userType);
                Painting paintingModel = new com.google.gson.Gson().fromJson(decompress, Painting.class);
                Artwork paintingProperty = new Artwork();
                // The Artwork is filled from the launch arguments: topic id as category, title as
                // path and collections as tags.
                paintingProperty.setCategory(topicId);
                paintingProperty.setPath(topicTitle);
                paintingProperty.setTags(collections);
                Message message = new Message();
                message.what = 0;
                Bundle bundle = new Bundle();
                bundle.putSerializable("paintingModel", paintingModel);
                bundle.putSerializable("paintingProperty", paintingProperty);
                message.setData(bundle);
                paintHandler.sendMessage(message);
            }
        });
        model.start();
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showToast(getContext(), text);
    }

    /**
     * 保存作品
     */
    public void savePaint(boolean isModelEmpty) {
        // Writes the current work to DraftDao, then stores the chosen created time back on the
        // property so repeated saves pass the same createdTime. Example: a first save with
        // createdTime 0 and isModelEmpty false uses now, say T, and the next save reads T back.
        // With isModelEmpty true the time stays 0.
        paintDataManager.clearDefaultFlags();
        BasePaintView paintView = paintFragmentView.getPaintView();
        Artwork paintingProperty = paintView.getPaintingProperty();
        long createdTime = paintingProperty.getCreatedTime();
        // 尚无创建时间时，除非 isModelEmpty 为 true，否则使用当前时间
        if (createdTime == 0 && !isModelEmpty) {
            createdTime = System.currentTimeMillis();
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        PaintUtils.scaleBitmap(paintView.getWorkBitmap(), 200, 200).compress(Bitmap.CompressFormat.PNG, 90, body);
        // The last-update column always gets the current time, while the page count comes from the
        // property, which saveToDraftBox sets to 0.
        CachedProfile cachedProfile = new
                CachedProfile(createdTime,
                paintView.getWorkJson(),
                paintingProperty.getStatus(),
                paintingProperty.getCategory(),
                paintingProperty.getPath(), body.toByteArray(),
                paintView.getPathSize(), 1, System.currentTimeMillis(), paintingProperty.getPageCount());
        paintDataManager.update(cachedProfile);
        paintingProperty.setCreatedTime(createdTime);
    }

    @Override
    public void onSubmit() {
        // An empty canvas is rejected only in mode 0; modes 1 and 2 submit even with no paths.
        // Every accepted submit first saves through savePaint.
        BasePaintView paintView = paintFragmentView.getPaintView();
        int pathSize = paintView.getPathSize();
        if (pathSize <= 0 && mode == 0) {
            ToastUtils.showToast(getActivity(),getString(R.string.paint_Whitespace));
        } else {
            savePaint(false);
            Artwork paintingProperty = paintView.getPaintingProperty();
            // 1.作品数据压缩
            String workJson = paintView.getWorkJson();
            String compressWorkJson;
            try {
                // normalizeDocument uses the paint view width. Any exception from here through the
                // mode branches is caught below, shown as a toast and reported through
                // MobclickAgent.
                compressWorkJson = PaintUtils.normalizeDocument(workJson, paintView.getPaintViewWidth());
                // 2.缩略图压缩
                ByteArrayOutputStream thumbnail = new ByteArrayOutputStream();
                // This thumbnail is the full-size work bitmap as JPEG at quality 10, separate from
                // the scaled PNG stored with drafts.
                paintView.getWorkBitmap().compress(Bitmap.CompressFormat.JPEG, 10, thumbnail);
                byte[] bytes = thumbnail.toByteArray();
                // 3.不同模式传递不同结果值
                Intent intent = new Intent();
                // Mode 1 returns property, thumbnail and the normalized JSON to the caller with
                // REQUEST_DRAFT.
                if (mode == 1) {
                    intent.putExtra("paintingProperty", paintingProperty);
                    intent.putExtra("thumbnail", bytes);
                    intent.putExtra("workJson", compressWorkJson);
                    getActivity().setResult(REQUEST_DRAFT, intent);
                    getActivity().finish();
                } else if (mode == 2) {
                    paintFragmentView.showLoading();
                    intent.putExtra("paintingProperty", paintingProperty);
                    intent.putExtra("thumbnail", bytes);
                    // Mode 2 puts no JSON in the intent. Instead the work JSON from the view, not
                    // the normalized copy, is written to WorkJsonDao under workCacheId and the dao
                    // is closed.
                    BaseRealmDao workJsonDao = WorkJsonDao.getInstance();
                    workJsonDao.update(new CachedSetting(workCacheId, workJson));
                    workJsonDao.close();
                    getActivity().setResult(REQUEST_DRAFT, intent);
                    getActivity().finish();
                    paintFragmentView.hideLoading();
                } else {
                    // Other modes stay in this activity and push PublishWorkFragment into
                    // content_fl on the back stack, so back returns to the drawing.
                    PublishWorkFragment workFragment = PublishWorkFragment.newInstance(paintingProperty, compressWorkJson, bytes);
                    getFragmentManager().beginTransaction().add(R.id.content_fl, workFragment).addToBackStack(null).commit();
                }
            } catch (Exception e) {
                ToastUtils.showToast(getContext(), getString(R.string.submit_error));
                com.umeng.analytics.MobclickAgent.reportError(getContext(), e);
            }

        }
    }

    @Override
    public void onDraftBox() {
        // The current work is saved before DraftActivity opens. The flags carry requestCode in
        // mode 0 and the mode value otherwise.
        savePaint(false);
        Intent intent = new Intent(getActivity(), DraftActivity.class);
        intent.setFlags(mode == 0 ? requestCode : mode);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onReversal() {
        // Inversion is refused when the property's category and the paint view's startIndex are
        // both positive. Otherwise colours are inverted in the model, the background toggled and
        // the expanded panel closed.
        if (paintFragmentView.getPaintView().getPaintingProperty().getCategory() > 0 && paintFragmentView.getPaintView().startIndex > 0) {
            ToastUtils.showToast(getContext(), getString(R.string.paint_disabled_reversal));
        } else {
            PaintView paintView = paintFragmentView.getPaintView();
            PaintUtils.invertColors(paintView.getPaintingModel());
            paintView.toggleBackground();
            paintFragmentView.expandedClose();
        }
    }

    @Override
    public void onNewWork() {
        // Only saves the current work; nothing here clears the canvas.
        savePaint(false);
    }

    @Override
    public void onSmoothChanged(boolean onOff) {
        // The flag is written straight to the paint view and not persisted, unlike the grid
        // choices below.
        paintFragmentView.getPaintView().smoothing = onOff;
        if (onOff) {
            ToastUtils.showToast(getContext(), getString(R.string.paint_smooth_on_toast));
        } else {
            ToastUtils.showToast(getContext(), getString(R.string.paint_smooth_off_toast));
        }
    }

    @Override
    public void alwaysDisplay() {
        // Each grid choice stores its value in PaintSettings and applies the same value to the
        // paint view, so both agree: 3 here, 2 in undisplay, 1 in enlargeDisplay.
        PaintSettings.setGridSwitch(getContext(), 3);
        paintFragmentView.getPaintView().setDisplayGrid(3);
    }

    @Override
    public void undisplay() {
        PaintSettings.setGridSwitch(getContext(), 2);
        paintFragmentView.getPaintView().setDisplayGrid(2);
    }

    @Override
    public void enlargeDisplay() {
        PaintSettings.setGridSwitch(getContext(), 1);
        paintFragmentView.getPaintView().setDisplayGrid(1);
    }

    @Override
    public void onGrid() {
        // A new DisplayModeView is created on each call, anchored to this fragment's root view,
        // with this fragment receiving the choice.
        DisplayModeView displayModeView = new DisplayModeView(getContext());
        displayModeView.toggleAt(getView());
        displayModeView.setListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {//二级activity回调
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for requestCode that carry data are handled, and getExtras is used without
        // a null check. A missing timestamp reads as 0.
        if (requestCode == this.requestCode && data != null) {
            Bundle bundle = data.getExtras();
            draftTimestamp = bundle.getLong("drafttimestamp");
            paintFragmentView.showLoading();
            // loadDraft hands the draft to loadPaint rather than applyCommand, unlike
            // loadWorkById. A REQUEST_DRAFT result also switches the screen back to mode 0 and
            // updates the view's state.
            loadDraft(draftTimestamp);
            if (resultCode == REQUEST_DRAFT) {
                mode = 0;
                paintFragmentView.setWorkState(mode);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the DraftDao taken in initPresenter, if it was set.
        if (null != paintDataManager) {
            paintDataManager.close();
        }
        paintPresenter.release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish does not end this method, so the arguments below are still read after a
        // signed-out user is sent away.
        if (SessionState.userId <= 0) {
            ToastUtils.showToast(getActivity(), getString(R.string.nologin));
            getActivity().finish();
        }
        if (getArguments() != null) {
            Bundle args = getArguments();
            topicTitle = args.getString("topictitle");
            topicId = args.getInt("topicId");
            collections = args.getStringArrayList("collections");
            jsonUrl = args.getString("JsonUrl");
            workCacheId = args.getInt("workCacheId");
            draftTimestamp = args.getLong("drafttimestamp");
            // These keys must match those written in newInstance, including "topictitle",
            // "JsonUrl" and "model".
            mode = args.getInt("model");
        }
    }

    /**
     * Looks up a draft by its millisecond timestamp and rebuilds the painting from the JSON in
     * getNickname plus the Artwork columns. Loading is hidden whether or not a record was found.
     */
    private void loadWorkById(long timestamp) {
        CachedProfile cachedProfile = paintDataManager.findByDateTime(timestamp);
        if (cachedProfile != null) {
            Painting paintingModel = new com.google.gson.Gson().fromJson(cachedProfile.getNickname(), Painting.class);
            Artwork paintingProperty = new Artwork(
                    cachedProfile.getKey(), cachedProfile.getAge(), cachedProfile.getFollowerCount(),
                    cachedProfile.getAvatarUrl(), cachedProfile.getRank(), cachedProfile.getLastUpdate());
            paintFragmentView.applyCommand(paintingModel, paintingProperty);
        }
        paintFragmentView.hideLoading();
    }

    private void loadDraft(long datetime) {
        CachedProfile cachedProfile = paintDataManager.findByDateTime(datetime);
        if (cachedProfile != null) {
            Painting paintingModel = new com.google.gson.Gson().fromJson(cachedProfile.getNickname(), Painting.class);
            Artwork paintingProperty = new Artwork(
                    cachedProfile.getKey(), cachedProfile.getAge(), cachedProfile.getFollowerCount(),
                    cachedProfile.getAvatarUrl(), cachedProfile.getRank(), cachedProfile.getLastUpdate());
            paintFragmentView.loadPaint(paintingModel, paintingProperty);
        }
        paintFragmentView.hideLoading();
    }

    /**
     * Missing or zero numeric arguments read back as 0 in onCreate. Passing 0 for topicId,
     * workCacheId or draftTimestamp therefore means loadByMode skips that source.
     */
    public static PaintFragment newInstance(String topicTitle, int topicId, ArrayList<String> collections, String JsonUrl, int workCacheId, long draftTimestamp, int model) {
        PaintFragment paintFragment = new PaintFragment();
        Bundle data = new Bundle();
        data.putInt("topicId", topicId);
        data.putString("topictitle", topicTitle);
        data.putStringArrayList("collections", collections);
        data.putString("JsonUrl", JsonUrl);
        data.putInt("workCacheId", workCacheId);
        data.putLong("drafttimestamp", draftTimestamp);
        data.putInt("model", model);
        paintFragment.setArguments(data);
        return paintFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here because paintFragmentView exists only after onCreateView.
        loadByMode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // The view stays in its loading state until one of the load paths hides it.
        paintFragmentView = new PaintFragmentView(getContext());
        paintFragmentView.setListener(this);
        paintFragmentView.showLoading();
        paintFragmentView.setWorkState(mode);
        return paintFragmentView;
    }

    /**
     * Static and holding a weak reference, so a pending message does not keep a destroyed fragment
     * alive; if the fragment is gone, the message is dropped.
     */
    private static class PaintHandler extends Handler {
        private WeakReference<PaintFragment> fragmentWeakReference;

        public PaintHandler(PaintFragment context) {
            fragmentWeakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Painting paintingModel = (Painting) msg.getData().
                    getSerializable("paintingModel");
            Artwork paintingProperty = (Artwork) msg.getData().getSerializable("paintingProperty");
            PaintFragment fragment = fragmentWeakReference.get();
            if (fragment == null) {
                return;
            }
            // When paintFragmentView is null the parsed painting is discarded; otherwise loading
            // is hidden and the painting is replayed with replayCommand.
            PaintFragmentView paintFragmentView = fragment.paintFragmentView;
            if (paintFragmentView != null) {
                paintFragmentView.hideLoading();
                paintFragmentView.replayCommand(paintingModel, paintingProperty);
            }
        }
    }
}
