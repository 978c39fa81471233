/*
 * Edits an already published work: the fragment reads workId from its arguments, shows an
 * EditWorkView, and has TaskPresenterImpl load the work's info, which onWorkLoaded puts into the
 * view. The first tap on edit loads the work's drawing through the presenter. onPaintDone
 * decompresses and rescales it, caches it in WorkJsonDao and opens PaintActivity. A saved draft
 * comes back through onActivityResult and sets hasPainted. On save, a redrawn work is compressed
 * and sent with LocationHelper's coordinates; otherwise only the description, publish type,
 * customize flag and collections are submitted, and a successful edit or delete sets result code 5
 * on the activity and closes it.
 */
package cn.dorbevik.toshow.mainui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.WorkPublishApi;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.dao.WorkJsonDao;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.model.cache.CachedSetting;
import cn.dorbevik.toshow.work.WorkDetailResponse;
import cn.dorbevik.toshow.listener.IEditWorkView;
import cn.dorbevik.toshow.location.LocationHelper;
import cn.dorbevik.toshow.paint.PaintUtils;
import cn.dorbevik.toshow.paint.model.Artwork;
import cn.dorbevik.toshow.presenter.TaskPresenterImpl;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtil;
import cn.dorbevik.toshow.view.EditWorkView;

import java.util.ArrayList;

/**
 * Serves both as the presenter's view (IEditWorkView) and as the EditWorkView's listener, so user
 * actions and presenter results meet in this class.
 */
public class EditWorkFragment extends BaseFragment
        implements IEditWorkView, EditWorkView.EditWorkListener {

    /**
     * Request codes that onActivityResult uses to tell a returning painter from a returning
     * mention picker.
     */
    private static final int REQUEST_PAINT = 1;
    private static final int REQUEST_MENTION = 2;
    /**
     * Read from the "workId" argument in onCreate, and 0 when that argument is missing; it is
     * passed to every presenter call and is the key used with WorkJsonDao.
     */
    private int workId;
    private EditWorkView workView;
    private TaskPresenterImpl presenter;
    /**
     * Path of the work's drawing document. It is null until onPaintDone or a returned draft sets
     * it, and onEditWork uses that null to decide whether the drawing still has to be loaded.
     */
    private String paintPath;
    /**
     * Properties of the returned drawing; onSave reads its status only on the hasPainted path, and
     * the same branch of onActivityResult sets both.
     */
    private Artwork paintingProperty;
    private int mentionPosition;
    private LocationHelper locationHelper;
    /**
     * Set only when the painter returns a draft; it decides in onSave whether the drawing is
     * uploaded again or only the tags are submitted.
     */
    private boolean hasPainted = false;

    /**
     * The painter gets the cache key, the topic id and title when the work has a topic, and the
     * value 2 under "model"; its answer arrives in onActivityResult under REQUEST_PAINT.
     */
    private void startPaintActivity() {
        Intent intent = new Intent(getContext(), PaintActivity.class);
        intent.putExtra("workCacheId", workId);
        if (workView.getWorkInfoModel().getTopic() != null) {
            intent.putExtra("topicId", workView.getWorkInfoModel().getTopic().getTopicId());
            intent.putExtra("topictitle", workView.getWorkInfoModel().getTopic().getTopicTitle());
        }
        intent.putExtra("model", 2);
        startActivityForResult(intent, REQUEST_PAINT);
    }

    /**
     * Clearing before the insert leaves the DAO holding just this work's setting; the DAO is
     * closed after each use.
     */
    private void saveCache() {
        WorkJsonDao workJsonDao = WorkJsonDao.getInstance();
        workJsonDao.clear();
        workJsonDao.insert(new CachedSetting(workId, paintPath));
        workJsonDao.close();
    }

    public static EditWorkFragment newInstance(int workId) {
        EditWorkFragment fragment = new EditWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("workId", workId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        workView.setClickable(true);
    }

    @Override
    void initPresenter() {
        WorkPublishApi publishApi = new WorkPublishApi();
        presenter = new TaskPresenterImpl(this, publishApi);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            workId = getArguments().getInt("workId", 0);
        }
        // Location starts as soon as the fragment is created, so coordinates can be available when
        // onSave sends them; onDestroy stops it.
        locationHelper = new LocationHelper(getActivity().getApplicationContext());
        locationHelper.startLocation();
    }

    @Override
    public void onDeleteResult(BaseResponse2 response) {
        ToastUtils.showToast(getActivity(), getString(R.string.delete_success));
        getActivity().setResult(5);
        getActivity().finish();
    }

    @Override
    public void onUpload() {

    }

    /**
     * The null check is on the field, while the parameter of the same name is what gets loaded;
     * once a drawing path is known, later edits open the painter directly.
     */
    @Override
    public void onEditWork(String paintPath) {
        if (this.paintPath == null) {
            presenter.loadWorkJson(paintPath);
        } else {
            startPaintActivity();
        }
    }

    @Override
    public void onBack() {
        getActivity().finish();
    }

    @Override
    public void onLinkSelected(int position) {
        this.mentionPosition = position;
        Intent intent = new Intent(getActivity(), MentionFriendActivity.class);
        startActivityForResult(intent, REQUEST_MENTION);
    }

    @Override
    public void onWorkLoaded(WorkDetailResponse loadWork) {
        workView.setModel(loadWork.getWork());
    }

    @Override
    public void onSave() {
        // For a redrawn work, the document is normalized for the user type and compressed before
        // upload; any exception there or in the call is reported to MobclickAgent and shown as an
        // edit-error toast instead of propagating.
        if (hasPainted) {
            try {
                presenter.editWork(workId,
                        PaintUtils.compress(PaintUtils.normalizeDocument(paintPath, SessionState.userType)),
                        paintingProperty.getStatus(),
                        locationHelper.getLongitude(), locationHelper.getLatitude());
            } catch (Exception e) {
                com.umeng.analytics.MobclickAgent.reportError(getContext(), e);
                ToastUtils.showToast(getContext(), getString(R.string.edit_error));
            }
        } else {
            presenter.submitTags(workId,
                    workView.getDesc(), workView.getPublishType(), workView.getCustomizeFlag(), workView.getCollections());
        }
    }

    @Override
    public void onCustomizeHelp() {
        CustomizeDialog.launch(getActivity());
    }

    /**
     * The confirm button calls deleteWork with this workId; onDeleteResult then shows the delete
     * toast and closes with result 5.
     */
    @Override
    public void onDelete() {
        AlertDialog.Builder builder = DialogUtil.createBuilderForResource(getContext(), R.string.delete_asker);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.deleteWork(workId);
            }
        });
        builder.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationHelper.destroy();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        workView = new EditWorkView(getContext());
        workView.setListener(this);
        return workView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until the activity exists; onWorkLoaded then puts the loaded work into the
        // view.
        presenter.loadWorkInfo(workId);
    }

    @Override
    public void onFinish() {
        // onFinish shows the view's loading indicator and onReady hides it again.
        workView.showLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A REQUEST_DRAFT result means a drawing was saved. The thumbnail is shown at once, and the
        // path is read again from the DAO before it is cached.
        if (requestCode == REQUEST_PAINT && resultCode == PaintFragment.REQUEST_DRAFT) {
            hasPainted = true;
            byte[] bytes = data.getByteArrayExtra("thumbnail");
            workView.setPic(bytes);
            WorkJsonDao workJsonDao = WorkJsonDao.getInstance();
            paintPath = workJsonDao.getWorkJson(workId);
            workJsonDao.close();
            saveCache();
            paintingProperty = (Artwork) data.getSerializableExtra("paintingProperty");
        } else if (requestCode == REQUEST_MENTION && data != null) {
            // The picked nickname plus a trailing space is inserted at the position saved in
            // onLinkSelected; when the picker returns no data, nothing is inserted.
            String nickname = data.getStringExtra("name_key") + " ";
            workView.insertText(mentionPosition, nickname);
        }
    }

    @Override
    public void onPaintDone(String fileName) {
        // The file is decompressed and rescaled for the user type, then cached under workId before
        // PaintActivity opens.
        paintPath = PaintUtils.decompress(fileName);
        paintPath = PaintUtils.rescaleDocument(paintPath, SessionState.userType);
        saveCache();
        startPaintActivity();
    }

    @Override
    public void onUploadResult(cn.dorbevik.toshow.api.work.WorkDetailResponse response) {
        // Tags are submitted only when the upload answer carries a work; otherwise nothing further
        // happens.
        if (response.getWork() != null) {
            presenter.submitTags(workId,
                    workView.getDesc(),
                    workView.getPublishType(),
                    workView.getCustomizeFlag(),
                    workView.getCollections());
        }
    }

    @Override
    public void onEditResult(BaseResponse2 response) {
        // A status of 0 or above counts as success; a negative one shows the server's message and
        // keeps the page open.
        if (response.getStatus() >= 0) {
            ToastUtils.showToast(getActivity(), getString(R.string.edit_success));
            getActivity().setResult(5);
            getActivity().finish();
        } else {
            ToastUtils.showToast(getActivity(), response.getMessage());
        }
    }

    @Override
    public void setCollections(ArrayList<String> collections) {
        workView.setCollections(collections);
    }

    @Override
    public void onReady() {
        workView.hideLoading();
    }

    @Override
    public void onCollectionsChanged(ArrayList<String> collections) {
        // A copy: the list is the page's own, and setCollections empties its own list before it fills it.
        AddCollFragment fragment = AddCollFragment.newInstance(new ArrayList<>(collections));
        // The collections picked there come back through setCollections into the view.
        fragment.setListener(new AddCollFragment.CollectionsListener() {
            @Override
            public void onCollectionsChanged(ArrayList<String> collections) {
                setCollections(collections);
            }
        });
        // addToBackStack is called twice on the same transaction. The AddCollFragment goes on top of
        // this page, as in PublishWorkFragment, so the page and the tags set on it stay when it pops.
        getFragmentManager()
                .beginTransaction()
                .addToBackStack(null)
                .add(R.id.content_fl, fragment)
                .addToBackStack(null)
                .commit();
    }
}
