/*
 * Runs the reset-password form: the user asks for an SMS code for a phone number, then enters the
 * code and a new password twice. sendCode checks the number, disables the send button and starts
 * CountdownHandler, which rewrites the button text once a second and enables it again after 60
 * seconds. submit_bt checks the inputs in order and only then calls resetPassword. On success
 * resetPassword stores the returned token, stops the countdown and pops back to the previous
 * screen. The handler is created again in onStart, and its queue is emptied on back and in
 * onDestroyView.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.AccountRequest;
import cn.dorbevik.toshow.api.RegisterApi;
import cn.dorbevik.toshow.login.LoginResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.CryptoUtils;
import cn.dorbevik.toshow.util.PhoneValidator;
import cn.dorbevik.toshow.util.ToastUtils;

import java.lang.ref.WeakReference;

public class ForgetPwdFragment extends BaseFragment {


    @BindView(R.id.title)
    TextView title_tv;

    @BindView(R.id.sendphonecode_tv)
    TextView sendCode_tv;//发送验证码

    @BindView(R.id.phone_et)
    EditText phone_et;//手机号码

    @BindView(R.id.code_et)
    EditText code_et;//手机验证码

    @BindView(R.id.newpassword_et)
    EditText newPassword_et;//新密码

    @BindView(R.id.configPassword_et)
    EditText configPassword_et;//确认密码

    /**
     * Created in onStart, so back and sendCode rely on onStart having run.
     */
    private CountdownHandler countdownHandler;

    private String code, newPassword, configPassword;//验证码，新密码，确认密码
    /**
     * Set only when the send-code button is tapped; resetPassword sends this value, not the
     * current text of phone_et, and it is null if no code was ever requested.
     */
    private String phone;
    /**
     * Seconds left in the countdown; counts down from 60 and goes back to 60 when the countdown
     * ends.
     */
    private int countdownSeconds = 60;

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    public static ForgetPwdFragment newInstance() {
        return new ForgetPwdFragment();
    }

    private void resetPassword(){
        // Only configPassword is sent, encrypted; submit_bt has already checked that it equals
        // newPassword.
        new AccountRequest().resetPassword(phone, CryptoUtils.encrypt(configPassword), code,
                new ResponseHandler<LoginResponse>() {
                    @Override
                    public void deliverResult(LoginResponse result) {
                        ToastUtils.showToast(getActivity(), getString(R.string.forgetpassword_success));
                        UserPreferences.setToken(getActivity(), result.getInfo().getToken());
                        // Stops the countdown before leaving so no further ticks touch the button
                        // of a screen being popped.
                        countdownHandler.removeCallbacksAndMessages(null);
                        getFragmentManager().popBackStack();
                    }
                    @Override
                    public void deliverError(ApiError error) {
                        onError(error);
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new handler on every start; ticks already queued on the old one post again to
        // whichever handler the fragment holds now, since handleMessage goes through
        // fragment.countdownHandler.
        countdownHandler = new CountdownHandler(this);
    }

    @OnClick(R.id.left_btn)
    void back() {
        countdownHandler.removeCallbacksAndMessages(null);
        hideKeyboard();
        getFragmentManager().popBackStack();//返回
    }

    @OnClick(R.id.sendphonecode_tv)
    void sendCode() {//发送验证码
        phone = phone_et.getText().toString().trim();//提取手机号保存调用
        if (PhoneValidator.isValidPhone(phone)) {
            // Stays disabled until the countdown reaches zero, so a code cannot be requested again
            // meanwhile.
            sendCode_tv.setClickable(false);
            countdownHandler.sendEmptyMessage(0);//开始计时
            // A null handler means the reply is not handled here, and the countdown runs whatever
            // the outcome.
            new RegisterApi().getValidateCode(phone, 1, null);
        } else ToastUtils.showToast(getActivity(),getString(R.string.forgetpassword_inputwarning));

    }

    @OnClick(R.id.sure_tv)
    void submit_bt() {
        code = code_et.getText().toString().trim();
        newPassword = newPassword_et.getText().toString().trim();
        configPassword = configPassword_et.getText().toString().trim();
        // Checks stop at the first failure: empty code, then length, then mismatch. A 5-character
        // password such as "abc12" fails the length check; 6 to 18 characters pass, counted after
        // trimming.
        if (code.equals("")){
            ToastUtils.showToast(getActivity(), getString(R.string.code_empty));
        } else if (newPassword.length() < 6 || newPassword.length() > 18) {
            ToastUtils.showToast(getActivity(), getString(R.string.passwordrule_toast));
        } else if (!newPassword.equals(configPassword)) {
            ToastUtils.showToast(getActivity(), getString(R.string.forgetpassword_different));
        } else {
            resetPassword();
        }
    }

    @Override
    public void onDestroyView() {
        // Clears pending ticks before the view goes, since handleMessage writes to sendCode_tv.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retrievepassword, container, false);
        ButterKnife.bind(this, view);
        title_tv.setText(getString(R.string.forgetpassword_title));
        return view;
    }

    @Override
    void initPresenter() {
    }

    private static class CountdownHandler extends Handler {

        /**
         * Weak so delayed messages in the queue do not keep the fragment alive; a tick after it is
         * collected is dropped.
         */
        private WeakReference<ForgetPwdFragment> fragmentRef;

        public CountdownHandler(ForgetPwdFragment fragment) {
            this.fragmentRef = new WeakReference<ForgetPwdFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ForgetPwdFragment fragment = fragmentRef.get();
                    if (fragment == null) {
                        return;
                    }
                    // Shows the value before decrementing: from 60 the ticks show 60, 59 and so on
                    // down to 0, one second apart. The tick that shows 0 takes the else branch,
                    // enables the button, restores the send label and resets the counter to 60.
                    fragment.sendCode_tv.setText(fragment.getString(R.string.resend, fragment.countdownSeconds));
                    if (fragment.countdownSeconds > 0) {
                        fragment.countdownSeconds--;
                        fragment.countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        fragment.sendCode_tv.setClickable(true);
                        fragment.sendCode_tv.setText(fragment.getString(R.string.forgetpassword_send));
                        fragment.countdownSeconds = 60;
                    }
                    break;
            }
        }
    }
}
