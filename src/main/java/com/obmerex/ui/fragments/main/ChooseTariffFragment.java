/*
 * Lets the user pick a per-minute or a daily tariff, shows current prices from the server and
 * passes the choice on to the map screen. Once the views are bound, afterViews makes the two
 * switches exclusive, keeps the fragment arguments, starts the price load and fills the
 * descriptions from raw HTML resources. getTarrifs runs off the UI thread, sends the push token
 * and hands the result to showPriceOfTariff on the UI thread, also keeping it in tariff for
 * buttonBook. The daily tariff needs loaded prices and a confirmation dialog; the minute tariff
 * goes straight to redirectToMapFragment, which records the choice statically and in the
 * arguments.
 */
package com.obmerex.ui.fragments.main;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.Html;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.rest.TariffResponse;
import com.obmerex.content.rest.Tarrifs;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.MyTagHundler;
import com.obmerex.utils.StringUtils;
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

@EFragment(R.layout.fragment_choose_tariff)
public class ChooseTariffFragment extends BaseFragment {

    public static final String LOG_TAG = ChooseTariffFragment.class.getName();

    /**
     * Shared by every instance; starts as the minute tariff and is overwritten on each redirect to
     * the map.
     */
    public static String selectedTariff = ChooseTariffFragment.MINUTE_TARIFF;

    /**
     * These two values are the only ones redirectToMapFragment writes to selectedTariff and under
     * SELECTED_TARIFF.
     */
    public static final String MINUTE_TARIFF = "minutes";
    public static final String DAY_TARIFF = "day";

    public static final String SAVE_LIFE = "save_life";
    public static final String SELECTED_TARIFF = "selected_tariff";

    @ViewById
    Switch switchDayTariff;
    @ViewById
    Button buttonBack;
    @ViewById
    TextView textViewDaily;
    @ViewById
    Button buttonBook;
    @ViewById
    TextView textViewDailyDescription;
    @ViewById
    TextView textViewMinutely;
    @ViewById
    TextView textViewMinuteDescription;
    @ViewById
    Switch switchMinuteTariff;

    @Pref
    Prefs_ pref;

    @RestService
    RestClient restClient;

    /**
     * Null until a price load succeeds; buttonBook checks it before offering the daily tariff.
     */
    private Tarrifs tariff;
    /**
     * The same bundle is extended with the chosen tariff and passed to the map fragment.
     */
    private Bundle args;

    @AfterViews
    void afterViews() {
        // Checking one switch unchecks the other, but unchecking leaves the other alone, so both
        // can be off; buttonBook reports that case.
        switchDayTariff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switchMinuteTariff.setChecked(false);
                }
            }
        });

        switchMinuteTariff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switchDayTariff.setChecked(false);
                }
            }
        });

        TouchUtils.setButtonWhite(buttonBook, getResources());
        TouchUtils.setButtonOnTouchListener(buttonBook, R.drawable.button_orange, R.drawable.button_white, Color.WHITE, getResources().getColor(R.color.orange));

        TouchUtils.setButtonWhite(buttonBack, getResources());
        TouchUtils.setButtonOnTouchListener(buttonBack, R.drawable.button_orange, R.drawable.button_white, Color.WHITE, getResources().getColor(R.color.orange));

        // Kept here because redirectToMapFragment adds to this bundle later.
        args = getArguments();

        // Runs in the background and returns at once, so the descriptions below are set before the
        // prices arrive.
        getTarrifs();

        // No image getter is given; MyTagHundler receives the tags that Html does not handle
        // itself.
        textViewMinuteDescription.setText(Html.fromHtml(StringUtils.toStringHtmlFile(R.raw.minute_tariff_description), null, new MyTagHundler()));
        textViewDailyDescription.setText(Html.fromHtml(StringUtils.toStringHtmlFile(R.raw.daily_tariff_description), null, new MyTagHundler()));
    }

    @Background
    void getTarrifs() {
        // Without a connection nothing loads and tariff stays null, so a daily booking later shows
        // the server error.
        if(hasNetworkConnection()) {
            showLoadingDialog(true);

            try {
                // The push token goes to the server as a form field named "token".
                MultiValueMap<String, Object> data = new LinkedMultiValueMap<String, Object>();
                data.add("token", pref.pushToken().get());
                TariffResponse response = restClient.getTariffs(data);
                showLoadingDialog(false);
                showPriceOfTariff(response.getTariffs());
                tariff = response.getTariffs();
            } catch (Exception e) {
                e.printStackTrace();
                if(isAdded()) {
                    showError(getString(R.string.server_error));
                }
            }

            // Reached after both success and failure, so the loading dialog is hidden either way.
            showLoadingDialog(false);
        }
    }

    @UiThread
    void showPriceOfTariff(Tarrifs tariffs) {
        // The result can arrive after the fragment has left its activity, when getString and the
        // views are unusable.
        if (!isAdded()) {
            return;
        }
        // A day price of 500 yields "500 " followed by the day price text.
        textViewDaily.setText(String.format("%s %s", tariffs.day, getString(R.string.price_text_day_tariff)));
        textViewMinutely.setText(String.format("%s %s", tariffs.trip, getString(R.string.price_text_minute_tariff)));
        // The same daily text is also stored in preferences.
        pref.dailyTariff().put(String.format("%s %s", tariffs.day, getString(R.string.price_text_day_tariff)));
    }

    @Click
    void buttonBook() {
        // Three cases: no switch on shows a prompt, daily needs a confirmation, otherwise minute
        // goes straight on.
        if(!switchDayTariff.isChecked() && !switchMinuteTariff.isChecked()) {
           showError(getString(R.string.choose_tariff));
        } else if(switchDayTariff.isChecked()) {
            // Uses tariff.day from the last successful load; without one the server error is
            // shown.
            if (tariff == null) {
                showError(getString(R.string.server_error));
            } else {
                // The daily price is formatted into the confirmation message.
                showAlert(getString(R.string.rent_message_day_tariff, tariff.day));
            }
        } else {
            redirectToMapFragment();
        }
    }

    @UiThread
    void showAlert(String message) {
        // Not cancelable, so the user must choose: Yes goes to the map, Cancel only closes the
        // dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        redirectToMapFragment();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void redirectToMapFragment() {
        // Reached only with one switch on, so if minute is off the day tariff is the choice.
        selectedTariff = switchMinuteTariff.isChecked() ? MINUTE_TARIFF : DAY_TARIFF;
        args.putString(SELECTED_TARIFF, switchMinuteTariff.isChecked() ? MINUTE_TARIFF : DAY_TARIFF);
        replaceWithArgs(this, new MapFragment_(), MapFragment.LOG_TAG, args, false);
    }

    @Click
    void buttonBack() {
        // Goes back to the map without arguments or a tariff choice.
        replace(this, new MapFragment_(), MapFragment.LOG_TAG);
    }

}
