/*
 * Runs registration as a chain of presenter calls, each started from the callback of the one
 * before: check the code, then check the nickname, then register. The text fields are read again
 * at each step, so what is sent is their content at that moment. On success, the new user id and
 * token are stored in SessionState and in preferences. This screen is then replaced by the follow
 * recommendations.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.RegisterApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.listener.RegisterView;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.presenter.ArticlePresenter;
import cn.dorbevik.toshow.profileresult.CountResponse;
import cn.dorbevik.toshow.profileresult.ProfileResponse;
import cn.dorbevik.toshow.response.login.LoginUser;
import cn.dorbevik.toshow.util.PhoneValidator;
import cn.dorbevik.toshow.util.ToastUtils;

/**
 * Registration: the code is checked, then the nickname, then the account is made; the new user
 * is signed in and sent to the follow recommendations.
 */
public class Register1Fragment extends BaseFragment implements RegisterView, View.OnClickListener {
    private ArticlePresenter presenter;
    private EditText phoneEdit, codeEdit, nicknameEdit, passwordEdit;

    @Override
    void initPresenter() {
        presenter = new ArticlePresenter(this, new RegisterApi());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        phoneEdit = (EditText) view.findViewById(R.id.register_phone);
        codeEdit = (EditText) view.findViewById(R.id.register_code);
        nicknameEdit = (EditText) view.findViewById(R.id.register_nickname);
        passwordEdit = (EditText) view.findViewById(R.id.register_password);
        view.findViewById(R.id.register_send_code).setOnClickListener(this);
        view.findViewById(R.id.register_submit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The phone number is validated for both buttons before anything else; an invalid number
        // shows a hint and stops there.
        String phone = phoneEdit.getText().toString().trim();
        if (!PhoneValidator.isValidPhone(phone)) {
            ToastUtils.showToast(getActivity(), getString(R.string.mobile_num_hint));
        } else if (v.getId() == R.id.register_send_code) {
            presenter.requestCode(phone);
        } else {
            // Any click other than send-code counts as submit, and starts the chain by checking
            // the code.
            presenter.checkCode(phone, codeEdit.getText().toString().trim());
        }
    }

    @Override
    public void onRefresh() {
        ToastUtils.showToast(getActivity(), getString(R.string.code_sent));
    }

    @Override
    public void showResult(BaseResponse2 response) {
        // The response itself is not examined: reaching this callback moves on to the nickname
        // check, using the field as it is now.
        presenter.checkNickname(nicknameEdit.getText().toString().trim());
    }

    @Override
    public void showCount(CountResponse response) {
        // A count above zero stops the chain with a toast; zero moves on to registration.
        if (response.getCount() > 0) {
            ToastUtils.showToast(getActivity(), getString(R.string.nickname_taken));
        } else {
            // The password is sent untrimmed, unlike the other fields, and 0 is passed as the
            // fourth argument.
            presenter.register(phoneEdit.getText().toString().trim(), passwordEdit.getText().toString(),
                    nicknameEdit.getText().toString().trim(), 0, codeEdit.getText().toString().trim());
        }
    }

    @Override
    public void showProfile(ProfileResponse response) {
        LoginUser user = response.getInfo();
        // The session fields are set in memory and the uid and token are saved to preferences, so
        // later screens see the user as signed in.
        SessionState.userId = user.getUserId();
        SessionState.phoneNumber = user.getToken();
        SessionState.isLoggedIn = true;
        UserPreferences.setUid(getActivity(), user.getUserId());
        UserPreferences.setToken(getActivity(), user.getToken());
        ToastUtils.showToast(getActivity(), getString(R.string.register_success));
        startActivity(new Intent(getActivity(), RecoFollowActivity.class));
        // Finishing the host activity removes registration from the back stack.
        getActivity().finish();
    }

    @Override
    public void showError(ApiError error) {
        onError(error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
