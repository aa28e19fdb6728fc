/*
 * Lets the user submit a new email address. The change button is restyled on each keystroke and
 * focus change from ValidateUtils.isValidEmail, but the styling does not disable it, so a click
 * checks emptiness and format again before sending. changeEmail runs on a background thread. It
 * posts the address and the user token, then branches on response.error. On "0" it calls
 * postChange on the UI thread to show a toast and pop back, and any other outcome shows an error
 * through BaseFragment's showError.
 */
package com.obmerex.ui.fragments.main.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.obmerex.R;
import com.obmerex.content.rest.ChangeEmailResponse;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.TouchUtils;
import com.obmerex.utils.ValidateUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_profile_change_email)
public class ProfileChangeEmailFragment extends BaseFragment {
    public static final String LOG_TAG = ProfileChangeEmailFragment.class.getName();

    @RestService
    RestClient restClient;

    @ViewById
    FrameLayout activityRoot;

    @ViewById
    EditText newEmail;

    @ViewById
    Button change;


    @AfterViews
    void afterViews() {
        ((MainActivity) getActivity()).setTitleText(R.string.email_change);
        ((MainActivity) getActivity()).toggleBack(true);
        // Runs on both gaining and losing focus, so the button style matches the field as soon as
        // the user enters or leaves it.
        newEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                validate();
            }
        });
        newEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validate();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The field starts empty, so the button starts in the white style. This is only styling,
        // and the button stays clickable.
        toggleNext(false);
    }

    private void validate() {
        if (ValidateUtils.isValidEmail(newEmail.getText().toString())) {
            toggleNext(true);
        } else {
            toggleNext(false);
        }
    }

    /**
     * true gives an orange background with opaque white text (0xffffffff), and false gives a white
     * background with orange text. The TouchUtils calls are paired with each style.
     */
    private void toggleNext(boolean enable) {
        if (enable) {
            change.setBackgroundResource(R.drawable.button_orange);
            change.setTextColor(0xffffffff);
            TouchUtils.setButtonOrange(change, getResources());
        } else {
            change.setBackgroundResource(R.drawable.button_white);
            change.setTextColor(getResources().getColor(R.color.orange));
            TouchUtils.setButtonWhite(change, getResources());
        }
    }


    @Click
    void change() {
        // Emptiness is checked first, so an empty field gets its own message instead of the
        // invalid-format one.
        if (newEmail.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.new_email_empty), Toast.LENGTH_LONG).show();
        } else if (!ValidateUtils.isValidEmail(newEmail.getText().toString())) {
            Toast.makeText(getActivity(), getString(R.string.new_email_invalid), Toast.LENGTH_LONG).show();
        } else {
            changeEmail();
        }
    }

    @Background
    void changeEmail() {
        // With no connection, this method sends nothing and shows no message of its own.
        if (hasNetworkConnection()) {
            showLoadingDialog(true);
            try {
                MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
                // EmailForm[email] is the form field name the server request reads the address
                // from.
                data.add("EmailForm[email]", newEmail.getText().toString());
                data.add("token", ((MainActivity) getActivity()).userProfile.token);
                ChangeEmailResponse response = restClient.changeEmail(data);
                // Switching on a null String throws NullPointerException, which the catch below
                // turns into the server_error message.
                switch (response.error) {
                    case "0":
                        showLoadingDialog(false);
                        postChange();
                        break;
                    // Has no break, so code "2" falls through to default and gets the same failure
                    // message as any other code.
                    case "2":
                        //TODO: обработать ошибку
                    default:
                        showError(getString(R.string.change_password_failed));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // getString needs an attached fragment, so the error is only shown while the
                // fragment is added.
                if (isAdded())
                    showError(getString(R.string.server_error));
            }
            // Reached after success, error code and exception alike, so the loading dialog is
            // always hidden when a request was attempted.
            showLoadingDialog(false);
        }
    }

    @UiThread
    void postChange() {
        // The request may finish after the user has left the screen. In that case there is no
        // toast and no back-stack change.
        if (isAdded()) {
            Toast.makeText(getActivity(), getString(R.string.email_changed_success), Toast.LENGTH_LONG).show();
            getFragmentManager().popBackStack();
        }
    }

}
