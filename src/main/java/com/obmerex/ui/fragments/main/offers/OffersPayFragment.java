/*
 * Shows the offer purchase page in a WebView. It POSTs form fields built from the arguments
 * FragmentOffers passed, and puts the offer id and user token in the query string. A WebViewClient
 * watches each page load. A URL whose last two path segments are users and login marks the payment
 * as done: onPageStarted replaces the activity content with a new FragmentOffers, and
 * onPageFinished shows a success message and pops the back stack.
 */
package com.obmerex.ui.fragments.main.offers;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obmerex.R;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.ui.fragments.main.profile.ProfileAddCardFragment;

import java.nio.charset.Charset;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_profile_add_card)
public class OffersPayFragment extends BaseFragment {

    public static final String LOG_TAG = ProfileAddCardFragment.class.getName();

    /**
     * Form-field prefixes for the POST body; the values are appended directly.
     */
    private static final String OffersBuyFormIsMainCard = "OffersBuyForm[is_main_card]=";
    private static final String OffersBuyOfferId = "OffersBuyForm[offerId]=";

    @ViewById
    WebView webView;

    private final String URL = "https://carsharing.example/lk/offersBuy?id=%s&token=%s";

    /**
     * This stays -1 when there are no arguments, so the URL then carries id=-1.
     */
    private int offersId = -1;

    @AfterViews
    void afterViews() {
        Bundle bundle = getArguments();

        String data = "";

        if (bundle != null) {
            offersId = bundle.getInt(FragmentOffers.OFFER_ID);
            // For card 0 and offer 42 the body becomes
            // "OffersBuyForm[is_main_card]=0&OffersBuyForm[offerId]=42". The second getInt uses
            // offersId as its default because FragmentOffers sets no key with that name.
            data += OffersBuyFormIsMainCard + bundle.getInt(FragmentOffers.CARD_ID) + "&";
            data += OffersBuyOfferId + bundle.getInt(OffersBuyOfferId, offersId);
        }

        ((MainActivity) getActivity()).toggleBack(true);


        String url = String.format(URL, offersId, ((MainActivity) getActivity()).userProfile.token);

        Log.e(LOG_TAG, data);

        // JavaScript is turned on before the POST, so the page loads with scripts enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.postUrl(url, data.getBytes(Charset.forName("UTF-8")));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (isAdded()) {
                    try {
                        // a redirect to ".../users/login" marks the end of the payment flow
                        String urlArray[] = url.split("/");
                        if (urlArray[urlArray.length - 2].equals("users") && urlArray[urlArray.length - 1].equals("login")) {
                            showMessage(getString(R.string.offers_pay_success));
                            getFragmentManager().popBackStackImmediate();
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (isAdded()) {
                    try {
                        String urlArray[] = url.split("/");
                        if (urlArray[urlArray.length - 2].equals("users") && urlArray[urlArray.length - 1].equals("login")) {
                            // This swaps the whole activity content for a new offers list under
                            // FragmentOffers.LOG.
                            replaceActivity(getActivity(), new FragmentOffers_(), FragmentOffers.LOG);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
