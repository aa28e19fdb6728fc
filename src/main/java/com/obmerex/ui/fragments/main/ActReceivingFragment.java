/*
 * Shows the car acceptance act for the reserved car and lets the user sign it or refuse the
 * reservation. The text is filled from MainActivity.userProfile and reservedCar, so both must be
 * set before the views are created. Each button opens a confirmation dialog. Signing runs sendAct
 * in the background, and on code "0" postSendAct marks the car TAKEN and moves on according to the
 * "selected_tariff" argument. Refusing runs sendCancel, and on code "0" postSendCancel clears the
 * reservation, counts it, saves the profile and returns to the map.
 */
package com.obmerex.ui.fragments.main;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.model.Car;
import com.obmerex.content.model.UserProfile;
import com.obmerex.content.rest.ConfirmResponse;
import com.obmerex.content.rest.ReservedCancelResponse;
import com.obmerex.prefs.Prefs_;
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
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_act_receiving)
public class ActReceivingFragment extends BaseFragment {
    public static final String LOG_TAG = ActReceivingFragment.class.getName();

    @ViewById TextView actTxt;
    @ViewById Button refuse, subscribe;
    @Pref Prefs_ prefs;
    @RestService RestClient restClient;

    @AfterViews
    void afterViews() {
        ((MainActivity) getActivity()).setTitleText(R.string.act_receiving);
        ((MainActivity) getActivity()).hideTopbarButtons();

        // Both values come from the host activity; a null one makes the field reads on the next
        // line throw.
        Car car = ((MainActivity) getActivity()).reservedCar;
        UserProfile userProfile = ((MainActivity) getActivity()).userProfile;
        // Full name is built in last-first-second order separated by spaces; a null name part is
        // rendered by string concatenation as "null".
        String text = getString(R.string.act_text, userProfile.lastName + " " + userProfile.firstName + " " + userProfile.secondName, car.model, car.regNumber, car.vin, car.color);
        actTxt.setText(Html.fromHtml(text));

        TouchUtils.setButtonWhite(refuse, getResources());
        TouchUtils.setButtonOrange(subscribe, getResources());
    }

    @Click
    void  subscribe () {
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.sure_to_subscribe))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // redirect only delegates to sendAct, so the request starts in the
                        // background once the dialog closes.
                        redirect();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Background
    void sendAct () {
        // Without a network the method returns before any loading dialog is shown.
        if (!hasNetworkConnection())
            return;
        showLoadingDialog(true);
        try {
            MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
            // The car id is sent as its decimal string form together with the session token.
            data.add("id", String.valueOf(((MainActivity)getActivity()).reservedCar.id));
            data.add("token", ((MainActivity) getActivity()).userProfile.token);
            ConfirmResponse response = restClient.confirm(data);
            // errors is a string code where "0" means success; a null response or null code throws
            // inside the try and ends in the server_error message.
            if (response.errors.equals("0")) {
                showLoadingDialog(false);
                postSendAct();
            } else {
                // Codes other than "1", "2" and "4" show nothing; only the loading dialog is
                // hidden at the end.
                switch (response.errors) {
                    case "1":
                        ((MainActivity) getActivity()).redirectToLoginActivity();
                        showError(getString(R.string.reserved_error1));
                        break;
                    case "2":
                        showError(getString(R.string.reserved_error7));
                        break;
                    case "4":
                        showError(getString(R.string.reserved_error6));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showError(getString(R.string.server_error));
        }
        // Reached after success, failure and the catch alike, so the dialog is closed whenever a
        // request was made; on success it is simply hidden a second time.
        showLoadingDialog(false);
    }

    private void redirect () {
        sendAct();
    }

    @UiThread
    void postSendAct () {
        // The post may run after the fragment has been detached, and then getActivity() is null,
        // so the step is skipped.
        if (!isAdded()) {
            return;
        }
        Car reservedCar = ((MainActivity) getActivity()).reservedCar;
        // Changes the car object shared through MainActivity, so other screens see the TAKEN
        // status.
        reservedCar.status = Car.Status.TAKEN;
        String selectedTariff = getArguments().getString("selected_tariff");
        // A missing tariff defaults to "minutes" and is written back into the arguments, so the
        // next fragment, which receives the same bundle, sees it too.
        if (selectedTariff == null) {
            selectedTariff = "minutes";
            getArguments().putString("selected_tariff", "minutes");
        }
        // For example "minutes" (or nothing) leads to HealthInsuranceFragment_, while any other
        // value such as "hours" leads to ControlCarFragment_.
        if (selectedTariff.equals("minutes")) {
            replaceWithArgs(this, new HealthInsuranceFragment_(), HealthInsuranceFragment.LOG, getArguments(), false);
        } else {
            replaceWithArgs(this, new ControlCarFragment_(), ControlCarFragment.LOG_TAG, getArguments(), false);
        }
    }

    @Click
    void refuse () {
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.sure_refuse_reserve))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sendCancel();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Background
    void sendCancel () {
        if (!hasNetworkConnection())
            return;
        showLoadingDialog(true);
        try {
            MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
            // Here the id object is added as it is, not converted to a string.
            data.add("id", ((MainActivity)getActivity()).reservedCar.id);
            data.add("token", ((MainActivity)getActivity()).userProfile.token);
            ReservedCancelResponse response = restClient.reservedCancel(data);
            // Cancel codes map as follows: "0" succeeds, "1" shows reserved_error7, "2" shows
            // reserved_error6, "4" shows the server's text, and any other code shows nothing.
            switch (response.errors) {
                case "0":
                    postSendCancel();
                    break;
                case "1":
                    showError(getString(R.string.reserved_error7));
                    break;
                case "2":
                    showError(getString(R.string.reserved_error6));
                    break;
                case "4":
                    String mongeoError = response.getErrors(getResources());
                    // getErrors may give null, and then code "4" shows no message.
                    if (mongeoError != null) {
                        showError(mongeoError);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showError(getString(R.string.server_error));
        }
        showLoadingDialog(false);
    }

    @UiThread
    void postSendCancel () {
        // The same detached-fragment guard as postSendAct, needed because this runs as a post
        // after a background call.
        if (!isAdded()) {
            return;
        }
        ((MainActivity)getActivity()).reservedCar = null;
        ((MainActivity)getActivity()).userProfile.reservedCount++;
        ((MainActivity)getActivity()).userProfile.save(prefs);
        replace(ActReceivingFragment.this, new MapFragment_(), MapFragment.LOG_TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
