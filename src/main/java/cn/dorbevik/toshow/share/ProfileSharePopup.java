/*
 * Shows the share sheet for a user profile, with actions to block the user and to send the profile
 * to a friend. createActionView inflates the block and send controls. onCreate reads the profile's
 * uid and hides blocking on the signed-in user's own profile, and handleOtherClick runs the chosen
 * action.
 */
package cn.dorbevik.toshow.share;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.AccountRequest;
import cn.dorbevik.toshow.api.WorkApi;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.util.ToastUtils;

public class ProfileSharePopup extends BaseSharePopup {
    private int uid;
    private View rootView;
    private LinearLayout blockLayout;
    private TextView blockHint;
    private ImageView sendIcon;

    @Override
    View createActionView() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated view is kept so bindClickListeners can set its listener.
        rootView = inflater.inflate(R.layout.share_profile, null);
        blockHint = (TextView) rootView.findViewById(R.id.block_hint);
        blockLayout = (LinearLayout) rootView.findViewById(R.id.block_layout);
        sendIcon = (ImageView) rootView.findViewById(R.id.send_icon);

        return rootView;
    }

    @Override
    WorkApi getShareService() {
        return new WorkApi();
    }

    @Override
    protected void bindClickListeners() {
        super.bindClickListeners();
        rootView.setOnClickListener(this);
        sendIcon.setOnClickListener(this);
        blockLayout.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, and blockLayout must already be set by createActionView for
        // the next line. Example: with SessionState.userId 42, opening profile 42 hides blocking,
        // while profile 43 keeps it.
        uid = getIntent().getIntExtra("cn.dorbevik.toshow.share.uid", 0);
        if (uid == SessionState.userId)
            blockLayout.setVisibility(View.GONE);
    }

    @Override
    void handleOtherClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.block_layout) {
            AccountRequest accountRequest = new AccountRequest();
            // On success the hint switches to user_blocked, the server's message is toasted and
            // the popup closes; an error is only logged and the popup stays open.
            accountRequest.addToBlacklist(uid, new ResponseHandler<BaseResponse2>() {
                @Override
                public void deliverResult(BaseResponse2 result) {
                    blockHint.setText(R.string.user_blocked);
                    ToastUtils.showToast(ProfileSharePopup.this, result.getMessage());
                    animateRootOut();
                }

                @Override
                public void deliverError(ApiError error) {
                    Log.d("Debug", error.getErrorMessage());
                }
            });
        } else if (viewId == R.id.send_icon) {
            //share to friend
            if (hasLoginToken()) {
                // The uid is sent as a string with the RC:TSUser message type, and this needs a
                // login token.
                ShareToFriendActivity.start(this, uid + "", "RC:TSUser");
            } else {
                ToastUtils.showToast(this, getString(R.string.need_login));
            }
        }
    }
}
