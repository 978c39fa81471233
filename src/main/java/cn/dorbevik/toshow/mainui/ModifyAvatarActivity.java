/*
 * Lets the user pick one of their works from a selectable grid and make its cover their avatar. A
 * tap on the title bar's right button checks the adapter's selection and sends the work id to the
 * server. On success it stores the cover URL locally and closes, and stopping the activity cancels
 * the change request.
 */
package cn.dorbevik.toshow.mainui;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseProfileAdapter;
import cn.dorbevik.toshow.adapter.SelectableListAdapter;
import cn.dorbevik.toshow.api.AccountRequest;
import cn.dorbevik.toshow.model.profile.WorkDetail;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.util.ToastUtils;

public class ModifyAvatarActivity extends BaseWorkGridActivity {

    @Override protected void onRightClick() {
        initPresenter();
    }

    /**
     * Despite its name, this only validates the current selection and sends the avatar change. A
     * null selection and an item whose selected flag is false both get a toast, and no request is
     * sent.
     */
    private void initPresenter() {
        final WorkDetail item =
                ((SelectableListAdapter) adapter).getSelectedItem();
        if (item == null || !item.isSelected()) {
            ToastUtils.showToast(this, getString(R.string.set_avatar_first));
            return;
        }
        new AccountRequest().changeHeadImage(item.getWorkId(), new ResponseHandler<BaseResponse2>() {
            @Override
            public void deliverResult(BaseResponse2 response2) {
                ToastUtils.showToast(ModifyAvatarActivity.this,
                        getString(R.string.modify_avatar_success));
                // The cached avatar changes only after the server accepts, so a failed call leaves
                // the stored avatar as it was.
                UserPreferences.setAvatar(ModifyAvatarActivity.this, item.getCoverUrl());
                finish();
            }

            @Override
            public void deliverError(ApiError error) {
                ToastUtils.showToast(ModifyAvatarActivity.this, error.getMessage());
            }
        });
    }

    @Override BaseProfileAdapter createAdapter() {
        // initPresenter casts adapter to SelectableListAdapter, so this factory must keep
        // returning that type.
        return new SelectableListAdapter(this);
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override int getTitleText() {
        return R.string.modify_avatar;
    }

    @Override public void onStop() {
        super.onStop();
        // 取消修改头像的请求
        new AccountRequest().cancelChangeHeadImage();

    }
}
