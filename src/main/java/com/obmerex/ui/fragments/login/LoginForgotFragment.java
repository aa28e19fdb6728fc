/*
 * Handles password recovery. sendPassword checks that the phone field is filled. send() then posts
 * the number without '+' to RestClient.rememberPassword off the main thread, and errorHandler maps
 * the reply code to a message and, on success, a switch to LoginMainFragment_. The send button is
 * disabled while the request runs and re-enabled after a reply or a caught exception.
 */
package com.obmerex.ui.fragments.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obmerex.R;
import com.obmerex.content.rest.RememberPasswordResponse;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.TouchUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Фрагмент восстановления пароля
 */
@EFragment(R.layout.fragment_login_forgot)
public class LoginForgotFragment extends BaseFragment {

    public static final String LOG_TAG = LoginForgotFragment.class.getName();

    @RestService
    RestClient restClient;


    @ViewById
    EditText phone;

    @ViewById
    Button sendPassword;

    @ViewById
    FrameLayout activityRoot;


    /**
     * The casts below require a LoginActivity host.
     */
    @AfterViews
    void afterViews() {
        ((LoginActivity) getActivity()).setTitleText(R.string.forgot_password_title);
        ((LoginActivity) getActivity()).toggleBack(true);
        TouchUtils.setButtonWhite(sendPassword, getResources());

        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Prefills "+7" as real text when the empty field gains focus, so the prefix is
                // part of what send() reads.
                if (hasFocus) {
                    if (phone.getText().toString().isEmpty()) {
                        phone.setText("+7");
                    }
                }
            }
        });

        sendPassword.setVisibility(View.VISIBLE);
    }

    @UiThread
    void clearInputs(boolean clearCaptcha, boolean seven) {

        if (seven) {
            phone.setText("+7");
            phone.setSelection(phone.getText().length());
        } else {
            phone.setText("");
        }

    }

    @Click
    void sendPassword() {
        // Only emptiness is checked, so a field holding just "+7" is still sent.
        if (phone.getText().toString().isEmpty()) {
            showMessage(getString(R.string.inputs_not_fill));
            return;
        }
        send();
    }

    @Background
    void send() {

        showLoadingDialog(true);
        setEnableStatusButtonSendPassword(false);

        try {
            MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
            String phn = phone.getText().toString();
            // "+79161234567" is sent as "79161234567"; a number without a leading '+' is sent
            // unchanged.
            if (phn.startsWith("+")) {
                phn = phn.replace("+", "");
            }
            data.add("RememberForm[username]", phn);
            RememberPasswordResponse response = restClient.rememberPassword(data);

            // A null error code makes the switch throw NullPointerException, which the catch turns
            // into server_error.
            errorHandler(response.error);

        } catch (Exception e) {
            if (isAdded()) {
                showError(getString(R.string.server_error));
                setEnableStatusButtonSendPassword(true);
            }
        }
        // Sits outside the try, so the dialog is hidden after either a reply or a caught
        // exception.
        showLoadingDialog(false);
    }

    private void errorHandler(String error) {
        // "0" means the password was sent and the screen changes; "1" means the user was not found
        // and the field resets to "+7"; any other code shows limit_invalid.
        switch (error) {
            case "0":
                //Пароль отправлен
                showError(getString(R.string.password_send));
                postForgotPassword();
                break;
            case "1":
                //Пользователь не найден
                showError(getString(R.string.user_not_found));
                clearInputs(true, true);
                break;
            default:
                showError(getString(R.string.limit_invalid));
                break;
        }
        setEnableStatusButtonSendPassword(true);
    }

    @UiThread
    void setEnableStatusButtonSendPassword(boolean status) {
        sendPassword.setEnabled(status);
    }

    @UiThread
    void postForgotPassword() {
        // Navigates with replace, unlike the replaceWithBackStack call that opened this screen.
        replace(this, new LoginMainFragment_(), LoginMainFragment.LOG_TAG);
    }


}
