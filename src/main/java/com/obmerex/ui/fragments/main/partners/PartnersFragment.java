/*
 * Main partners screen. It downloads the user's partner cards into a list and shows a hint panel
 * when the server returns no list. Its buttons open the add and delete screens. Tapping the hint
 * opens the add form with HAS_DEFAULT set, so that form preselects the first available partner.
 */
package com.obmerex.ui.fragments.main.partners;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obmerex.R;
import com.obmerex.adapters.PartnersCardAdapter;
import com.obmerex.content.model.PartnerCard;
import com.obmerex.content.rest.PartnerUserCardResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.TouchUtils;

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

@EFragment(R.layout.fragment_partners)
public class PartnersFragment extends BaseFragment {

    public static String LOG = PartnersFragment.class.getSimpleName();

    @RestService
    RestClient restClient;

    @Bean
    PartnersCardAdapter partnersCardAdapter;

    @Pref
    Prefs_ prefs;

    @ViewById
    Button buttonAddCard, buttonDeleteCard;

    @ViewById
    ListView listViewPartnerCards;

    @ViewById
    LinearLayout partnerViewHint;

    @AfterViews
    void afterViews() {
        ((MainActivity) getActivity()).setTitleText(R.string.partners_title);
        // The adapter is cleared because showCards appends with addAll; a rebuilt view would
        // otherwise show the cards twice.
        partnersCardAdapter.clear();
        partnersCardAdapter.notifyDataSetChanged();
        listViewPartnerCards.setAdapter(partnersCardAdapter);
        // The list stays hidden until showCards decides between the list and the hint.
        listViewPartnerCards.setVisibility(View.GONE);
        setTouchUtilsForButtonsLogIn();
        downloadUserPartnersCards();
    }

    @Background
    void downloadUserPartnersCards() {
        if (hasNetworkConnection()) {
            showLoadingDialog(true);
            try {
                PartnerUserCardResponse partnerUserCardResponse = restClient.getUserPartnerCards(prefs.token().get());
                // An auth error redirects to login, success shows the cards, and any other code
                // shows the server's message.
                if (partnerUserCardResponse.getError() == PartnerUserCardResponse.AUTH_ERROR) {
                    ((MainActivity) getActivity()).redirectToLoginActivity();
                    showError(getString(R.string.reserved_error1));
                } else if (partnerUserCardResponse.getError() == PartnerUserCardResponse.NO_ERROR) {
                    showCards(partnerUserCardResponse.getCards());
                } else {
                    showMessage(partnerUserCardResponse.getErrorMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // getString needs an attached fragment, and the response may arrive after the user
                // has left.
                if (isAdded()) {
                    showError(getString(R.string.server_error));
                }
            } finally {
                if (isAdded()) {
                    showLoadingDialog(false);
                }
            }
        }
    }

    @UiThread
    void showCards(List<PartnerCard> partnerCards) {
        // A non-null list, even an empty one, shows the list and hides the hint; only null shows
        // the hint.
        if (partnerCards != null) {
            listViewPartnerCards.setVisibility(View.VISIBLE);
            partnerViewHint.setVisibility(View.GONE);
            partnersCardAdapter.addAll(partnerCards);
            partnersCardAdapter.notifyDataSetChanged();
        } else {
            listViewPartnerCards.setVisibility(View.GONE);
            partnerViewHint.setVisibility(View.VISIBLE);
        }
    }

    @Click
    void partnerViewHint() {
        if (hasNetworkConnection()) {
            Bundle bundle = new Bundle();
            // Makes PartnersAddCardFragment download partners and preselect the first one, so the
            // user can save without choosing.
            bundle.putBoolean(PartnersAddCardFragment.HAS_DEFAULT, true);
            replaceWithArgs(this, new PartnersAddCardFragment_(), PartnersAddCardFragment.LOG, bundle, true);
        }
    }

    @Click
    void buttonAddCard() {
        if (hasNetworkConnection()) {
            // Opens the add form without arguments, so no partner is preselected.
            replaceWithBackStack(this, new PartnersAddCardFragment_(), PartnersAddCardFragment.LOG);
        }
    }

    @Click
    void buttonDeleteCard() {
        if (hasNetworkConnection()) {
            // The delete screen reloads the user's cards on its own.
            replaceWithBackStack(this, new DeletePartnerCardFragment_(), DeletePartnerCardFragment.LOG);
        }
    }

    @UiThread
    void back() {
        showLoadingDialog(false);
        getActivity().onBackPressed();
    }

    private void setTouchUtilsForButtonsLogIn() {
        TouchUtils.setButtonOnTouchListener(buttonDeleteCard, R.drawable.button_orange, R.drawable.button_white,
                Color.WHITE, getResources().getColor(R.color.orange));

        TouchUtils.setButtonOnTouchListener(buttonAddCard, R.drawable.button_orange, R.drawable.button_white,
                Color.WHITE, getResources().getColor(R.color.orange));
    }
}
