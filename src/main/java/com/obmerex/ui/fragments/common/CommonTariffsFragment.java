/*
 * Tariff screen whose data source depends on the host. Under MainActivity it shows the signed-in
 * profile's cached values at once, then refreshes them with a token-based request. Under
 * LoginActivity it requests the public tariffs for the stored region. Both background requests end
 * in postGetTarrifs, which writes the trip, park and reserve values into the three text views
 * through the same format strings.
 */
package com.obmerex.ui.fragments.common;

import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.model.Tariff;
import com.obmerex.content.model.UserProfile;
import com.obmerex.content.rest.TariffsResponse;
import com.obmerex.content.rest.UnAuthTariffsResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_common_tariffs)
public class CommonTariffsFragment extends BaseFragment {

    public static final String LOG_TAG = CommonTariffsFragment.class.getName();
    @RestService
    RestClient restClient;
    @Pref
    Prefs_ pref;
    @ViewById
    TextView rent;
    @ViewById
    TextView park;
    @ViewById
    TextView reserve;
    @ViewById
    TextView textView36;
    UserProfile userProfile;

    @AfterViews
    void afterViews() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTitleText(R.string.tariffs);
            ((MainActivity) getActivity()).toggleBack(false);
            // When the profile is null, the three views are left as they are until a request
            // returns.
            userProfile = ((MainActivity) getActivity()).userProfile;
            if (userProfile != null) {
                rent.setText(getString(R.string.rent_txt, userProfile.trip));
                park.setText(getString(R.string.waiting_txt, userProfile.park));
                reserve.setText(getString(R.string.first_minutes, userProfile.reserve));
            }
            // Called even when the profile is null; getTarrifs then throws while reading the
            // token, and the catch shows the server error.
            getTarrifs();
        } else if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).setTitleText(R.string.tariffs);
            ((LoginActivity) getActivity()).toggleBack(true);
            getRegionTarrifs();
        }
    }

    @Background
    void getTarrifs() {
        if (hasNetworkConnection()) {
            showLoadingDialog(true);
            try {
                MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
                // The request body holds a single "token" entry taken from the cached profile.
                data.add("token", userProfile.token);
                TariffsResponse response = restClient.tariffs(data);
                showLoadingDialog(false);
                postGetTarrifs(new Tariff(response.tariffs));
            } catch (Exception e) {
                e.printStackTrace();
                if (isAdded())
                    showError(getString(R.string.server_error));
            }
            // Runs after success and after a caught exception, so the dialog closes either way.
            showLoadingDialog(false);
        }
    }

    @Background
    void getRegionTarrifs() {
        if (hasNetworkConnection()) {
            showLoadingDialog(true);
            try {
                // Defaults to region "msk" when none is stored.
                UnAuthTariffsResponse response = restClient.getTarrifs(pref.codeRegion().getOr("msk"), pref.language().get());
                showLoadingDialog(false);
                postGetTarrifs(new Tariff(response.tariffs));
            } catch (Exception e) {
                e.printStackTrace();
                if (isAdded())
                    showError(getString(R.string.server_error));
            }
            showLoadingDialog(false);
        }
    }

    @UiThread
    void postGetTarrifs(Tariff tariff) {
        // Skipped when the fragment detached while the request ran, since getString and the views
        // need an attached fragment.
        if (isAdded()) {
            rent.setText(getString(R.string.rent_txt, tariff.trip));
            park.setText(getString(R.string.waiting_txt, tariff.park));
            reserve.setText(getString(R.string.first_minutes, tariff.reserve));
        }
    }
}
