/*
 * Shows the profile cached in MainActivity at once and then asks the server for a fresh copy in
 * the background. On success the fresh copy is written into that same profile object, saved to
 * prefs and shown again. Any non-"0" errors value, a missing profile or an exception ends in the
 * server_error message. The four click handlers open the e-mail, password, add-card and
 * delete-card screens in place of this one.
 */
package com.obmerex.ui.fragments.main.profile;

import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.model.UserProfile;
import com.obmerex.content.rest.ProfileResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;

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
 * The user's profile: name, phone, e-mail and bonus balance as the server has them now, and the
 * ways to change the e-mail or password and to add or remove a bank card.
 */
@EFragment(R.layout.fragment_profile)
public class ProfileFragment extends BaseFragment {
    /**
     * Used as the fragment tag when this screen is put in place by other fragments.
     */
    public static final String LOG_TAG = ProfileFragment.class.getName();

    @RestService
    RestClient restClient;

    @Pref
    Prefs_ prefs;

    @ViewById
    TextView profileName;

    @ViewById
    TextView profilePhone;

    @ViewById
    TextView profileEmail;

    @ViewById
    TextView profileBonuses;

    /**
     * Runs once the views are bound. It casts the host to MainActivity, so hosting this fragment
     * in any other activity throws ClassCastException here.
     */
    @AfterViews
    void afterViews() {
        ((MainActivity) getActivity()).setTitleText(R.string.profile);
        ((MainActivity) getActivity()).toggleBack(true);
        UserProfile userProfile = ((MainActivity) getActivity()).userProfile;
        // With no cached profile, nothing is shown and no request is sent.
        if (userProfile != null) {
            showProfile(userProfile);
            getProfile(userProfile);
        }
    }

    /**
     * Takes the server's current data into the profile and keeps it in the settings.
     */
    @Background
    void getProfile(UserProfile userProfile) {
        // Offline, the method returns without a request and without any message.
        if (hasNetworkConnection()) {
            try {
                MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
                data.add("token", userProfile.token);
                ProfileResponse response = restClient.getProfile(data);
                // Comparing "0".equals(...) instead of errors.equals("0") means a null errors
                // field falls to the error branch rather than throwing.
                if ("0".equals(response.errors) && response.profile != null) {
                    userProfile.updateProfile(response);
                    // The refreshed data is saved before it is displayed, so the stored copy
                    // matches what the screen shows.
                    userProfile.save(prefs);
                    showProfile(userProfile);
                } else {
                    showError(getString(R.string.server_error));
                }
            } catch (Exception e) {
                // Any exception, including a network failure, produces the same server_error
                // message as a rejected response.
                e.printStackTrace();
                showError(getString(R.string.server_error));
            }
        }
    }

    @UiThread
    void showProfile(UserProfile userProfile) {
        // The reply can arrive after the fragment has left its activity. Without this check,
        // getString would throw and the views would belong to a dead screen.
        if (isAdded()) {
            // The profile_name string receives last name, first name and second name, in that
            // order.
            profileName.setText(getString(R.string.profile_name, userProfile.lastName, userProfile.firstName, userProfile.secondName));
            profilePhone.setText(userProfile.phone);
            profileEmail.setText(userProfile.email);
            profileBonuses.setText(userProfile.bonusBalance);
        }
    }

    @Click
    void changeEmail() {
        replaceWithBackStack(this, new ProfileChangeEmailFragment_(), ProfileChangeEmailFragment.LOG_TAG);
    }

    @Click
    void changePassword() {
        replaceWithBackStack(this, new ProfileChangePasswordFragment_(), ProfileChangePasswordFragment.LOG_TAG);
    }

    @Click
    void addCard() {
        replaceWithBackStack(this, new ProfileAddCardFragment_(), ProfileAddCardFragment.LOG_TAG);
    }

    @Click
    void deleteCard() {
        replace(this, new ProfileDeleteCardFragment_(), ProfileDeleteCardFragment.LOG_TAG);
    }
}
