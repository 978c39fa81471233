/*
 * Edits either the nickname or the profile description on one screen, with the mode chosen by an
 * int extra read at creation. The title-bar base class inflates and binds the views through
 * createContentView. initViews then fills them with the stored value and a hint, and the confirm
 * tap validates the text for the current mode and submits it. On a successful reply the new value
 * goes into user preferences and the activity finishes; errors go to the inherited onError.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.AccountRequest;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.util.CryptoUtils;
import cn.dorbevik.toshow.util.ToastUtils;

/**
 * 修改昵称或者描述的页面
 */
public class ModifyNicknameActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Intent extra key carrying TYPE_NICKNAME or TYPE_DESCRIPTION. Any other value, including the
     * -1 default when the extra is absent, runs in description mode.
     */
    public static final String MODIFY_EXTRA = "cn.dorbevik.toshow.profile.modify";
    /**
     * 修改昵称
     */
    public static final int TYPE_NICKNAME = 0;
    /**
     * 修改描述
     */
    public static final int TYPE_DESCRIPTION = 1;

    /**
     * The nickname limit is counted in bytes by CryptoUtils.getByteLength, while the description
     * limit below is counted in Java chars.
     */
    private static final int MAX_NICKNAME_LENGTH = 32;
    private static final int MAX_DESCRIPTION_LENGTH = 80;
    private TextView nameTitleView;

    private EditText inputEdit;

    private TextView errorText;

    private TextView confirmView;

    private int modifyType;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews writes into inputEdit and the other views, so it relies on super.onCreate
        // having already run createContentView.
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        // A missing extra yields -1, which falls to the else branch, so the screen defaults to
        // editing the description.
        modifyType = intent.getIntExtra(MODIFY_EXTRA, -1);
        if (modifyType == TYPE_NICKNAME) {
            setTitle(R.string.modify_nickname);
            inputEdit.setText(UserPreferences.getNickname(this));
            // Shows the length hint wrapped in parentheses, as "(" + hint + ")".
            errorText.setText("(".concat(getString(R.string.nickname_length_hint)).concat(")"));
        } else {
            setTitle(R.string.modify_description);
            // Only the nickname mode shows the name label.
            nameTitleView.setVisibility(View.GONE);
            inputEdit.setText(UserPreferences.getDescription(this));
            errorText.setText(R.string.description_hint);
        }
        // Putting the caret after the prefilled text lets the user edit from the end right away.
        moveCursorToEnd(inputEdit);
    }

    private void submitDescription() {
        // The text is captured once into a final local, so the value saved to preferences on
        // success is exactly the one that was sent.
        final String description = inputEdit.getText().toString();
        new AccountRequest().changeProfileDescription(description,
                new ResponseHandler<BaseResponse2>() {
                    @Override
                    public void deliverResult(BaseResponse2 response2) {
                        ToastUtils.showToast(ModifyNicknameActivity.this,
                                getString(R.string.modify_description_success));
                        UserPreferences.setDescription(ModifyNicknameActivity.this, description);
                        finish();
                    }

                    @Override
                    public void deliverError(ApiError error) {
                        onError(error);
                    }
                });
    }

    private void submitNickname() {
        final String nickname = inputEdit.getText().toString();
        new AccountRequest().changeNickname(nickname, new ResponseHandler<BaseResponse2>() {
            @Override
            public void deliverResult(BaseResponse2 response2) {
                ToastUtils.showToast(ModifyNicknameActivity.this,
                        getString(R.string.modify_nickname_success));
                UserPreferences.setNickname(ModifyNicknameActivity.this, nickname);
                finish();
            }

            @Override
            public void deliverError(ApiError error) {
                onError(error);
            }
        });
    }

    private boolean validateDescription() {
        String description = inputEdit.getText().toString();
        if (TextUtils.isEmpty(description)) {
            ToastUtils.showToast(this, getString(R.string.description_empty_hint));
            return false;
        }
        // Example: an 81-char description is rejected and an 80-char one passes. Text of only
        // spaces is not empty for TextUtils.isEmpty, so it passes the first check.
        if (description.length() > MAX_DESCRIPTION_LENGTH) {
            ToastUtils.showToast(this, getString(R.string.description_length_hint));
            return false;
        }
        return true;
    }

    /**
     * 1.昵称非空
     * 2.昵称字节长度不超过 32
     */
    private boolean validateNickname() {
        String nickname = inputEdit.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showToast(this, getString(R.string.nickname_notempty));
            return false;
        }

        // This compares bytes, not characters, so text with multi-byte characters reaches the
        // limit with fewer characters. How many bytes a character counts for depends on
        // getByteLength.
        if (CryptoUtils.getByteLength(nickname) > MAX_NICKNAME_LENGTH) {
            ToastUtils.showToast(this, getString(R.string.nickname_length_hint));
            return false;
        }

        return true;
    }

    @Override View createContentView() {
        // Called by the base class during setup. Until this runs, the view fields used by
        // initViews and onClick are null.
        View contentView = getLayoutInflater().inflate(R.layout.activity_modify_nickname, null);
        nameTitleView = (TextView) contentView.findViewById(R.id.name_title);
        inputEdit = (EditText) contentView.findViewById(R.id.nickname_edit);
        errorText = (TextView) contentView.findViewById(R.id.error_text);
        confirmView = (TextView) contentView.findViewById(R.id.confirm);
        confirmView.setOnClickListener(this);
        return contentView;
    }

    @Override void onLeftClick() {
        finish();
    }

    /**
     * 将输入光标移动到文字最后
     */
    public void moveCursorToEnd(EditText editText) {
        Editable editable = editText.getText();
        // Selection.setSelection needs a Spannable. The check simply skips placing the caret if
        // the Editable is not one.
        if (editable instanceof Spannable) {
            Spannable spannable = (Spannable) editable;
            Selection.setSelection(spannable, editable.length());
        }
    }

    @Override public void onClick(View v) {
        // The mode decides which validator and submitter run, and a request is sent only when
        // validation returns true.
        switch (v.getId()) {
            case R.id.confirm:
                if (modifyType == TYPE_NICKNAME) {
                    if (validateNickname()) {
                        submitNickname();
                    }
                } else {
                    if (validateDescription()) {
                        submitDescription();
                    }
                }
                break;
        }
    }
}
