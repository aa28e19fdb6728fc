/*
 * Loads the user's offers from the server and shows them in a list. It also lets the user buy an
 * offer or enter a promo code. Tapping a row opens a card-choice dialog. Paying with the main card
 * queues a Volley request, and its result comes back to onResponse or onErrorResponse here. Paying
 * with another card swaps in OffersPayFragment, passing the card type and offer id as arguments.
 * Network work runs in @Background methods, and view updates go through @UiThread methods; the
 * loading dialog is turned on when a request starts and off once its outcome is handled.
 */
package com.obmerex.ui.fragments.main.offers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obmerex.R;
import com.obmerex.adapters.OfferListAdapter;
import com.obmerex.content.model.ChangePromocodeResponse;
import com.obmerex.content.model.Offer;
import com.obmerex.content.rest.OffersResponse;
import com.obmerex.content.rest.PayResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.rest.rest_v2.PayRequest;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.MyApp;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.TouchUtils;
import com.google.gson.Gson;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_offers_list)
public class FragmentOffers extends BaseFragment implements AdapterView.OnItemClickListener, Response.Listener<String>, Response.ErrorListener {

    /**
     * Tag under which OffersPayFragment re-opens this screen once a web payment ends.
     */
    public static final String LOG = FragmentOffers.class.getSimpleName();
    /**
     * Bundle keys written by redirectToPayFragment and read back by OffersPayFragment.
     */
    public static final String CARD_ID = "CARD_ID";
    public static final String OFFER_ID = "OFFER_ID";

    /**
     * Card-type codes sent to the server; ANOTHER_CARD goes to the web form as is_main_card=0, and
     * GENERAL_CARD goes in the PayRequest.
     */
    private static final int ANOTHER_CARD = 0;
    private static final int GENERAL_CARD = 1;

    @Bean
    OfferListAdapter offerListAdapter;

    @ViewById
    ListView listViewOffers;

    @ViewById
    TextView textViewHint;

    @ViewById
    TextView inputPromocode;

    @Pref
    Prefs_ prefs;

    @RestService
    RestClient restClient;

    @AfterViews
    void afterViews() {
        listViewOffers.setOnItemClickListener(this);
        listViewOffers.setAdapter(offerListAdapter);

        ((MainActivity) getActivity()).toggleBack(false);
        ((MainActivity) getActivity()).setTitleText(R.string.offers);

        // The underline spans the whole text, from 0 to its length, so the promo-code prompt reads
        // as a link.
        SpannableString content = new SpannableString(getString(R.string.input_promocode));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        inputPromocode.setText(content);

        // The offers are fetched once, after the views are bound, because the list and adapter
        // must exist before showOffers fills them.
        getOffers();
    }

    @Background
    void getOffers() {
        // The background task may run after the fragment has been detached; getString and the
        // dialogs need an attached fragment, so the task quits early.
        if (isAdded() == false || hasNetworkConnection() == false) {
            return;
        }

        showLoadingDialog(true);

        try {
            // This is a blocking REST call, which is allowed here only because this method runs
            // off the UI thread; the token comes from shared preferences.
            OffersResponse offers = restClient.getOffers(prefs.token().get());
            if (offers.getError() == OffersResponse.NO_ERRORS) {
                List<Offer> offerList = offers.getOffers();
                // An empty list hides the ListView and shows the hint instead; nothing turns the
                // list visible again in this class.
                if (offerList.isEmpty() == true) {
                    showHintNoOffer();

                } else {
                    showOffers(offers.getOffers());
                }

            } else {
                // The server reported an error, so its own message is shown to the user.
                showMessage(offers.getErrorMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (isAdded()) {
                showError(getString(R.string.server_error));
            }
        }

        // This runs after the success branch, the error branch and the catch alike, so the loading
        // dialog never stays up after this method.
        showLoadingDialog(false);
    }

    @UiThread
    void showHintNoOffer() {
        textViewHint.setVisibility(View.VISIBLE);
        listViewOffers.setVisibility(View.GONE);
    }


    @UiThread
    void showOffers(List<Offer> offers) {
        // Clearing first makes a reload replace the rows rather than append duplicates.
        offerListAdapter.clear();
        offerListAdapter.addAll(offers);
        offerListAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a custom dialog for one offer with three buttons; a tap outside the dialog closes it
     * without paying.
     */
    private void buildDialog(final Offer offer) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setTitle(offer.getProfit());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_card);
        dialog.setCanceledOnTouchOutside(true);

        Button buttonPayGeneral = (Button) dialog.findViewById(R.id.buttonPayGeneral);
        Button buttonPayAnother = (Button) dialog.findViewById(R.id.buttonPayAnother);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);

        TextView title = (TextView) dialog.findViewById(R.id.textViewCardTitle);
        title.setText(offer.getName());

        // All three buttons get the same pair of orange and white drawables and text colors
        // through TouchUtils.
        TouchUtils.setButtonOnTouchListener(
                buttonPayGeneral,
                R.drawable.button_orange,
                R.drawable.button_white,
                Color.WHITE,
                getResources().getColor(R.color.orange)
        );

        TouchUtils.setButtonOnTouchListener(
                buttonPayAnother,
                R.drawable.button_orange,
                R.drawable.button_white,
                Color.WHITE,
                getResources().getColor(R.color.orange)
        );

        TouchUtils.setButtonOnTouchListener(
                cancel,
                R.drawable.button_orange,
                R.drawable.button_white,
                Color.WHITE,
                getResources().getColor(R.color.orange)
        );

        buttonPayGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pay runs on a background thread, so the dialog closes at once without waiting
                // for the request.
                pay(offer.getId());
                dialog.dismiss();
            }
        });

        buttonPayAnother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the web payment form with ANOTHER_CARD instead of paying here.
                redirectToPayFragment(ANOTHER_CARD, offer);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    private void redirectToPayFragment(int cardType, Offer offer) {
        Bundle args = new Bundle();
        args.putInt(CARD_ID, cardType);
        args.putInt(OFFER_ID, offer.getId());
        // Hands this fragment, a new OffersPayFragment_ and the bundle to replaceWithArgs, with
        // OffersPayFragment.LOG_TAG as the tag.
        replaceWithArgs(this, new OffersPayFragment_(), OffersPayFragment.LOG_TAG, args, true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int itemPosition, long itemId) {
        Offer offer = offerListAdapter.getItem(itemPosition);
        // getItem may return null, and in that case no dialog opens.
        if (offer != null) {
            buildDialog(offer);
        }
    }

    /**
     * AndroidAnnotations binds this method to the view whose id matches the method name, the
     * underlined inputPromocode text.
     */
    @Click
    void inputPromocode() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        final EditText edittext = new EditText(getActivity());

        alert.setMessage(getString(R.string.input_promocode_text));
        alert.setView(edittext);

        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The text is sent as typed, with no trimming and no check for an empty value.
                String promocode = edittext.getText().toString();
                sendPromocode(promocode);
            }
        });

        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    /**
     * Only queues the request. The loading dialog opened here stays up until onResponse or
     * onErrorResponse hides it, because this fragment is both listeners.
     */
    @Background
    void pay(int offerId) {
        if (hasNetworkConnection() == false) {
            return;
        }

        showLoadingDialog(true);

        try {
            // GENERAL_CARD marks a payment with the user's main card.
            PayRequest payRequest = new PayRequest(offerId, GENERAL_CARD, prefs.token().get(), this, this);
            MyApp.getInstance().addToRequestQueue(payRequest);
        } catch (Exception e) {
            e.printStackTrace();
            if (isAdded()) {
                showError(getString(R.string.server_error));
            }
        }
    }

    @Background
    void sendPromocode(String promocode) {
        if (hasNetworkConnection() == false) {
            return;
        }

        showLoadingDialog(true);

        try {
            MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
            // The token is taken from MainActivity's user profile, not from prefs as getOffers
            // does.
            data.add("token", ((MainActivity)getActivity()).userProfile.token);
            data.add("promocode", promocode);

            ChangePromocodeResponse changePromocodeResponse = restClient.changePromocode(data);
            // The error code is a string, and "0" means success; a null error field throws here
            // and lands in the catch as a server error.
            if (changePromocodeResponse.error.equals("0")) {
                showLoadingDialog(false);
                postSendPromocode(promocode);

            } else {
                showLoadingDialog(false);
                showError(getString(R.string.server_error));
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (isAdded()) {
                showError(getString(R.string.server_error));
            }
        }

        // This final hide repeats the one done in each branch, so the catch path also closes the
        // dialog.
        showLoadingDialog(false);
    }

    @UiThread
    void postSendPromocode(String promocode) {
        // This echoes the code the user entered back to them after the server accepts it.
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.user_inputed))
                .setMessage(promocode)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        try {
            volleyError.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Volley calls this on the main thread, but the fragment may be gone by then, so the UI is
        // touched only while it is attached.
        if (isAdded()) {
            showError(getString(R.string.server_error));
            showLoadingDialog(false);
        }
    }

    @Override
    public void onResponse(String response) {
        try {
            if (isAdded()) {
                // The raw JSON is parsed into PayResponse, and its message is shown whatever the
                // outcome; bad JSON falls into the catch below.
                PayResponse payResponse = new Gson().fromJson(response, PayResponse.class);
                showMessage(payResponse.getErrorMessage());
                showLoadingDialog(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (isAdded()) {
                showError(getString(R.string.server_error));
                showLoadingDialog(false);
            }
        }
    }
}
