/*
 * Collects the old password and two copies of a new one, restyles the change button as the fields
 * change, and submits the change. Two copies of the same rules exist. checkValidate silently
 * drives the button styling on each keystroke, while validate applies them on click and toasts the
 * first rule that fails. changePassword runs on a background thread and posts the three fields
 * with the user token. On error code "0" it hands off to postChange on the UI thread to toast
 * success and pop back. Any other code shows the server's errorMessage.
 */
package com.obmerex.ui.fragments.main.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obmerex.R;
import com.obmerex.content.rest.ChangePasswordResponse;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.MainActivity;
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

@EFragment(R.layout.fragment_profile_change_password)
public class ProfileChangePasswordFragment extends BaseFragment {
    public static final String LOG_TAG = ProfileChangePasswordFragment.class.getName();

    @RestService
    RestClient restClient;

    @ViewById
    LinearLayout activityRoot;

    @ViewById
    EditText oldPassword;

    @ViewById
    TextView newPassword;

    @ViewById
    TextView newPassword2;

    @ViewById
    Button change;

    @AfterViews
    void afterViews() {
        ((MainActivity) getActivity()).setTitleText(R.string.change_password);
        ((MainActivity) getActivity()).toggleBack(true);
        // The button starts in the orange style even though all fields are empty. It is first
        // re-evaluated by the TextWatcher on the first text change.
        TouchUtils.setButtonOrange(change, getResources());
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus with all three fields filled, all three switch their IME action
                // to Done.
                if (!hasFocus) {
                    if (checkInputs()) {
                        setInputsImeDone();
                    }
                }
                // Every field that gains focus is emptied, so returning to a field means retyping
                // it. The setText also fires the TextWatcher, which re-evaluates the button style.
                if (hasFocus) {
                    ((EditText) v).setText("");
                }
            }
        };
        // One watcher is shared by all three fields, so any edit re-runs checkValidate over all of
        // them.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (checkValidate()) {
                    TouchUtils.setButtonOrange(change, getResources());
                    change.setBackgroundResource(R.drawable.button_orange);
                    change.setTextColor(0xffffffff);
                } else {
                    TouchUtils.setButtonWhite(change, getResources());
                    change.setBackgroundResource(R.drawable.button_white);
                    change.setTextColor(getResources().getColor(R.color.orange));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The same focus listener and the same watcher are attached to every field, so the rules
        // apply whichever field changes.
        oldPassword.setOnFocusChangeListener(onFocusChangeListener);
        newPassword.setOnFocusChangeListener(onFocusChangeListener);
        newPassword2.setOnFocusChangeListener(onFocusChangeListener);
        oldPassword.addTextChangedListener(textWatcher);
        newPassword.addTextChangedListener(textWatcher);
        newPassword2.addTextChangedListener(textWatcher);
    }

    /**
     * Checks emptiness only. The length, sameness and match rules are left to validate and
     * checkValidate.
     */
    private boolean checkInputs() {
        return !oldPassword.getText().toString().isEmpty() && !newPassword.getText().toString().isEmpty() && !newPassword2.getText().toString().isEmpty();
    }

    private void setInputsImeDone() {
        oldPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
        newPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
        newPassword2.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Rules are tried in order and the first one that fails wins. For example, old "abc123", new
     * "abc12" and repeat "abc12" stop at the length rule (5 < 6). Old "secret1" with new "secret1"
     * passes length 7 and fails as same. The method returns false without a toast when the
     * fragment is detached.
     */
    private boolean validate() {
        if (isAdded()) {
            if (oldPassword.getText().toString().isEmpty() || newPassword.getText().toString().isEmpty() || newPassword2.getText().toString().isEmpty()) {
                Toast.makeText(getActivity(), getString(R.string.fill_all_inputs), Toast.LENGTH_LONG).show();
                return false;
            } else if (!newPassword.getText().toString().isEmpty() && newPassword.getText().toString().length() < 6) {
                Toast.makeText(getActivity(), getString(R.string.password_is_short), Toast.LENGTH_LONG).show();
                return false;
            } else if (!oldPassword.getText().toString().isEmpty() && !newPassword.getText().toString().isEmpty() && oldPassword.getText().toString().equals(newPassword.getText().toString())) {
                Toast.makeText(getActivity(), getString(R.string.passwords_is_same), Toast.LENGTH_LONG).show();
                return false;
            } else if (!newPassword.getText().toString().isEmpty() && !newPassword2.getText().toString().isEmpty() && !newPassword.getText().toString().equals(newPassword2.getText().toString())) {
                Toast.makeText(getActivity(), getString(R.string.passwords_is_not_agree), Toast.LENGTH_LONG).show();
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Mirrors validate without toasts or the isAdded check. A rule change must be made in both
     * methods, or the button style will disagree with what a click accepts.
     */
    private boolean checkValidate() {
        if (oldPassword.getText().toString().isEmpty() || newPassword.getText().toString().isEmpty() || newPassword2.getText().toString().isEmpty()) {
            return false;
        } else if (!newPassword.getText().toString().isEmpty() && newPassword.getText().toString().length() < 6) {
            return false;
        } else if (!oldPassword.getText().toString().isEmpty() && !newPassword.getText().toString().isEmpty() && oldPassword.getText().toString().equals(newPassword.getText().toString())) {
            return false;
        } else if (!newPassword.getText().toString().isEmpty() && !newPassword2.getText().toString().isEmpty() && !newPassword.getText().toString().equals(newPassword2.getText().toString())) {
            return false;
        } else {
            return true;
        }
    }


    @Click
    void change() {
        // The request is sent only when every rule passes. Otherwise the toast from validate is
        // the only feedback.
        if (validate()) {
            changePassword();
        }
    }

    @Background
    void changePassword() {
        if (hasNetworkConnection()) {
            showLoadingDialog(true);
            try {
                MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
                // The PassForm[...] keys are the form field names. The repeat is sent too, even
                // though the two copies were already compared locally.
                data.add("PassForm[old_password]", oldPassword.getText().toString());
                data.add("PassForm[password]", newPassword.getText().toString());
                data.add("PassForm[password_repeat]", newPassword2.getText().toString());
                data.add("token", ((MainActivity) getActivity()).userProfile.token);
                ChangePasswordResponse response = restClient.changePassword(data);
                // A null error field throws NullPointerException here, which the catch turns into
                // the server_error message.
                if (response.error.equals("0")) {
                    Log.d(LOG_TAG, "response: " + response.toString());
                    showLoadingDialog(false);
                    postChange();
                } else {
                    // Shows the server's own message text rather than a local string, and logs the
                    // code.
                    showError(response.errorMessage);
                    Log.e(LOG_TAG, "error: " + response.error);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // When detached, the method returns without showing an error, since getString
                // needs an attached fragment.
                if (!isAdded())
                    return;
                showError(getString(R.string.server_error));
            }
            showLoadingDialog(false);
        }
    }

    @UiThread
    void postChange() {
        // Guards against the request finishing after the user has left the screen.
        if (isAdded()) {
            Toast.makeText(getActivity(), getString(R.string.change_password_success), Toast.LENGTH_LONG).show();
            getFragmentManager().popBackStack();
        }
    }
}
