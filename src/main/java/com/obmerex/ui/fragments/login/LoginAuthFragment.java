/*
 * Drives phone-and-password sign-in. A click handler validates the fields, and after five
 * server-rejected attempts it also checks a locally drawn captcha. auth() then runs off the main
 * thread, posts a form to RestClient.auth, and either saves the returned profile and opens
 * MainActivity_ or reports the error. UI changes from auth() go through the @UiThread methods.
 * loginTry is the only state shared by the click path and the background path: it decides when
 * showCaptcha appears and when loginBtn starts demanding an answer.
 */
package com.obmerex.ui.fragments.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.model.UserProfile;
import com.obmerex.content.rest.AuthResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity_;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.MD5Utils;
import com.obmerex.utils.StringUtils;
import com.obmerex.utils.TouchUtils;
import com.obmerex.widget.PrefixedEditText;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Фрагмент входа по логину и паролю
 */
@EFragment(R.layout.fragment_login_auth)
public class LoginAuthFragment extends BaseFragment {

    public static final String LOG_TAG = LoginAuthFragment.class.getName();

    @RestService
    RestClient restClient;

    @Pref
    Prefs_ prefs;

    @ViewById
    PrefixedEditText login;

    @ViewById
    EditText password;

    @ViewById
    Button loginBtn;

    @ViewById
    LinearLayout captcha;

    @ViewById
    EditText answer;

    @ViewById
    TextView reCaptcha;

    @ViewById
    LinearLayout forgotPassword;

    @ViewById
    FrameLayout activityRoot;

    /**
     * Counts server replies whose error is not "0"; network or parse exceptions don't increase it.
     * Nothing here lowers it, so once it reaches 5 every later attempt goes through the captcha
     * check.
     */
    private int loginTry;

    /**
     * Runs once the layout fields are bound. It casts the host to LoginActivity, so the fragment
     * must be attached to that activity.
     */
    @AfterViews
    void afterViews() {
        ((LoginActivity) getActivity()).toggleBack(true);
        ((LoginActivity) getActivity()).setTitleText(R.string.enter);

        TouchUtils.setButtonOnTouchListener(loginBtn, R.drawable.button_orange, R.drawable.button_white, Color.WHITE, getResources().getColor(R.color.orange));

        login.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the empty field first gains focus, the "+7" prefix is shown and the hint
                // cleared, so the user types only the remaining digits.
                if (hasFocus) {
                    if (login.getText().toString().isEmpty()) {
                        login.setPrefix("+7");
                        login.setHint("");
                    }
                }
            }
        });

        forgotPassword.setVisibility(View.VISIBLE);
    }

    @Click
    void loginBtn() {
        // Both fields must be non-empty. This also guarantees auth() gets a non-empty login, which
        // its first-character check relies on.
        if (!login.getText().toString().isEmpty() && !password.getText().toString().isEmpty()) {
            if (loginTry >= 5) {
                if (TextUtils.isEmpty(answer.getText())) {
                    showMessage(getString(R.string.inputs_invalid));
                } else if (reCaptcha.getText().toString().equals(answer.getText().toString())) {
                    auth();
                } else {
                    // A wrong answer clears the password and answer and draws a fresh challenge.
                    // showCaptcha(false) skips its own prompt because captcha_invalid is already
                    // being shown.
                    clearInputs();
                    showMessage(getString(R.string.captcha_invalid));
                    showCaptcha(false);
                }
            } else {
                auth();
            }
        } else {
            showMessage(getString(R.string.input_login_password));
        }
    }

    @Background
    void auth() {
        // With no connection the method returns without any message or UI change.
        if (hasNetworkConnection()) {
            showLoadingDialog(true);
            setEnableStatusLoginBtn(false);

            try {
                InstanceID instanceID = InstanceID.getInstance(getActivity());
                // If fetching the token fails, token stays null and the request continues with the
                // fallback device_token below.
                String token = null;
                try {
                    token = instanceID.getToken("YOUR_GCM_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
                String phn = login.getText().toString();
                // Normalises the number to digits with the country code. "+79161234567" becomes
                // "79161234567" (every '+' is removed), while "9161234567" gets "7" prepended,
                // giving the same result.
                if (phn.substring(0, 1).equals("+")) {
                    phn = phn.replace("+", "");
                } else {
                    phn = "7" + phn;
                }
                data.add("LoginForm[username]", phn);
                // The password is sent as the output of MD5Utils.md5, not as the typed text.
                data.add("LoginForm[password]", MD5Utils.md5(password.getText().toString()));
                data.add("dev", "3");
                // Uses "msk" when no region code is stored.
                data.add("region", prefs.codeRegion().getOr("msk"));
                data.add("LoginForm[lang]", prefs.language().get());
                if (token != null && !token.isEmpty()) {
                    data.add("device_token", token);
                } else {
                    data.add("device_token", "default_token");
                }
                data.add("device_version", "1.15.2");

                AuthResponse response = restClient.auth(data);

                // "0" means success. A null response or a null error field throws, and the catch
                // below turns that into server_error.
                if (response.error.equals("0")) {
                    UserProfile userProfile = new UserProfile(response);
                    // The server's region replaces the stored one before the profile is saved and
                    // handed to postAuth.
                    prefs.codeRegion().put(response.region.getCode());
                    prefs.titleRegion().put(response.region.getTitle());
                    userProfile.save(prefs);
                    postAuth(userProfile);

                } else {
                    clearInputs();
                    showError(response.errorMessage);
                    // Only rejected replies are counted. On the fifth one the captcha appears
                    // together with the input_captcha prompt.
                    loginTry++;
                    if (loginTry >= 5) {
                        showCaptcha(true);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // isAdded guards getString and the UI calls in case the fragment was detached
                // while the request ran.
                if (isAdded()) {
                    showError(getString(R.string.server_error));
                }
            } finally {
                // Runs on success too, so the button is re-enabled and the dialog hidden even
                // while postAuth is finishing the activity.
                if (isAdded()) {
                    setEnableStatusLoginBtn(true);
                    showLoadingDialog(false);
                }
            }
        }
    }

    @UiThread
    void setEnableStatusLoginBtn(boolean status) {
        loginBtn.setEnabled(status);
    }

    @UiThread
    void clearInputs() {
        password.setText("");
        answer.setText("");
    }

    /**
     * Clears the inputs, optionally shows a prompt, reveals the captcha block and replaces the
     * challenge with a new five-character random string. The refresh link uses it too.
     */
    @UiThread
    void showCaptcha(boolean showMessage) {
        clearInputs();
        if (showMessage) {
            showMessage(getString(R.string.input_captcha));
        }
        captcha.setVisibility(View.VISIBLE);
        reCaptcha.setText(StringUtils.randomString(5));
    }

    @UiThread
    void postAuth(UserProfile userProfile) {
        // This runs as a post on the main thread and can execute after detachment; without the
        // isAdded check getActivity() could be null.
        if (isAdded()) {
            prefs.token().put(userProfile.token);
            Intent intent = new Intent(getActivity(), MainActivity_.class);
            Bundle bundle = new Bundle();
            // The profile is passed as a Parcelable under "user_profile". Finishing LoginActivity
            // keeps the back button from returning to the login screen.
            bundle.putParcelable("user_profile", userProfile);
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Click
    void changeCaptcha() {
        showCaptcha(false);
    }

    @Click
    void forgotPassword() {
        // Pushed onto the back stack under LoginForgotFragment.LOG_TAG, so back returns to this
        // form.
        replaceWithBackStack(this, new LoginForgotFragment_(), LoginForgotFragment.LOG_TAG);
    }
}
