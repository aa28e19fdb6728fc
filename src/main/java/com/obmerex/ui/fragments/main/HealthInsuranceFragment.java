/*
 * Lets the user confirm a health-insurance choice with a switch and sends it to the server before
 * moving on to the car-control screen. afterViews styles the OK button, sends the user back to the
 * map when there are no arguments, and shows one bundled HTML document as both caption and web
 * page. The OK click sends the choice with setInsurance; a second path, carStartReserveSend, sends
 * the taken request and then chains through errorHandler, sendRate and sendAct. Network work runs
 * in @Background methods, and on success both paths end in postSendAct on the UI thread, which
 * marks the reserved car as taken and opens ControlCarFragment_ with a save_life flag.
 */
package com.obmerex.ui.fragments.main;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.model.Car;
import com.obmerex.content.rest.ConfirmResponse;
import com.obmerex.content.rest.InsuranceResponse;
import com.obmerex.content.rest.RateResponse;
import com.obmerex.content.rest.TakenResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.StringUtils;
import com.obmerex.utils.TouchUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_health_insurance)
public class HealthInsuranceFragment extends BaseFragment {

    /**
     * Tag for the Log.d output in errorHandler.
     */
    public static final String LOG = HealthInsuranceFragment.class.getName();
    @ViewById
    Button buttonOk;
    @ViewById
    Switch switchHealthInsurance;
    @Pref
    Prefs_ pref;
    @RestService
    RestClient restClient;
    @ViewById
    WebView webViewHealthInsurance;
    @ViewById
    TextView textViewCaptionHealthInsurance;

    /**
     * The anonymous TypeToken subclass keeps the full generic type MultiValueMap<String, Object>
     * at runtime, which a plain class literal cannot express because of erasure.
     */
    Type typeMap = new TypeToken<MultiValueMap<String, Object>>() {
    }.getType();


    /**
     * Set only in postSendAct, where it holds the Bundle handed on to ControlCarFragment_.
     */
    private Bundle args;

    @AfterViews
    void afterViews() {
        TouchUtils.setButtonWhite(buttonOk, getResources());
        TouchUtils.setButtonOnTouchListener(buttonOk, R.drawable.button_orange, R.drawable.button_white, Color.WHITE, getResources().getColor(R.color.orange));
        // The redirect is posted to the UI thread and does not end this method, so the caption and
        // web view are filled either way.
        if (getArguments() == null) {
            redirectToMap();
        }
        // The same raw HTML file feeds both views: Html.fromHtml turns it into styled text for the
        // caption, and loadDataWithBaseURL with a null base URL renders it in the web view.
        textViewCaptionHealthInsurance.setText(Html.fromHtml(StringUtils.toStringHtmlFile(R.raw.life_insurance_16_01_2017)));
        webViewHealthInsurance.loadDataWithBaseURL(null, StringUtils.toStringHtmlFile(R.raw.life_insurance_16_01_2017), "text/html", "utf-8", null);
    }

    @UiThread
    void redirectToMap() {
        replace(this, new MapFragment_(), MapFragment.LOG_TAG);
    }

    @Click
    void buttonOk() {
        sendHealthInsurance();
    }

    /**
     * Does nothing when detached or offline; the switch is sent as "1" or "0" under insurance,
     * with the selected car's id and the user's token read from MainActivity.
     */
    @Background
    void sendHealthInsurance() {
        if (isAdded() && hasNetworkConnection()) {
            showLoadingDialog(true);
            try {
                MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
                data.add("id", MapFragment.selectedCar.id);
                data.add("token", ((MainActivity) getActivity()).userProfile.token);
                data.add("insurance", switchHealthInsurance.isChecked() ? "1" : "0");
                InsuranceResponse response = restClient.setInsurance(data);
                // On success postSendAct opens the control screen, otherwise the server's message
                // is shown; either way the loading dialog is hidden afterwards.
                if (response.isOk())
                    postSendAct();
                else
                    showMessage(response.getErrorMessage());
                showLoadingDialog(false);
            } catch (Exception e) {
                e.printStackTrace();
                if (isAdded()) {
                    showError(getString(R.string.auto_error));
                    showLoadingDialog(false);
                }
            }
        }
    }

    @Background
    void carStartReserveSend() {
        if (isAdded() && hasNetworkConnection()) {
            showLoadingDialog(true);
            try {
                // Sets 10000 ms connect and read timeouts on whichever of the two known factory
                // types the template uses; any other factory type is left as it is but still set
                // back on the template.
                ClientHttpRequestFactory httpFactory = restClient.getRestTemplate().getRequestFactory();
                if (httpFactory != null) {
                    if (httpFactory instanceof SimpleClientHttpRequestFactory) {
                        ((SimpleClientHttpRequestFactory) httpFactory).setConnectTimeout(10000);
                        ((SimpleClientHttpRequestFactory) httpFactory).setReadTimeout(10000);
                    } else if (httpFactory instanceof HttpComponentsClientHttpRequestFactory) {
                        ((HttpComponentsClientHttpRequestFactory) httpFactory).setConnectTimeout(10000);
                        ((HttpComponentsClientHttpRequestFactory) httpFactory).setReadTimeout(10000);
                    }
                    restClient.getRestTemplate().setRequestFactory(httpFactory);
                }
                MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
                data.add("id", MapFragment.selectedCar.id);
                data.add("token", ((MainActivity) getActivity()).userProfile.token);
                // Unlike sendHealthInsurance, this request names the flag life_insurance.
                data.add("life_insurance", switchHealthInsurance.isChecked() ? "1" : "0");
                TakenResponse response = restClient.taken(data);
                // errorHandler is called inside the try, so a null response or a null errors code
                // throws NullPointerException there and is reported as auto_error.
                errorHandler(response);
            } catch (Exception e) {
                e.printStackTrace();
                if (isAdded()) {
                    showError(getString(R.string.auto_error));
                    showLoadingDialog(false);
                }
            }
        }
    }

    /**
     * Dispatches on the string error code: "0" hides the dialog and goes on to sendRate; "1" sends
     * the user to login and shows the server's message; "2" and "3" show fixed errors and log
     * mongeo_message when present; any other code does nothing.
     */
    private void errorHandler(TakenResponse response) {
        switch (response.errors) {
            case "0":
                showLoadingDialog(false);
                sendRate();
                break;
            case "1":
                ((MainActivity) getActivity()).redirectToLoginActivity();
                showError(response.errorMessage);
                break;
            case "2":
                showError(getString(R.string.reserved_error8));
                if (response.mongeo_message != null) {
                    Log.d(LOG, response.mongeo_message);
                }
                break;
            case "3":
                showError(getString(R.string.invalid_request));
                if (response.mongeo_message != null) {
                    Log.d(LOG, response.mongeo_message);
                }
                break;
            default:
                break;
        }
    }

    @Background
    void sendRate() {
        // Checks connectivity but not isAdded, then posts the static CarEvaluationFragment.data.
        if (hasNetworkConnection()) {
            try {
                RateResponse response = restClient.rate(CarEvaluationFragment.data);
                // Only "0" continues to sendAct; "1", "2" and "4" hide the dialog and show an
                // error, with "1" also redirecting to login; any other code leaves the dialog as
                // it is.
                if (response.errors.equals("0")) {
                    showLoadingDialog(false);
                    sendAct();
                } else {
                    switch (response.errors) {
                        case "1":
                            showLoadingDialog(false);
                            ((MainActivity) getActivity()).redirectToLoginActivity();
                            showError(getString(R.string.reserved_error1));
                            break;
                        case "2":
                            showLoadingDialog(false);
                            showError(getString(R.string.reserved_error7));
                            break;
                        case "4":
                            showLoadingDialog(false);
                            showError(getString(R.string.reserved_error6));
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                // Failures, including a null errors field, hide the dialog first and show
                // auto_error only while attached.
                showLoadingDialog(false);
                e.printStackTrace();
                if (isAdded()) {
                    showError(getString(R.string.auto_error));
                }
            }

        }
    }

    @Background
    void sendAct() {
        if (hasNetworkConnection()) {
            try {
                MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
                // Uses the id of MainActivity.reservedCar, not MapFragment.selectedCar used by the
                // earlier requests.
                data.add("id", String.valueOf(((MainActivity) getActivity()).reservedCar.id));
                data.add("token", ((MainActivity) getActivity()).userProfile.token);
                ConfirmResponse response = restClient.confirm(data);
                if (response.errors.equals("0")) {
                    showLoadingDialog(false);
                    postSendAct();
                } else {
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
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showError(getString(R.string.server_error));
            }
            // Runs after success, a known error code or an exception alike, so the loading dialog
            // closes whenever the network check passed.
            showLoadingDialog(false);
        }
    }

    @UiThread
    void postSendAct() {
        // Does nothing once the fragment is detached.
        if (isAdded()) {
            args = getArguments();
            // Reuses this fragment's own arguments when present, or a fresh Bundle, so earlier
            // arguments are handed on to the next screen.
            if (args == null)
                args = new Bundle();
            Car reservedCar = ((MainActivity) getActivity()).reservedCar;
            // Marks the car as TAKEN in memory before switching screens; reservedCar must be
            // non-null here.
            reservedCar.status = Car.Status.TAKEN;
            // save_life uses the same "1"/"0" encoding as the requests, read from the switch at
            // this moment.
            args.putString("save_life", switchHealthInsurance.isChecked() ? "1" : "0");
            replaceWithArgs(this, new ControlCarFragment_(), ControlCarFragment.LOG_TAG, args, false);
        }
    }
}
