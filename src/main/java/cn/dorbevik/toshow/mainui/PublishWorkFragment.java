/*
 * Final step of publishing a drawing: the user edits its description, publish type and
 * collections, then uploads. newInstance packs the artwork's category, status and tags together
 * with the work JSON and image bytes into arguments, and onCreate unpacks them and starts the
 * location helper. onUpload sends the compressed JSON with the current coordinates. When the
 * presenter returns a draft through onWorkDraftReady, the tags from the edit view are submitted.
 * onUploadSuccess then clears draft flags, opens the after-upload screen and finishes the host
 * activity. uploadResult is shared between these two callbacks and must be set by onWorkDraftReady
 * before onUploadSuccess runs.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.WorkPublishApi;
import cn.dorbevik.toshow.dao.DraftDao;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.work.WorkDetailResponse;
import cn.dorbevik.toshow.api.work.WorkItem;
import cn.dorbevik.toshow.listener.PublishListener;
import cn.dorbevik.toshow.location.LocationHelper;
import cn.dorbevik.toshow.paint.PaintUtils;
import cn.dorbevik.toshow.paint.model.Artwork;
import cn.dorbevik.toshow.presenter.TaskPresenterImpl;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.EditWorkView;

import java.util.ArrayList;

public class PublishWorkFragment extends BaseFragment implements PublishListener,
		EditWorkView.EditWorkListener {

	public static final String KEY_CREATING_DURATION = "creatingduration";

	public static final String KEY_TOPIC_ID = "topicId";

	public static final String KEY_WORK_JSON = "workJson";

	public static final String KEY_WORK_PIC = "workPic";

	public static final String KEY_COLLECTIONS = "collections";

	/**
	 * Request code for the mention picker; its reply is matched in onActivityResult.
	 */
	private static final int REQUEST_MENTION = 1;

	private int topicId;

	private String workJson;

	private byte[] workPic;

	/**
	 * Filled from the artwork's status in newInstance and sent with the upload.
	 */
	private int creatingDuration;

	private ArrayList<String> collections;

	private EditWorkView editView;

	private TaskPresenterImpl publishPresenter;

	/**
	 * Supplies the longitude and latitude at upload time; started in onCreate and destroyed in
	 * onDestroy.
	 */
	private LocationHelper draftStore;

	/**
	 * Null until a draft response carries a work; onUploadSuccess dereferences it.
	 */
	private WorkItem uploadResult;

	/**
	 * Text position that the next mention picked in MentionFriendActivity is inserted at.
	 */
	private int selectedIndex;

	/**
	 * Needs editView to exist and the arguments to be parsed already; it is called from
	 * onCreateView.
	 */
	private void bindEditView() {
		editView.setPic(workPic);
		editView.setCollections(collections);
	}

	public static PublishWorkFragment newInstance(Artwork item, String workJson, byte[] imageData) {
		PublishWorkFragment fragment = new PublishWorkFragment();
		Bundle args = new Bundle();
		// Topic id comes from the artwork's category, and creating duration from its status.
		args.putInt(KEY_TOPIC_ID, item.getCategory());
		args.putString(KEY_WORK_JSON, workJson);
		args.putByteArray(KEY_WORK_PIC, imageData);
		args.putInt(KEY_CREATING_DURATION, item.getStatus());
		args.putStringArrayList(KEY_COLLECTIONS, item.getTags());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	void initPresenter() {
		WorkPublishApi workPublishApi = new WorkPublishApi();
		publishPresenter = new TaskPresenterImpl(this, workPublishApi);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments every field keeps its default and collections stays null.
		if (getArguments() != null) {
			topicId = getArguments().getInt(KEY_TOPIC_ID, 0);
			workJson = getArguments().getString(KEY_WORK_JSON);
			workPic = getArguments().getByteArray(KEY_WORK_PIC);
			creatingDuration = getArguments().getInt(KEY_CREATING_DURATION);
			// A missing tag list becomes an empty list so later code gets a non-null list.
			if (getArguments().getStringArrayList(KEY_COLLECTIONS) == null) {
				collections = new ArrayList<>();
			} else {
				collections = getArguments().getStringArrayList(KEY_COLLECTIONS);
			}
		}
		// Uses the application context, so the helper keeps no reference to the activity.
		draftStore = new LocationHelper(getContext().getApplicationContext());
		draftStore.startLocation();
	}

	@Override
	public void onFinish() {
		editView.showLoading();
	}

	@Override
	public void onBack() {
		getFragmentManager().popBackStack();
	}

	@Override
	public void onLinkSelected(int index) {
		selectedIndex = index;
		startActivityForResult(new Intent(getActivity(), MentionFriendActivity.class), REQUEST_MENTION);
	}

	@Override
	public void onUpload() {
		// Coordinates are read at tap time, so they are whatever the helper has by then.
		publishPresenter.publishWork(topicId, PaintUtils.compress(workJson),
				creatingDuration, draftStore.getLongitude(), draftStore.getLatitude());
	}

	@Override
	public void onCustomizeHelp() {
		CustomizeDialog.launch(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		draftStore.destroy();
		publishPresenter.onDestroy();
	}

	@Override
	public void showCollections(ArrayList<String> collections) {
		editView.setCollections(collections);
	}

	@Override
	public void onWorkDraftReady(cn.dorbevik.toshow.api.work.WorkDetailResponse response) {
		// A response without a work stops here: no tags are submitted and uploadResult keeps its
		// old value.
		if (response.getWork() == null) {
			return;
		}
		uploadResult = response.getWork();
		// Description, publish type, customize flag and collections are read from the edit view at
		// this moment.
		publishPresenter.submitTags(uploadResult.getWorkId(),
				editView.getDesc(), editView.getPublishType(),
				editView.getCustomizeFlag(), editView.getCollections());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		editView = new EditWorkView(getContext());
		editView.setListener(this);
		bindEditView();
		return editView;
	}

	@Override
	public void onUploadSuccess(BaseResponse2 response) {
		ToastUtils.showToast(getContext(), getString(R.string.upload_success));
		final DraftDao draftDao = DraftDao.getInstance();
		// Default flags on stored drafts are cleared once the work is uploaded, then the DAO is
		// closed.
		draftDao.clearDefaultFlags();
		draftDao.close();
		// The customize flag chosen in the editor is copied onto the result before it is handed to
		// the next screen.
		uploadResult.setDiy(editView.getCustomizeFlag());
		AfterUploadActivity.start(getContext(), uploadResult);
		getActivity().finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Replies without data, such as a cancelled pick, are ignored; a picked name gets a
		// trailing space.
		if (requestCode == REQUEST_MENTION && data != null) {
			String name = data.getStringExtra("name_key") + " ";
			editView.insertText(selectedIndex, name);
		}
	}

	@Override
	public void onLoadStart() {
		editView.hideLoading();
	}

	@Override
	public void onTagAdded(String tag) {

	}

	@Override
	public void onCommentAdded(BaseResponse2 response) {

	}

	@Override
	public void onEditWork(String workJson) {

	}

	@Override
	public void onWorkLoaded(WorkDetailResponse response) {

	}

	@Override
	public void onSave() {

	}

	@Override
	public void onDelete() {

	}

	@Override
	public void onCollectionsChanged(ArrayList<String> collections) {
		// The collection picker starts from the list held by this fragment, and its answer reaches
		// the edit view through showCollections.
		AddCollFragment fragment = AddCollFragment.newInstance(this.collections);
		fragment.setListener(new AddCollFragment.CollectionsListener() {
			@Override
			public void onCollectionsChanged(ArrayList<String> collections) {
				showCollections(collections);
			}
		});
		// The picker is added over content_fl on the back stack, so back returns to this editor.
		getFragmentManager()
				.beginTransaction()
				.addToBackStack(null)
				.add(R.id.content_fl, fragment)
				.addToBackStack(null)
				.commit();
	}

}
